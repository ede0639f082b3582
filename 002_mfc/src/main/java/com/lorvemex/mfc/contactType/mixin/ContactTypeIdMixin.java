/*
 * Jackson mixin that writes getContactTypeId under the JSON property contactTypeId.
 */
package com.lorvemex.mfc.contactType.mixin;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class ContactTypeIdMixin {
    @JsonProperty("contactTypeId")
    public abstract String getContactTypeId();
}
