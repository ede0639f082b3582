/*
 * Contract for a node in a tree of facet counts per group: it holds a group or that group's key, a
 * facet count and child nodes, and it is serializable to XML.
 */
package com.lorvemex.mfc.facet;

import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.IFacetCount;
import com.lorvemex.mfc.group.IGroup;

import java.util.List;

public interface IGroupFacetCount extends IXMLSerializable {

    IGroupKey getGroupKey();

    void setGroupKey(IGroupKey groupKey);

    IGroup getGroup();

    void setGroup(IGroup group);

    IFacetCount getFacetCount();

    void setFacetCount(IFacetCount facetCount);

    List<IGroupFacetCount> getChildGroups();

    void addChild(IGroupFacetCount childGroupFacetCount);

}
