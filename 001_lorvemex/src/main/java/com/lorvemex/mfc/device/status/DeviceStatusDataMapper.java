/*
 * Adds one rule before the default mapping of status properties. A property whose name starts with
 * lockedByUserKey and has an empty value is dropped without reaching the default handler. A String
 * value creates a UserKey on the status when it has none yet. The value then still goes on to the
 * default handler.
 */
package com.lorvemex.mfc.device.status;

import com.lorvemex.core.persistence.mapping.DefaultDataMapper;
import com.lorvemex.core.persistence.mapping.IDataMapper;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.user.UserKey;

/**
 * Specific implementation of data mapper for IDeviceStatus. 
 */
public class DeviceStatusDataMapper extends DefaultDataMapper implements IDataMapper {

    /* (non-Javadoc)
     * @see com.lorvemex.core.persistence.mapping.DefaultDataMapper#setValue(java.lang.Object, java.lang.String, java.lang.Object, java.lang.String)
     */
    @Override
    public void setValue(Object dataObject, String propName, Object value, String valueType) {
        // Store missing inbound value    
        if (propName.startsWith(IDeviceStatus.LOCKED_BY_USER_KEY)) {
            // An empty value, as StringUtils.isEmpty judges it, returns here, so super.setValue is
            // skipped for it.
            if (StringUtils.isEmpty(value))
                return;
            else if (value instanceof String) {
                // An existing key is kept. For example, "lockedByUserKey.userId" with "u1" on a
                // status with no key sets new UserKey("u1") first, then passes on to super.
                if ((dataObject instanceof IDeviceStatus) && (((IDeviceStatus)dataObject).getLockedByUserKey() == null)) {
                    ((IDeviceStatus)dataObject).setLockedByUserKey(new UserKey((String)value));
                }
            }
        }
        // chain up to default handler
        super.setValue(dataObject, propName, value, valueType);
    }
    

}
