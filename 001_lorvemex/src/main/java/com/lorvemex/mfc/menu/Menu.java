/*
 * A menu entity made of five key parts (menu set, role, menu group, locale, menu id) plus a name,
 * type, category, maintenance flag, timestamp and child elements. JAXB writes fields in propOrder.
 * The children are marshalled through the private getSubMenus/setSubMenus pair as polymorphic
 * elements, while the list field itself is transient. getKey and setKeyProperties convert between
 * the fields and a MenuKey. clone copies the children deeply and relinks them to the copy.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.SimpleEntityList;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.menuSet.IMenuSetKey;
import com.lorvemex.mfc.menuSet.MenuSetKey;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.RoleKey;

import java.util.Collections;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A menu is defined in a hierarchical structure that consists of
 * various items it could contain various buttons and product list names configured for the required menu
 * <p>
 * <br>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Menu",
        namespace = "http://www.lorvemex.com/retail",
        propOrder = { "menuSetKey", "roleKey", "menuGroupKey", "menuDefaultGroupKey", "menuId",
        "name", "localeKey", "subMenus", "menuType", "maintenanceMode", "menuCatagory", "lastUpdated"
      })
@XmlRootElement(name = "menu", namespace = "http://www.lorvemex.com/retail")
public class Menu implements IMenu, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "menu";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final int MAX_MENU_ID_LENGTH = 30;

    public static final int MAX_NAME_LENGTH = 30;

    private static final String DEFAULT_MENU_GROUP_ID = "All";
    private static final String DEFAULT_MENU_REGION_HIERARCHY = "All";
    private static final String DEFAULT_MENU_REGION_GROUP = "All";

    // Builds a "menuGroup" key whose group and hierarchy are "All", with a "region" variant whose
    // hierarchy and group are also "All". If a variant setter rejects a value, it logs the failure
    // and returns null, so callers must handle null.
    public static IGroupKey getDefaultMenuGroupKey()
    {
        IGroupKey menuGroupKey = new GroupKey("menuGroup", DEFAULT_MENU_GROUP_ID, "All");

        try
        {
            menuGroupKey.setVariantGroupTypeId("region");
            menuGroupKey.setVariantGroupHierarchyId(DEFAULT_MENU_REGION_HIERARCHY);
            menuGroupKey.setVariantGroupId(DEFAULT_MENU_REGION_GROUP);
            return menuGroupKey;
        }
        catch (PropertyValidationException e)
        {
            logger.log(1000, "Could not create default menu group key", e);
            return null;
        }
    }

    /* Key */
    @XmlElement(name = "menuSetId", type = MenuSetKey.class)
    private IMenuSetKey menuSetKey = new MenuSetKey();

    @XmlElement(name = "roleId", type = RoleKey.class)
    private IRoleKey roleKey = new RoleKey();

    @XmlElement(name = "menuGroupId", type = GroupKey.class)
    private IGroupKey menuGroupKey = new GroupKey("menuGroup", null, null);

    @XmlElement(name = "menuDefaultGroupId", type = GroupKey.class)
    private IGroupKey menuDefaultGroupKey = new GroupKey("menuGroup", null, null);

    @XmlElement(name = "localeId", type = LocaleKey.class)
    private ILocaleKey localeKey = new LocaleKey();

    // Stays null until set. getMenuId hides that null, but getKey does not.
    @XmlAttribute(name = "menuId")
    private String menuId = null;
    /* /Key */

    /* Display */
    @XmlAttribute(name = "name")
    private String name = null;
    /* /Display */

    @XmlAttribute(name="menuType")
    private MenuType menuType  = MenuType.TREE;

    // Kept out of direct XML binding; the subMenus property in propOrder is served by getSubMenus
    // and setSubMenus.
    @XmlTransient
    private IEntityList<IMenuElement> subMenus = new SimpleEntityList<>();

    @XmlAttribute(name="menuCatagory")
    private MenuCategory menuCatagory = MenuCategory.RETAIL;

    @XmlAttribute(name = "maintenanceMode")
    private Boolean maintenanceMode = null;

    // Has no annotation, so field access binds it as the last element in propOrder.
    private Date lastUpdated = null;

    // Not marshalled and not part of getKey, so two menus with the same key can carry different
    // ids.
    @XmlTransient
    private String id = null;

    private static final Logger logger = Logger.getLogger(Menu.class.getName());

    /**
     * @param menuSetKey the key of the menu set
     *
     * @throws PropertyValidationException
     */
    @Required
    @Key
    public void setMenuSetKey(IMenuSetKey menuSetKey) throws PropertyValidationException
    {
        this.menuSetKey = menuSetKey;
    }

    public IMenuSetKey getMenuSetKey()
    {
        return menuSetKey;
    }

    @Required
    @Key
    public void setRoleKey(IRoleKey roleKey) throws PropertyValidationException
    {
        this.roleKey = roleKey;
    }

    public IRoleKey getRoleKey()
    {
        return roleKey;
    }

    @Required
    @Key
    public void setMenuGroupKey(IGroupKey menuGroupKey) throws PropertyValidationException
    {
        this.menuGroupKey = menuGroupKey;
    }

    public IGroupKey getMenuGroupKey()
    {
        return menuGroupKey;
    }

    public IGroupKey getMenuDefaultGroupKey()
    {
        return menuDefaultGroupKey;
    }

    public void setMenuDefaultGroupKey(IGroupKey menuDefaultGroupKey)
    {
        this.menuDefaultGroupKey = menuDefaultGroupKey;
    }

    @Key
    public void setLocaleKey(ILocaleKey localeKey) throws PropertyValidationException
    {
        this.localeKey = localeKey;
    }

    public ILocaleKey getLocaleKey()
    {
        return localeKey;
    }

    @Required
    @ValidateString(maxLength = MAX_MENU_ID_LENGTH, minLength = 1)
    public void setMenuId(String menuId) throws PropertyValidationException
    {
        this.menuId = menuId;
    }

    public String getMenuId()
    {
        // Returns "" for an unset id so callers never see null.
        return menuId == null ? "" : menuId;
    }

    @ValidateString(maxLength = MAX_NAME_LENGTH)
    @Override
    public void setName(String name) throws PropertyValidationException
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name == null ? "" : name;
    }

    /**
     * @return the subMenus
     */
    @Override
    public IEntityList<IMenuElement> getSubMenuList()
    {
        // Sorts the shared list in place on every call and returns the live list, so edits by the
        // caller change this menu. Only this method sorts; the XML getter writes the list in its
        // current order.
        Collections.sort(this.subMenus, new MenuElementPositionComparator());
        return this.subMenus;
    }

    public IMenuFolder getParentMenu()
    {
        // A Menu is the root of its tree. Children point up to it through setParentMenu, and it
        // has no parent of its own.
        return null;
    }

    /*
      (non-Javadoc)
 * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        Menu clonedMenu;

        try
        {
            // super.clone copies fields shallowly, so the key objects are shared with the
            // original. The child list is then replaced so the copy gets its own elements. For
            // example, a menu with two children yields a clone with two newly cloned children
            // whose parent is the clone.
            clonedMenu = (Menu) super.clone();
            clonedMenu.subMenus = new SimpleEntityList<>();
            for (IMenuElement element : this.subMenus)
            {
                IMenuElement clonedElement = (IMenuElement) element.clone();
                clonedElement.setParentMenu(clonedMenu);
                clonedMenu.subMenus.add(clonedElement);
            }
        }
        catch (PropertyValidationException e)
        {
            // If cloning or relinking any child throws PropertyValidationException, the error is
            // logged and null is returned instead of being thrown.
            logger.log(1000, "Error cloning menu:" + this, e);
            clonedMenu = null;
        }
        return clonedMenu;
    }

    @XmlElements({
        @XmlElement(name="buttonMenuItem", type = ButtonMenuItem.class),
        @XmlElement(name="buttonMenuFolderItem", type = ButtonMenuFolderItem.class),
        @XmlElement(name="eventMenuItem", type = EventMenuItem.class),
        @XmlElement(name="linkMenuItem", type = LinkMenuItem.class),
        @XmlElement(name="executeProcessMenuItem", type = ExecuteProcessMenuItem.class),
        @XmlElement(name="menuFolderItem", type = MenuFolderItem.class),
        @XmlElement(name="buttonMenuItemElement", type = ButtonMenuItemElement.class),
        @XmlElement(name="buttonMenuFolderItemElement", type = ButtonMenuFolderItemElement.class),
    })
    private MenuElement[] getSubMenus()
    {
        // The array is sized to the list and filled from it, so the XML child order is whatever
        // order the list holds at that moment.
        MenuElement [] retVal = new MenuElement[subMenus.size()];
        subMenus.getAsArray(retVal);
        return retVal;
    }

    /**
     * Sets the submenus from an array and makes this menu their parent.
     *
     * @param set
     */
    private void setSubMenus(MenuElement [] set)
    {
        // After the list is filled, each element is given this menu as its parent. A failure on
        // one element does not stop the loop for the others.
        this.subMenus.populateFromArray(set);
        for (int i=0;i<set.length;i++)
        {
            try
            {
                set[i].setParentMenu(this);
            }
            catch (PropertyValidationException e)
            {
                // swallow it
            }
        }
    }

    /**
     * @return the menuType
     */
    public MenuType getMenuType()
    {
        return menuType;
    }

    /**
     * @param menuType the menuType to set
     */
    @Override
    public void setMenuType(MenuType menuType)
    {
        this.menuType = menuType;
    }

    /** @return whether maintenance mode is enabled.*/
    public Boolean getMaintenanceMode()
    {
        // An unset flag reads as false.
        return maintenanceMode == null ? false : maintenanceMode.booleanValue();
    }

    public void setMaintenanceMode(Boolean maintenanceMode)
    {
        this.maintenanceMode = maintenanceMode;
    }

    /**
     * @return Returns the menuCatagory.
     */
    @Override
    public MenuCategory getMenuCatagory()
    {
        // A null category reads as RETAIL.
        return this.menuCatagory == null ? MenuCategory.RETAIL : this.menuCatagory;
    }

    /**
     * @param menuCatagory The menuCatagory to set.
     */
    public void setMenuCatagory(MenuCategory menuCatagory) throws PropertyValidationException
    {
        this.menuCatagory = menuCatagory;
    }

    @Override
    public void setLastUpdated(Date set)
    {
        this.lastUpdated = set;
    }

    public Date getLastUpdated()
    {
        return this.lastUpdated;
    }

    @Override
    public IMenuKey getKey()
    {
        // Builds a new MenuKey from the five fields on each call and uses the raw menuId, which
        // can be null, unlike getMenuId.
        return new MenuKey(this.menuSetKey, this.roleKey, this.menuGroupKey, this.localeKey, this.menuId);
    }

    @Override
    public void setKeyProperties(IMenuKey key)
    {
        // Copies the five key parts from the key's getters and leaves id, name, type, category and
        // children unchanged.
        this.menuSetKey = key.getMenuSetKey();
        this.roleKey = key.getRoleKey();
        this.menuGroupKey = key.getMenuGroupKey();
        this.localeKey = key.getLocaleKey();
        this.menuId = key.getMenuId();
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }


    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
