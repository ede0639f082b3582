/*
 * Database list server for locations that answers the "listDispatchAllowedLocations" list. The
 * query selects eleven location columns and inner-joins location inventory on the location id. It
 * adds one filter clause for each caller filter, plus a fixed clause requiring
 * allowDispatchFromThisLocation to be true. Placeholders are bound in the same order the clauses
 * were added. Each row becomes a ListElement keyed by LocationKey. list dispatches to this method
 * by name.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.ConfiguredFilterClause;
import com.lorvemex.core.database.list.IConfiguredFilterClause;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IPagedList;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.list.ListElement;
import com.lorvemex.core.database.list.PagedArrayList;
import com.lorvemex.core.database.query.IJoinTableQuery;
import com.lorvemex.core.database.query.ISelectQuery;
import com.lorvemex.core.database.query.JoinTableQuery;
import com.lorvemex.core.database.query.SelectQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListFilterMetaData;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.IListServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.mfc.locationInventory.LocationInventory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.xml.namespace.QName;

public class LocationDBListServer extends LocationDBServer implements IListServer
{
	/**
	 * Filter id that is never turned into a clause from the caller's value. The method always adds
	 * its own fixed clause requiring true instead, so a caller who passes false still gets only
	 * dispatch-allowed locations.
	 */
	private static final String ALLOWED_DISPATCH_FROM_THIS_LOCATION_FILTER = "AllowDispatchFromThisLocation";

	@Override
	public QName getServerQName() throws DatabaseException
	{
		return Location.ENTITY_QNAME;
	}

	/**
	 * Builds and runs a read-locked SELECT of locations that inventory allows dispatch from,
	 * inside a transaction that is always committed in the finally block. The column order chosen
	 * here must match the value order in the ListElement built per row. Example: filters
	 * [locationType = "store", AllowDispatchFromThisLocation = false] give one locationType clause
	 * bound at index 1 and the fixed true clause bound at index 2.
	 */
	public List<IKeyedListElement> listDispatchAllowedLocations(IListCriteria criteria) throws DatabaseException
	{
		// Table and column names all come from the persistence mappings, so renaming a mapped
		// column changes the SQL without touching this code.
		IEntityMapping locationMapping = MappingManager.getInstance().getMapping(Location.ENTITY_QNAME);
		IEntityMapping locationInventoryMapping = MappingManager.getInstance().getMapping(
				LocationInventory.ENTITY_QNAME);

		IPropertyMapping locationIdMapping = locationMapping.getPropertyMapping("locationId");
		IPropertyMapping locationTypeMapping = locationMapping.getPropertyMapping("locationType");
		IPropertyMapping descriptionMapping = locationMapping.getPropertyMapping("description");
		IPropertyMapping groupIdMapping = locationMapping.getPropertyMapping("regionGroupKey.groupId");
		IPropertyMapping groupHierarchyIdMapping = locationMapping.getPropertyMapping("regionGroupKey.groupHierarchyId");
		IPropertyMapping isLiveMapping = locationMapping.getPropertyMapping("isLive");
		IPropertyMapping priceGroupIdMapping = locationMapping.getPropertyMapping("priceGroupKey.groupId");
		IPropertyMapping priceGroupHierarchyIdMapping = locationMapping
				.getPropertyMapping("priceGroupKey.groupHierarchyId");
		IPropertyMapping priceGroupRegionIdMapping = locationMapping
				.getPropertyMapping("priceGroupKey.variantGroupId");
		IPropertyMapping priceGroupRegionHierarchyIdMapping = locationMapping
				.getPropertyMapping("priceGroupKey.variantGroupHierarchyId");
		IPropertyMapping templateIdMapping = locationMapping.getPropertyMapping("templateKey.templateId");

		// Inventory-side mappings: the join column, and the flag checked by the fixed filter.
		IPropertyMapping inventoryLocationIdMapping = locationInventoryMapping
				.getPropertyMapping("locationKey.locationId");
		IPropertyMapping allowDispatchFromThisLocationMapping = locationInventoryMapping
				.getPropertyMapping("allowDispatchFromThisLocation");

		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		IPagedList<IKeyedListElement> list = null;

		try
		{
			IQueryTranslator translator = session.getQueryTranslator();

			// Selection order: description, id, type, region group id and hierarchy, isLive, price
			// group id and hierarchy, price variant group id and hierarchy, template id. The row
			// array below repeats this order.
			ISelectQuery selectQuery = new SelectQuery(translator, LockType.READ_LOCK);
			selectQuery.setTableName(translator.escapeReservedWords(locationMapping.getTableName()));
			selectQuery.addColumn(translator.escapeReservedWords(descriptionMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(locationIdMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(locationTypeMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(groupIdMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(groupHierarchyIdMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(isLiveMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(priceGroupIdMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(priceGroupHierarchyIdMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(priceGroupRegionIdMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(priceGroupRegionHierarchyIdMapping.getColumnName()));
			selectQuery.addColumn(translator.escapeReservedWords(templateIdMapping.getColumnName()));

			IJoinTableQuery joinLocationInventoryQuery = new JoinTableQuery(translator, LockType.READ_LOCK);
			joinLocationInventoryQuery.setTableName(translator.escapeReservedWords(locationInventoryMapping
					.getTableName()));
			// An inner join drops locations that have no inventory row, so they never appear in
			// the list.
			joinLocationInventoryQuery.setJoinType(JoinType.INNER_JOIN);

			// Joins location.locationId to locationInventory.locationKey.locationId.
			joinLocationInventoryQuery.addJoinClause(
					translator.escapeReservedWords(locationIdMapping.getColumnName()),
					translator.escapeReservedWords(inventoryLocationIdMapping.getColumnName()), false);
			selectQuery.addJoin(joinLocationInventoryQuery);

			List<IListFilter> listFilters = criteria.getFilters();
			ComparisonOperators operator;
			// Filter ids are resolved through this list's metadata, which turns each id into
			// property names on the Location mapping.
			IListMetaData listMetaData = this.getListMetaData("listDispatchAllowedLocations");
			IConfiguredFilterClause locationFilterClause = null;

			// First pass: adds a clause for each caller filter except the dispatch flag. A missing
			// operator defaults to EQUALS.
			for (IListFilter filter : listFilters)
			{
				operator = filter.getComparisonOperator() != null ? filter.getComparisonOperator()
						: ComparisonOperators.EQUALS;

				if (!filter.getId().equals(ALLOWED_DISPATCH_FROM_THIS_LOCATION_FILTER)) // added as a fixed filter below
				{
					IListFilterMetaData filterMetaData = listMetaData.getFilterMetaData(filter.getId());
					// Only the first property name of the filter metadata is used; any other names
					// are ignored.
					String propertyName = filterMetaData.getPropertyNames()[0];

					IPropertyMapping propertyMapping = locationMapping.getPropertyMapping(propertyName);
					// A filter whose property has no Location mapping aborts the whole list with a
					// NoEntityMapping DatabaseException.
					if (propertyMapping == null)
						throw new DatabaseException("NoEntityMapping", "No mapping for '" + propertyName
								+ "' property in " + locationInventoryMapping.getMappedEntityQName().getLocalPart());

					selectQuery.addFilter(new ConfiguredFilterClause(propertyMapping.getColumnName(), operator,
							propertyMapping.getColumnType()));
				}
			}

			// Fixed clause added after all caller clauses, so its placeholder is always the last
			// one. It carries the constant true and uses the join alias, so the column is read
			// from the inventory table rather than the location table.
			locationFilterClause = new ConfiguredFilterClause(
					translator.escapeReservedWords(allowDispatchFromThisLocationMapping.getColumnName()), true,
					ComparisonOperators.EQUALS, DataType.BOOLEAN);
			locationFilterClause.setAlias(joinLocationInventoryQuery.getJoinAlias());
			selectQuery.addFilter(locationFilterClause);

			// The SQL text is produced only after every clause exists. Adding a clause after this
			// point would leave it out of the statement.
			stmt = ((WrappedDBConnection) session.getConnection()).prepareStatement(selectQuery.getSQL(), true);

			// JDBC parameter indexes start at 1. The counter is incremented before each bind.
			int index = 0;

			// Second pass: must skip and visit filters exactly as the first pass did, so each
			// value lands on the placeholder of its own clause. If the two loops drift apart,
			// values bind to the wrong columns.
			for (IListFilter filter : listFilters)
			{
				if (!filter.getId().equals(ALLOWED_DISPATCH_FROM_THIS_LOCATION_FILTER)) 
				{

					IListFilterMetaData filterMetaData = listMetaData.getFilterMetaData(filter.getId());
					String propertyName = filterMetaData.getPropertyNames()[0];

					IPropertyMapping propertyMapping = locationMapping.getPropertyMapping(propertyName);
					if (propertyMapping == null)
						throw new DatabaseException("NoEntityMapping", "No mapping for '" + propertyName
								+ "' property in " + locationInventoryMapping.getMappedEntityQName().getLocalPart());

					index++;
					translator.bindVariable(stmt, index, filter.getValue(), propertyMapping.getColumnType());
				}
			}
			// The fixed clause's value goes to the final placeholder, matching the order in which
			// the clauses were added.
			index++;
			translator.bindVariable(stmt, index, locationFilterClause.getValue(), locationFilterClause.getColumnType(0));

			// Holds the result rows; each row is also given this list as its owning list.
			PagedArrayList resultList = new PagedArrayList(ALL_COLUMNS);
			rs = stmt.executeQuery();
			// Each row is read by mapping through the translator, not by column position. The
			// column-number notes only show the selection order.
			while (rs.next())
			{
				String description = (String) translator.retrieveVariable(rs, descriptionMapping,
						descriptionMapping.getColumnType()); // column 1
				String locationId = (String) translator.retrieveVariable(rs, locationIdMapping,
						locationIdMapping.getColumnType()); // column 2
				String locationType = (String) translator.retrieveVariable(rs, locationTypeMapping,
						locationTypeMapping.getColumnType()); // column 3
				String groupId = (String) translator.retrieveVariable(rs, groupIdMapping,
						groupIdMapping.getColumnType()); // column 4
				String groupHierarchyId = (String) translator.retrieveVariable(rs, groupHierarchyIdMapping,
						groupHierarchyIdMapping.getColumnType()); // column 5
				Boolean isLive = (Boolean) translator.retrieveVariable(rs, isLiveMapping, isLiveMapping.getColumnType()); // column 6
				String priceGroupId = (String) translator.retrieveVariable(rs, priceGroupIdMapping,
						priceGroupIdMapping.getColumnType()); // column 7
				String priceGroupHierarchyId = (String) translator.retrieveVariable(rs, priceGroupHierarchyIdMapping,
						priceGroupHierarchyIdMapping.getColumnType()); // column 8
				String priceGroupRegionId = (String) translator.retrieveVariable(rs, priceGroupRegionIdMapping,
						priceGroupRegionIdMapping.getColumnType()); // column 9
				String priceGroupRegionHierarchyId = (String) translator.retrieveVariable(rs,
						priceGroupRegionHierarchyIdMapping, priceGroupRegionHierarchyIdMapping.getColumnType()); // column 10
				String templateId = (String) translator.retrieveVariable(rs, templateIdMapping,
						templateIdMapping.getColumnType());

				// The row values follow the selection order, and the key is built from the
				// location id alone.
				IKeyedListElement element = new ListElement(resultList, new Object[]
				{ description, locationId, locationType, groupId, groupHierarchyId, isLive, priceGroupId,
						priceGroupHierarchyId, priceGroupRegionId, priceGroupRegionHierarchyId, templateId },
						new LocationKey(locationId));

				resultList.add(element);
			}
			return resultList;
		}
		catch (DatabaseException e)
		{
			// DatabaseExceptions are rethrown as they are, SQL errors are wrapped, and the finally
			// block runs on both paths.
			throw e;
		}
		catch (SQLException sqle)
		{
			throw new DatabaseException(sqle);
		}
		finally
		{
			// Closes the result set, then the statement, then commits. The commit runs even when
			// the query failed.
			DatabaseUtils.safeCloseResultSet(rs);
			DatabaseUtils.safeCloseStatement(stmt);
			DatabaseUtils.safeCommit(transaction);
		}
	}

	@Override
	public List<IKeyedListElement> list(String listName, IListCriteria criteria) throws DatabaseException
	{
		// Only "listDispatchAllowedLocations" is served. Any other list name gets null, not an
		// empty list.
		if (listName.equals("listDispatchAllowedLocations"))
		{
			return listDispatchAllowedLocations(criteria);
		}
		return null;
	}

	@Override
	public ICursorDataList<IKeyedListElement<?>> getCursorList(String listName, IListCriteria criteria)
			throws DatabaseException
	{
		return null;
	}

}
