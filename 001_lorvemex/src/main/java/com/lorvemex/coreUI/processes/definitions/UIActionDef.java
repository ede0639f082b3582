package com.lorvemex.coreUI.processes.definitions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The definition of an action of a UI process: its id and the privileges it needs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UIActionDef", namespace = "http://www.lorvemex.com/core")
public class UIActionDef implements IUIActionDef
{
    @XmlAttribute
    private String actionId = null;

    @XmlElement(name = "privilege", namespace = "http://www.lorvemex.com/core")
    private List<String> privileges = new ArrayList<String>();

    /**
     * @return The key of the definition.
     */
    public IUIActionDefKey getKey()
    {
        return new UIActionDefKey(actionId);
    }

    @Override
    public List<String> getPrivileges()
    {
        return privileges;
    }
}
