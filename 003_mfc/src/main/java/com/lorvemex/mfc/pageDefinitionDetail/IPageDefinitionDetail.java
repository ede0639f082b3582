/*
 * Keyed by definition id, this describes one page definition: its type and subtype, name, URL,
 * source file name and the IPageDefinition it carries. Every setter may throw
 * PropertyValidationException.
 */
package com.lorvemex.mfc.pageDefinitionDetail;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.coreUI.pageDefinition.IPageDefinition;

public interface IPageDefinitionDetail
        extends IKeyedEntity<IPageDefinitionDetailKey>
{

    /**
     * Property name strings exist only for definition id, type, name and URL. Subtype, source file
     * name and the page definition have none.
     */
    public String PROPERTY_DEFINITION_ID = "definitionId";
    public String PROPERTY_TYPE = "type";
    public String PROPERTY_NAME = "name";
    public String PROPERTY_URL = "url";

    public void setDefinitionId(String value) throws PropertyValidationException;

    public String getDefinitionId();

    public void setType(String value) throws PropertyValidationException;

    public String getType();

    public void setSubtype(String value) throws PropertyValidationException;

    public String getSubtype();

    public void setName(String value) throws PropertyValidationException;

    public String getName();

    public void setUrl(String value) throws PropertyValidationException;

    public String getUrl();

    public void setSourceFilename(String value) throws PropertyValidationException;

    public String getSourceFilename();

    public void setPageDefinition(IPageDefinition value) throws PropertyValidationException ;
    public IPageDefinition getPageDefinition();
    
}
