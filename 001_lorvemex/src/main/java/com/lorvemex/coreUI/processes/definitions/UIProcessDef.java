package com.lorvemex.coreUI.processes.definitions;

import com.lorvemex.core.entities.IEntityMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A UI process definition, as a package holds it (processes/&lt;process id&gt;.xml in the package's folder): the
 * process id and version, the logical privileges of the process and its actions with their privileges.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UIProcessDef", namespace = "http://www.lorvemex.com/core", propOrder = { "privileges", "actions" })
@XmlRootElement(name = "uiProcessDef", namespace = "http://www.lorvemex.com/core")
public class UIProcessDef implements IUIProcessDef
{
    /**
     * The qualified name of a UI process definition.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "uiProcessDef", "core");

    @XmlAttribute
    private String processId = null;

    @XmlAttribute
    private String version = null;

    @XmlElement(name = "privilege", namespace = "http://www.lorvemex.com/core")
    private List<String> privileges = new ArrayList<String>();

    @XmlElement(name = "action", namespace = "http://www.lorvemex.com/core")
    private List<UIActionDef> actions = new ArrayList<UIActionDef>();

    /**
     * @return The version of the definition, or null if it names none.
     */
    public String getVersion()
    {
        return version;
    }

    @Override
    public List<String> getPrivileges()
    {
        return privileges;
    }

    @Override
    public IEntityMap<IUIActionDefKey, IUIActionDef> getActionDefinitionMap()
    {
        ActionDefinitionMap map = new ActionDefinitionMap();
        for (UIActionDef action : actions)
        {
            map.put(action.getKey(), action);
        }
        return map;
    }

    /**
     * The action definitions by their keys, in the order of the definition.
     */
    private static class ActionDefinitionMap extends LinkedHashMap<IUIActionDefKey, IUIActionDef>
        implements IEntityMap<IUIActionDefKey, IUIActionDef>
    {
        private static final long serialVersionUID = 1L;
    }
}
