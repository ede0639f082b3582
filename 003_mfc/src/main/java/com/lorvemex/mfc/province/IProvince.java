/*
 * A province with a string id and a name localised as ILocaleStrings. Both setters may throw
 * PropertyValidationException.
 */
package com.lorvemex.mfc.province;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;

public interface IProvince 
        extends IEntity 
{
    public void setName(ILocaleStrings value) throws PropertyValidationException;
    public ILocaleStrings getName();
    public void setProvinceId(String value) throws PropertyValidationException;
    public String getProvinceId();
}
