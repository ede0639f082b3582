/*
 * Key for a page definition detail: a single definition id string whose property name matches the
 * one on IPageDefinitionDetail.
 */
package com.lorvemex.mfc.pageDefinitionDetail;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IPageDefinitionDetailKey
        extends IEntityKey
{

    public String PROPERTY_DEFINITION_ID = "definitionId";

    public void setDefinitionId(String value) throws PropertyValidationException;

    public String getDefinitionId();
    
}
