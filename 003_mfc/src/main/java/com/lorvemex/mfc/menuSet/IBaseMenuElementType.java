/*
 * Declares the properties shared by the menu element types: an element id, a message base and
 * message id, a visibility expression and an image URL, plus a set of menu data types. It also
 * takes on the contracts of IEntity and IApplicationProcessDataExpressionSource.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.application.process.IApplicationProcessDataExpressionSource;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IBaseMenuElementType
        extends IEntity, IApplicationProcessDataExpressionSource
{
    public void setElementId (String value) throws PropertyValidationException ;
    public String getElementId () ;
    public void setMessageBase (String value) throws PropertyValidationException ;
    public String getMessageBase () ;
    public void setMessageId (String value) throws PropertyValidationException ;
    public String getMessageId () ;
    public void setVisibilityExpression (String value) throws PropertyValidationException ;
    public String getVisibilityExpression () ;
    public String getImageUrl();
    public void setImageUrl(String value);
    /**
     * Menu data types can be read as an array, replaced whole, added one at a time or removed by a
     * name string. Neither these nor the image URL setter declare PropertyValidationException.
     */
    public IMenuDataType[] getProcessDataTypes();
    public void addProcessDataTypes( IMenuDataType value);
    public void setProcessDataTypes(IMenuDataType[] value);
    public void removeProcessDataTypes(String name);
}
