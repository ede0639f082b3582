/*
 * Defines a two-part preference key made of a group and a name, each with a setter that may throw
 * PropertyValidationException; PROPERTY_GROUP and PROPERTY_NAME hold the names of those two
 * properties.
 */
package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.entities.PropertyValidationException;

import java.io.Serializable;

public interface IPreferenceKey extends Serializable {

    static final String PROPERTY_GROUP = "group";
    static final String PROPERTY_NAME = "name";
       
    void setGroup(final String group) throws PropertyValidationException;
    String getGroup() ;

    void setName(final String name) throws PropertyValidationException;
    String getName() ;
}
