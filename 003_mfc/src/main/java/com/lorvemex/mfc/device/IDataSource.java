/*
 * Database connection settings held as an entity: driver class name, URL, username, password and a
 * system key flag. Every setter except setUseSystemKey declares PropertyValidationException.
 * IDevice holds one of these through getDataSource.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDataSource extends IEntity {

    public void setDriverClassName(String driverClassName) throws PropertyValidationException;

    public String getDriverClassName();

    public void setURL(String url) throws PropertyValidationException;

    public String getURL();

    public void setUsername(String username) throws PropertyValidationException;

    public String getUsername();

    public void setPassword(String password) throws PropertyValidationException;

    public String getPassword();

    public void setUseSystemKey(boolean useSystemKey);

    public boolean getUseSystemKey();

}
