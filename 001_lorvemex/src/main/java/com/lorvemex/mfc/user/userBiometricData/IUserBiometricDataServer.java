/*
 * Server contract for biometric records, adding nothing to IServer.
 */
package com.lorvemex.mfc.user.userBiometricData;

import com.lorvemex.core.servers.IServer;

public interface IUserBiometricDataServer extends IServer<IUserBiometricDataKey, IUserBiometricData> {

}
