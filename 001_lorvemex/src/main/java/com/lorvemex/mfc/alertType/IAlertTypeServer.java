package com.lorvemex.mfc.alertType;

import com.lorvemex.core.servers.IServer;

/**
 * Server for alert type entities.
 */
public interface IAlertTypeServer extends IServer<IAlertTypeKey, IAlertType> {}
