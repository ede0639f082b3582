/*
 * A name extended with two marketing consent flags, plus a pair of methods that copy name
 * properties in from an IName and return this object in IName form.
 */
package com.lorvemex.mfc.name;

import com.lorvemex.core.entities.PropertyValidationException;

public interface ICustomerName
        extends IName
{
    public void setAllowMarketing (boolean value) throws PropertyValidationException ;
    public boolean getAllowMarketing ();
    public void setAllowMarketingThirdParty (boolean value) throws PropertyValidationException ;
    public boolean getAllowMarketingThirdParty ();
    
    public void setPropertiesFromName(IName name) throws PropertyValidationException;
    
    /**
     * @return this instance of ICustomerName as an instance of IName.
     * @throws PropertyValidationException
     */
    public IName getPropertiesFromName() throws PropertyValidationException;
}
