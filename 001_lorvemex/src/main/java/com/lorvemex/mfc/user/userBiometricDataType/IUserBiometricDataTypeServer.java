package com.lorvemex.mfc.user.userBiometricDataType;

import com.lorvemex.core.servers.IServer;

/**
 * This interface declares methods for managing a retail User Biometric data type server.
 */
public interface IUserBiometricDataTypeServer extends IServer<IUserBiometricDataTypeKey, IUserBiometricDataType>
{

}
