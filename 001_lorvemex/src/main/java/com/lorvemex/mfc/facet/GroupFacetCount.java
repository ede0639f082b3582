/*
 * Holds one node of a tree of group facet counts: a group, its facet count and its child nodes,
 * bound to XML through JAXB field access. The group key is derived state. It is not written to
 * XML, it is set from the group whenever a group is assigned, and it is rebuilt from the group
 * after unmarshalling, while setting a key that disagrees with the current group drops that group.
 */
package com.lorvemex.mfc.facet;

import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.FacetCount;
import com.lorvemex.core.index.facet.IFacetCount;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.IGroup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupFacet", propOrder = { "facetCount", "group", "childGroups" })
@XmlRootElement(name = "groupFacet")
public class GroupFacetCount implements IGroupFacetCount {

    // Not marshalled, so a node with a key but no group carries no group identity in XML.
    @XmlTransient
    private IGroupKey   groupKey;

    @XmlElementRef(type = Group.class)
    private IGroup      group;

    @XmlElement(type = FacetCount.class)
    private IFacetCount facetCount;

    // Written inside a wrapper element with one childGroupFacet element per child, each read back
    // as a GroupFacetCount.
    @XmlElementWrapper
    @XmlElements(@XmlElement(name = "childGroupFacet", type = GroupFacetCount.class))
    private List<IGroupFacetCount> childGroups = new ArrayList<IGroupFacetCount>();

    @Override
    public IGroupKey getGroupKey() {
        return this.groupKey;
    }

    @Override
    public void setGroupKey(IGroupKey groupKey) {
        this.groupKey = groupKey;
        // Keeps key and group consistent: with a group whose key is G1, setGroupKey(G2) or
        // setGroupKey(null) drops the group, while setGroupKey(G1) keeps it.
        if (group != null) {
            if (groupKey == null) {
                group = null;
            } else if (!groupKey.equals(group.getKey())) {
                group = null;
            }
        }
    }

    @Override
    public IGroup getGroup() {
        return this.group;
    }

    @Override
    public void setGroup(IGroup group) {
        this.group = group;
        if (group == null) {
            this.groupKey = null;
        } else {
            this.groupKey = (IGroupKey) group.getKey();
        }
    }

    @Override
    public IFacetCount getFacetCount() {
        return this.facetCount;
    }

    @Override
    public void setFacetCount(IFacetCount facetCount) {
        this.facetCount = facetCount;
    }

    @Override
    public List<IGroupFacetCount> getChildGroups() {
        // Returns the live list, so callers adding to it change this node's children.
        return this.childGroups;
    }

    @Override
    public void addChild(IGroupFacetCount childGroupFacetCount) {
        childGroups.add(childGroupFacetCount);
    }

    // JAXB calls this after filling the fields; without it groupKey would stay null, since that
    // field is transient.
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        if (group != null) {
            groupKey = (IGroupKey) group.getKey();
        }
    }

}
