package com.lorvemex.mfc.costCentre;

import com.lorvemex.core.servers.IServer;

/**
 *Provides data access to cost centre objects.
 */

public interface ICostCentreServer extends IServer<ICostCentreKey,
                                                   ICostCentre> 
{
}
