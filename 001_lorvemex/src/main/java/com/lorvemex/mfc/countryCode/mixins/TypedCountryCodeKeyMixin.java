package com.lorvemex.mfc.countryCode.mixins;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This is an abstract Mixin class created to inject the {@link JsonProperty} annotation to the {@link ITypedCountryCodeKey#getCountryId()} method
 * which is inherited by the {@link Country} and {@link CountrySubdivision} classes.
 * <p>
 * Important: Please be aware that Mixins need to be abstract classes. They cannot be instantiated objects.
 * 
 */
public abstract class TypedCountryCodeKeyMixin
{
    /**
     * Fixes the JSON property name to countryId for every class this mixin is registered against.
     */
    @JsonProperty(value = "countryId")
    public abstract String getCountryId();
}
