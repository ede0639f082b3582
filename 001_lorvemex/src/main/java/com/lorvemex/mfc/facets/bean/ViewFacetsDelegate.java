package com.lorvemex.mfc.facets.bean;

import com.lorvemex.core.database.list.DataList;
import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.ISimpleListElement;
import com.lorvemex.core.database.list.ObjectListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.IFacetField;
import com.lorvemex.core.index.facet.ISearchFacet;
import com.lorvemex.core.index.facet.ISearchFacetKey;
import com.lorvemex.core.index.facet.ISearchGroupHierarchyFacet;
import com.lorvemex.core.utilities.ListUtils;
import com.lorvemex.core.utilities.MapUtils;
import com.lorvemex.mfc.facet.IGroupFacetCount;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Delegate that prepares the group hierarchy facets to display for a bean
 * implementing the IViewFacetsBean interface.
 */
public class ViewFacetsDelegate implements IViewFacetsDelegate {

   /** Map of facets, with their facet key. */
   private Map<ISearchFacetKey, IGroupFacetCount> groupFacets = Collections.emptyMap();

   /** Map of facet fields, with their facet key. */
   private Map<ISearchFacetKey, IFacetField> facetFields = Collections.emptyMap();

   /** Copy of the UI selections for all GroupHierarchyFacets. */
   private Map<ISearchFacetKey, List<ISimpleListElement<IGroupKey>>> groupUISelections
            = MapUtils.newLinkedHashMap();

   /** Copy of the UI ancestor selections for all GroupHierarchyFacets. */
   private Map<ISearchFacetKey, List<ISimpleListElement<IGroupKey>>> groupUIAncestorSelections
            = MapUtils.newLinkedHashMap();

   /** Creates a new delegate. */
   public ViewFacetsDelegate() {}

   /** {@inheritDoc} */
   @Override
   public void setGroupFacets(Map<ISearchFacetKey, IGroupFacetCount> groupFacets) {
      // Stores the caller's map itself rather than a copy, so later changes to it are seen here. A
      // null map makes initDisplayedFacets throw when it looks up a facet key.
      this.groupFacets = groupFacets;
   }

   /** {@inheritDoc} */
   @Override
   public void setFacetFields(Map<ISearchFacetKey, IFacetField> facetFields) {
      this.facetFields = facetFields;
   }

   /** {@inheritDoc} */
   @Override
   public void initDisplayedFacets(List<ISearchFacet<?>> searchFacets) {
      // Only group hierarchy facets are processed and any other facet type is skipped. Results
      // accumulate across calls: a key seen again is overwritten, but keys from earlier calls are
      // never removed.
      for (ISearchFacet<?> searchFacet : searchFacets) {
         if (searchFacet instanceof ISearchGroupHierarchyFacet) {
            createDisplayedGroupFacets((ISearchGroupHierarchyFacet) searchFacet);
         }
      }
   }

   /** {@inheritDoc} */
   @Override
   public List<ISimpleListElement<IGroupKey>> getGroupFacetSelections(ISearchFacetKey facetKey) {

      // Returns null for a facet that was never initialised or that had no group count.
      return groupUISelections.get(facetKey);
   }

   /** {@inheritDoc} */
   @Override
   public List<ISimpleListElement<IGroupKey>> getGroupFacetAncestorSelections(ISearchFacetKey facetKey) {

      return groupUIAncestorSelections.get(facetKey);
   }

   /** {@inheritDoc} */
   @Override
   public Map<ISearchFacetKey, List<ISimpleListElement<IGroupKey>>> getGroupUIAncestorSelections() {
      // Returns the live internal map, so changes made by the caller change this delegate's state.
      return groupUIAncestorSelections;
   }

   /** {@inheritDoc} */
   @Override
   public Map<ISearchFacetKey, List<ISimpleListElement<IGroupKey>>> getGroupUISelections() {
      return groupUISelections;
   }

   /**
    * Initialise the list of selected ISimpleListElements of group facets to show on the
    * UI. There will be at most one element from each level of the group hierarchy beginning
    * at the top most level that has selections. If there are any selected elements they
    * will be one level below the last member of this list, assuming the user chose to display
    * that level of the hierarchy.
    *
    * @param facet The search group hierarchy facet.
    */
   private void createDisplayedGroupFacets(ISearchGroupHierarchyFacet facet) {

      // A facet with no group count gets no entry in either map, so its getters return null.
      IGroupFacetCount groupFacetCount = groupFacets.get(facet.getFacetKey());
      if (groupFacetCount != null) {

         Map<IGroupKey, IGroupFacetCount> lookup = MapUtils.newHashMap();
         // Flattens the whole count tree below the root, keyed by group key. If a key occurs
         // twice, the deeper or later entry wins.
         initialiseChildFacetLookup(groupFacetCount, lookup);

         List<ISimpleListElement<IGroupKey>> ancestorSelections = ListUtils.newArrayList();

         // The walk removes each ancestor key from this list as it passes. The list therefore ends
         // up holding only the selections not used as ancestors.
         List<ISimpleListElement<IGroupKey>> selections = createSelectionsListWithAncestors(facet,
               facet.getMaxDepth(), ListUtils.newArrayList(facet.getSelections()), groupFacetCount,
               lookup, ancestorSelections);

         // An entry is stored even when the ancestor list is empty.
         groupUIAncestorSelections.put(facet.getFacetKey(), ancestorSelections);
         groupUISelections.put(facet.getFacetKey(), selections);
      }
   }

   /**
    * Create a lookup from group key to child group facet count.
    *
    * @param parent The parent group facet count.
    * @param childFacetCounts Mapping the group key to facet count.
    */
   @SuppressWarnings("unchecked")
   private void initialiseChildFacetLookup(IGroupFacetCount parent,
                                           Map<IGroupKey, IGroupFacetCount> childFacetCounts) {

      for (IGroupFacetCount facetCount : parent.getChildGroups()) {

         childFacetCounts.put(facetCount.getGroupKey(), facetCount);
         initialiseChildFacetLookup(facetCount, childFacetCounts);
      }
   }

   /**
    * Walks down the group hierarchy towards the remaining selections, adding an ancestor
    * element for each level passed, and returns the elements to show at the level reached.
    *
    * @param facet The search group hierarchy facet.
    * @param maxDepth The maximum number of levels to display hierarchy counts for.
    * @param remainingSelections The remaining selections to determine the list of ancestors
    * @param groupFacetCount The parent group facet count.
    * @param lookup The lookup to determine the child groups in the hierarchy.
    * @param ancestorSelections The list of selections for ancestor selections.
    */
   @SuppressWarnings("unchecked")
   private List<ISimpleListElement<IGroupKey>> createSelectionsListWithAncestors(ISearchGroupHierarchyFacet facet,
                                                                                 int maxDepth, List<IGroupKey> remainingSelections,
                                                                                 IGroupFacetCount groupFacetCount,
                                                                                 Map<IGroupKey, IGroupFacetCount> lookup,
                                                                                 List<ISimpleListElement<IGroupKey>> ancestorSelections) {

      // Stays empty only when the no-selected-child branch finds no child on the path. In that
      // case no ancestor is added for this level.
      List<ISimpleListElement<IGroupKey>> selections = ListUtils.emptyList();

      // More levels can be displayed below this one, so descend towards the selections.
      if (maxDepth > 1) {

         List<IGroupKey> children = ListUtils.newArrayList();
         for (IGroupFacetCount facetCount : groupFacetCount.getChildGroups()) {

            children.add(facetCount.getGroupKey());
         }

         // Keeps only the selected children, in child-group order; the later containment test
         // does not depend on that order.
         children.retainAll(remainingSelections);

         // Only one child of this facet was selected.
         // If the selected child does not have children, show this group's child groups.
         if (children.size() == 1) {

            // Never null here, because the lookup was built from the same tree this child belongs
            // to.
            IGroupFacetCount childFacetCount = lookup.get(children.get(0));
            // A selected leaf has no level below it. This level's children are shown with the leaf
            // marked, and no ancestor is added.
            if (childFacetCount.getChildGroups().isEmpty()) {

               selections = createSelectionsList(facet, groupFacetCount);
            }
            else {

               selections = addSelectionsBelowAncestor(facet, maxDepth - 1, remainingSelections,
                     lookup, ancestorSelections, childFacetCount);
            }
         }

         // All remaining selections are children of this group, so show this group's children.
         else if (children.containsAll(remainingSelections)) {

            // Also reached when nothing is selected, since both lists are then empty and equal.
            // The comparison ignores order, so the same keys in another order also match here.
            selections = createSelectionsList(facet, groupFacetCount);
         }

         // None of this group's children was selected, but a deeper group was. Descend through
         // the child on the path to the first remaining selection.
         else if (children.size() == 0 && remainingSelections.size() > 0) {

            // Only the first remaining selection steers the descent. Selections under other
            // branches are not followed.
            IGroupFacetCount selectedFacetCount = lookup.get(remainingSelections.get(0));
            // The child level is one below this group. For example, with this group at level 2,
            // the selected group's level-3 ancestor id picks the child to enter.
            final int lookupLevel = groupFacetCount.getGroup().getLevel() + 1;
            String lookupGroupId = selectedFacetCount.getGroup().getLevelGroupId(lookupLevel);

            for (IGroupFacetCount facetCount : groupFacetCount.getChildGroups()) {

               if (lookupGroupId.equals(facetCount.getGroupKey().getGroupId())) {

                  selections = addSelectionsBelowAncestor(facet, maxDepth - 1, remainingSelections,
                        lookup, ancestorSelections, facetCount);
                  break;
               }
            }
         }

         // Several children were selected along with other groups; descend through the first.
         else {

            // Here at least two children are selected. The others stay in the remaining selections
            // and are not used as ancestors.
            IGroupFacetCount childFacetCount = lookup.get(children.get(0));
            selections = addSelectionsBelowAncestor(facet, maxDepth - 1, remainingSelections,
                  lookup, ancestorSelections, childFacetCount);
         }
      }
      else {

         // At depth 1 or below no further level may be shown, so this group's children are listed
         // whatever deeper selections exist. For example, a max depth of 3 allows at most two
         // ancestors.
         selections = createSelectionsList(facet, groupFacetCount);
      }

      return selections;
   }

   /**
    * Creates a list element for each child group, marked as selected if the facet has it selected.
    *
    * @param facet The search group hierarchy facet.
    * @param groupFacetCount The parent group facet count.
    */
   private List<ISimpleListElement<IGroupKey>> createSelectionsList(ISearchGroupHierarchyFacet facet,
                                                                    IGroupFacetCount groupFacetCount) {
      List<ISimpleListElement<IGroupKey>> selections = ListUtils.newArrayList();
      for (IGroupFacetCount facetCount : groupFacetCount.getChildGroups()) {

         ISimpleListElement<IGroupKey> listElement = createListElement(facetCount);
         // Marks against all of the facet's selections, not just the remaining ones, so ancestors
         // already passed still count.
         listElement.setSelected(facet.getSelections().contains(facetCount.getGroupKey()));
         selections.add(listElement);
      }
      return selections;
   }

   /**
    * Adds an ancestor element for the given group, marked as selected if it was one of the
    * remaining selections, then continues one level down the hierarchy.
    *
    * @param facet The search group hierarchy facet.
    * @param maxDepth The maximum number of levels to display hierarchy counts for.
    * @param remainingSelections The remaining selections to determine the list of ancestors
    * @param lookup The lookup to determine the child groups in the hierarchy.
    * @param ancestorSelections The list of selections for ancestor selections.
    * @param childFacetCount The ancestor group facet count.
    */
   private List<ISimpleListElement<IGroupKey>> addSelectionsBelowAncestor(ISearchGroupHierarchyFacet facet,
                                                        final int maxDepth, List<IGroupKey> remainingSelections,
                                                        Map<IGroupKey, IGroupFacetCount> lookup,
                                                        List<ISimpleListElement<IGroupKey>> ancestorSelections,
                                                        IGroupFacetCount childFacetCount) {

      ISimpleListElement<IGroupKey> listElement = createListElement(childFacetCount);
      // remove(Object) returns true only if the key was explicitly selected. The ancestor is then
      // marked selected and dropped so deeper levels no longer see it.
      listElement.setSelected(remainingSelections.remove(childFacetCount.getGroupKey()));
      ancestorSelections.add(listElement);

      // Callers pass maxDepth already reduced by one, so the recursion ends by depth 1 at the
      // latest.
      return createSelectionsListWithAncestors(facet, maxDepth,
            remainingSelections, childFacetCount, lookup, ancestorSelections);
   }

   /**
    * Creates an ISimple list element for a group facet count.
    *
    * @param groupFacetCount the facet count.
    *
    * @return the ISimple list element for a group facet count.
    */
   @SuppressWarnings({"unchecked", "rawtypes"})
   private ISimpleListElement<IGroupKey> createListElement(IGroupFacetCount groupFacetCount) {

      String groupId = groupFacetCount.getGroupKey().getGroupId();
      String groupName = groupFacetCount.getGroup().getName();
      // Defaults to 0 when the group has no facet count.
      long hitCount = 0;
      if (groupFacetCount.getFacetCount() != null) {

         hitCount = groupFacetCount.getFacetCount().getHitCount();
      }

      // Names and values are matched by position, so both arrays must keep the same order.
      String[] propertyNames = {"groupId", "groupName", "hitCount"};
      Object[] propertyValues = {groupId, groupName, hitCount};

      IDataList<Object> dataList = (IDataList) new DataList(propertyNames);
      ObjectListElement<IGroupKey> listElement = new ObjectListElement<IGroupKey>(dataList,
            propertyValues, groupFacetCount.getGroupKey(), groupName);

      return listElement;
   }
}
