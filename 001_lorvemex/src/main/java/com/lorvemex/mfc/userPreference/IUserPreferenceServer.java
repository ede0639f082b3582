/*
 * Binds the generic IServer to user preference keys and records and adds nothing else.
 */
package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.servers.IServer;

public interface IUserPreferenceServer extends IServer<IUserPreferenceKey, IUserPreference> {

}
