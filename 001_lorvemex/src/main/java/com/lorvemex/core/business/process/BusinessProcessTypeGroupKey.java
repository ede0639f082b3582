package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of the link of a business process type to a group: the process type id and the group key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessTypeGroupKey", propOrder = { "processTypeId", "groupKey" })
@XmlRootElement(name = "businessProcessTypeGroupKey")
public class BusinessProcessTypeGroupKey extends BaseEntityComplexKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "businessProcessTypeGroupKey",
                    "core");

    private String processTypeId = null;

    @XmlElement(type = GroupKey.class)
    private IGroupKey groupKey = null;

    /**
     * An empty key.
     */
    public BusinessProcessTypeGroupKey()
    {
    }

    /**
     * @param processTypeId
     *            The business process type id.
     * @param groupKey
     *            The group key.
     */
    public BusinessProcessTypeGroupKey(String processTypeId, IGroupKey groupKey)
    {
        this.processTypeId = processTypeId;
        this.groupKey = groupKey;
    }

    /**
     * @return The business process type id.
     */
    public String getProcessTypeId()
    {
        return processTypeId;
    }

    /**
     * @return The group key.
     */
    public IGroupKey getGroupKey()
    {
        return groupKey;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BusinessProcessTypeGroup.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        String[][] group = groupKey == null ? new String[0][] : groupKey.getComponents();
        String[][] components = new String[group.length + 1][];
        components[0] = new String[] { "processTypeId", processTypeId };
        for (int i = 0; i < group.length; i++)
        {
            components[i + 1] = new String[] { "groupKey." + group[i][0], group[i][1] };
        }
        return components;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
