/*
 * A menu definition made of an ID, a description and an ordered list of menu elements that mixes
 * event and process element types. JAXB does not bind the list field directly. Binding goes
 * through a private array getter and setter, where XmlElements picks eventMenuElementType or
 * processMenuElementType by each entry's concrete class. The typed views filter the list by
 * interface into a new list on each call. The ID and description getters turn null into an empty
 * string.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.SimpleEntityList;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A menu for display on the ppm.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuOptions", namespace = "http://www.lorvemex.com/retail", propOrder =
{
    "menuId", "description", "menuElementTypes"
})
@XmlRootElement(name = MenuOptions.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class MenuOptions implements IMenuOptions
{
    private static final Logger logger = Logger.getLogger(MenuOptions.class);

    private static final long serialVersionUID = 1L;

    /** The name of the entity */
    public static final String ENTITY_NAME = "menuOptions";

    /** The qualified name of the entity */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** The data type name */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.MenuOptions";

    /** The data type for the entity */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, IMenuOptions.class.getName());

    /** The max length of the menu id */
    public static final int MAX_MENU_ID_LENGTH = 30;

    /** The max length of the description */
    public static final int MAX_DESCRIPTION_LENGTH = 40;

    /** The menu id */
    private String menuId = null;

    /** The description */
    private String description = null;

    /** The menu element types */
    @XmlTransient
    private IEntityList<IBaseMenuElementType> menuElementTypes = new SimpleEntityList<IBaseMenuElementType>();

    /**
     * Set the menu ID.
     * 
     * @param menuId id of the menu
     * @throws PropertyValidationException
     */
    @Override
    @Required
    @ValidateString(minLength = 1, maxLength = MAX_MENU_ID_LENGTH)
    public void setMenuId(String menuId) throws PropertyValidationException
    {
        // @ValidateString allows 1 to 30 characters; the body assigns directly without checking.
        this.menuId = menuId;
    }

    /**
     * @{@inheritdoc}
     */
    @Override
    public String getMenuId()
    {
        // Null becomes an empty string, so callers never see null.
        return menuId == null ? "" : menuId;
    }

    /**
     * Set the menu description.
     * 
     * @param description description of the menu.
     * @throws PropertyValidationException.
     */
    @Override
    @Required
    @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH)
    public void setDescription(String description) throws PropertyValidationException
    {
        // Only a 40-character maximum is declared. Unlike the menu ID, the annotation sets no
        // minimum length.
        this.description = description;
    }

    /**
     * @{@inheritdoc}
     */
    public String getDescription()
    {
        return description == null ? "" : description;
    }

    /**
     * Sets the base menu element list.
     * 
     * @param menuElementTypes - List of menu element.
     * @throws PropertyValidationException
     */
    @Required()
    public void setMenuElementTypesList(IEntityList<IBaseMenuElementType> menuElementTypes)
            throws PropertyValidationException
    {
        // Null is replaced with a new empty list, so the list getter never returns null and
        // getMenuElementTypes can call size without a check. A non-null list is kept by reference,
        // so the caller's later changes show up here.
        this.menuElementTypes = menuElementTypes != null ? menuElementTypes
                : new SimpleEntityList<IBaseMenuElementType>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEntityList<IBaseMenuElementType> getMenuElementTypesList()
    {
        // Returns the live list, so changes made through it change this menu.
        return menuElementTypes;
    }

    /**
     * {@inheritDoc}
     */
    public IEntityList<IEventMenuElementType> getEventMenuElementTypesList()
    {
        // Builds a new list on each call and keeps the original order. For example, [event A,
        // process B, event C] gives [A, C].
        IEntityList<IEventMenuElementType> eventMenuElementTypes = new SimpleEntityList<IEventMenuElementType>();
        for (IBaseMenuElementType menuElementType : menuElementTypes)
        {
            // The test is by interface, so an element implementing both element interfaces would
            // appear in both typed views.
            if (menuElementType instanceof IEventMenuElementType)
            {
                eventMenuElementTypes.add((IEventMenuElementType)menuElementType);
            }
        }
        return eventMenuElementTypes;
    }

    /**
     * {@inheritDoc}
     */
    public IEntityList<IProcessMenuElementType> getProcessMenuElementTypesList()
    {
        // Same filtering as the event view, keeping only process element types in their original
        // order.
        IEntityList<IProcessMenuElementType> processMenuElementTypes = new SimpleEntityList<IProcessMenuElementType>();
        for (IBaseMenuElementType menuElementType : menuElementTypes)
        {
            if (menuElementType instanceof IProcessMenuElementType)
            {
                processMenuElementTypes.add((IProcessMenuElementType)menuElementType);
            }
        }
        return processMenuElementTypes;
    }

    /**
     * The menu element types as an array, for XML binding.
     */
    @XmlElements(
    {
        @XmlElement(name = "eventMenuElementType", type = EventMenuElementType.class),
        @XmlElement(name = "processMenuElementType", type = ProcessMenuElementType.class)
    })
    private IBaseMenuElementType[] getMenuElementTypes()
    {
        // The array is sized to the list, so getAsArray has a slot for every element.
        IBaseMenuElementType[] array = new IBaseMenuElementType[menuElementTypes.size()];
        menuElementTypes.getAsArray((IEntity[])array);
        return array;
    }

    @SuppressWarnings("unused")
    private void setMenuElementTypes(IBaseMenuElementType[] array)
    {
        // JAXB calls this on unmarshal, which is why the unused warning is suppressed. The parsed
        // array goes to the current menuElementTypes object through populateFromArray; the field
        // itself is not replaced.
        menuElementTypes.populateFromArray((IEntity[])array);
    }

    /**
     * @inheritdoc
     */
    public IApplicationProcessDataType getEntityDataType()
    {
        // Returns the one shared static data type, which names IMenuOptions, for every menu
        // instance.
        return ENTITY_DATA_TYPE;
    }

    /**
     * @inheritdoc
     */
    public QName getEntityQName()
    {
        // Always this class's constant, shared by every instance.
        return ENTITY_QNAME;
    }

}
