/*
 * Builds one SQL SELECT from a list's entity mapping, data columns, joins, filters and criteria,
 * binds its parameters, and reads each row into a keyed list element. prepare resolves the entity
 * mapping, which also makes sure its tables exist, and constructs a Query, whose constructor
 * generates all the SQL. execute binds the parameters, readAll reads the rows, and countRows
 * counts the rows of every page of a paged query. Each new Query reads the DAO's settings, so they
 * must be set before prepare. When custom SQL is set, that SQL is wrapped as a derived table
 * aliased q and columns are read by label. Otherwise the entity table is aliased e, and each join
 * uses its id as its alias.
 */
package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DataAccessSession;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.query.FilterQueryBuilder;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.ICompoundListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.MatchTextValueFilter;
import com.lorvemex.core.listFilters.NullValueFilter;
import com.lorvemex.core.listFilters.SubqueryFilter;
import com.lorvemex.core.persistence.ColumnValues;
import com.lorvemex.core.persistence.DatabaseEntityPersister;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.PropertyAccessor;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.persistence.mapping.PropertyMapping;
import com.lorvemex.core.servers.IGroupByColumn;
import com.lorvemex.core.servers.IJoinListFilterMetaData;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListFilterMetaData;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.IOrderByProperty;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.servers.SubqueryListFilterMetaData;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

/**
 * The query engine of the list DAOs. It turns a list's entity mapping, data columns, joins, filters and criteria
 * into one SQL query and its parameters, and reads each row as an {@link IKeyedListElement} keyed by the entity's
 * key, with its data by the requested column names.
 * <p>
 * Property references are a property path of the listed entity ("userName.surname"), "XML", "id", or
 * "join:property" for a joined entity. A filter's properties come from the list metadata; a filter that the metadata
 * does not name applies to the property named like its identifier ("GroupTypeId" to groupTypeId), and one whose
 * metadata names a sub-query filter applies inside that sub-query.
 */
public abstract class AbstractDatabaseListDAO implements IListDAO
{
    private static final Logger logger = Logger.getLogger(AbstractDatabaseListDAO.class);
    /**
     * The alias of the entity table in a mapped query. CUSTOM_ALIAS is the alias of the derived
     * table that wraps custom SQL.
     */
    private static final String MAIN_ALIAS = "e";
    private static final String CUSTOM_ALIAS = "q";
    /**
     * Finds whether a sub-query already has a WHERE, so inner conditions are added with AND
     * instead. It matches only a WHERE with whitespace on both sides, in any case.
     */
    private static final Pattern WHERE = Pattern.compile("\\sWHERE\\s", Pattern.CASE_INSENSITIVE);

    protected final IDataAccessSession session;
    private String name;
    private IListMetaData listMetaData;
    private QName entityQName;
    /**
     * Never null: setDataColumns replaces null with an empty array, so build and readRow can loop
     * over it directly.
     */
    private String[] dataColumns = new String[0];
    private final List<IListFilter> filters = new ArrayList<IListFilter>();
    private final List<IEntityJoin> joins = new ArrayList<IEntityJoin>();
    private boolean cacheable = true;
    /**
     * When true, build selects no key, entity type or description columns, so readRow produces
     * elements with a null key and no description.
     */
    private boolean useSpecifiedDataColumnsOnly = false;
    /**
     * When set, this takes precedence over the group-by columns of the criteria.
     */
    private String[] groupByProperties;
    /**
     * The type used to bind the values of each custom query filter, by filter id. A filter without
     * an entry is bound by the Java class of each value, through typeOf.
     */
    private final Map<String, DataType> customQueryFilterTypes = new HashMap<String, DataType>();
    /**
     * Types for columns of the custom SQL that the entity mapping does not map. resolve uses them
     * only when the list has custom SQL.
     */
    private final Map<String, DataType> derivedColumnTypes = new HashMap<String, DataType>();
    /**
     * When non-null, the list is custom: this SQL becomes the derived table q, and mapped columns
     * are read from q by column name.
     */
    private String sql;
    /**
     * Replaces the default "SELECT *" that goes before FROM in a custom query.
     */
    private String selectOutputColumnSql;

    /**
     * @param session
     *            The session whose connection runs the queries.
     */
    protected AbstractDatabaseListDAO(IDataAccessSession session)
    {
        this.session = session;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void setListMetaData(IListMetaData listMetaData)
    {
        this.listMetaData = listMetaData;
    }

    @Override
    public void setEntityQName(QName entityQName)
    {
        this.entityQName = entityQName;
    }

    @Override
    public void setCacheable(boolean cacheable)
    {
        this.cacheable = cacheable;
    }

    @Override
    public void setUseSpecifiedDataColumnsOnly(boolean useSpecifiedDataColumnsOnly)
    {
        this.useSpecifiedDataColumnsOnly = useSpecifiedDataColumnsOnly;
    }

    @Override
    public void setGroupByProperties(String[] groupByProperties)
    {
        this.groupByProperties = groupByProperties;
    }

    @Override
    public void setCustomQueryFilterDataType(String filterId, DataType type)
    {
        customQueryFilterTypes.put(filterId, type);
    }

    @Override
    public void setSql(String sql)
    {
        this.sql = sql;
    }

    @Override
    public void setSelectOutputColumnSql(String selectOutputColumnSql)
    {
        this.selectOutputColumnSql = selectOutputColumnSql;
    }

    @Override
    public void setDerivedColumnType(String column, DataType type)
    {
        derivedColumnTypes.put(column, type);
    }

    @Override
    public List<IListFilter> getFilters()
    {
        // Returns the list itself, so filters that callers add to it take part in the next
        // prepare.
        return filters;
    }

    @Override
    public void setDataColumns(String[] dataColumns)
    {
        this.dataColumns = dataColumns == null ? new String[0] : dataColumns;
    }

    @Override
    public String[] getDataColumns()
    {
        return dataColumns;
    }

    @Override
    public void addJoin(IEntityJoin join)
    {
        joins.add(join);
    }

    /**
     * Build the query of the list for criteria.
     *
     * @param criteria
     *            The criteria, or null.
     * @return The query.
     * @throws DatabaseException
     *             If a mapping, property or filter is unknown.
     */
    protected Query prepare(IListCriteria criteria) throws DatabaseException
    {
        if (entityQName == null)
        {
            throw new DatabaseException("ConfigurationError", "The list has no entity");
        }
        // Throws NoEntityMapping when the entity is not mapped, before any SQL is built.
        IEntityMapping mapping = mapping(entityQName);
        // All SQL is generated in this constructor, so unknown properties, joins and filters fail
        // here rather than at execution.
        return new Query(mapping, criteria);
    }

    /**
     * Run a query and read all its rows.
     *
     * @param query
     *            The query.
     * @param result
     *            The list the rows are added to.
     * @throws DatabaseException
     *             If the query fails.
     */
    protected void readAll(Query query, List<IKeyedListElement> result) throws DatabaseException
    {
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            statement = query.execute();
            rs = statement.executeQuery();
            while (rs.next())
            {
                // When the result list is itself an IBaseDataList, it becomes the owner of each
                // element. Otherwise readRow creates an owner for each row.
                result.add(query.readRow(rs, (IBaseDataList) (result instanceof IBaseDataList ? result : null)));
            }
        }
        catch (SQLException e)
        {
            // A SQLException from execution or reading is turned into a DatabaseException by the
            // session's translator.
            throw session.getQueryTranslator().translateException(e);
        }
        finally
        {
            // The result set is closed before its statement. Both helpers accept null when execute
            // failed early.
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    private IEntityMapping mapping(QName qname) throws DatabaseException
    {
        // Tables are created only when the session is a DataAccessSession. Other sessions get the
        // mapping without any schema check.
        IEntityMapping mapping = MappingManager.getInstance().getMapping(qname);
        if (mapping == null)
        {
            throw new DatabaseException("NoEntityMapping", "No entity mapping exists for " + qname);
        }
        if (session instanceof DataAccessSession)
        {
            ((DataAccessSession) session).ensureSchema(mapping);
        }
        return mapping;
    }

    /**
     * A column the query refers to.
     */
    private static final class ColumnRef
    {
        /**
         * The SQL text used in SELECT, WHERE, GROUP BY, ORDER BY and ON clauses.
         */
        final String expression;
        /**
         * The AS alias in the select list and the name used to read the column back. It is null
         * for references used only in conditions or ordering.
         */
        final String label;
        /**
         * Gives the column type for binding and reading, and the conversions in ColumnValues.
         */
        final IPropertyMapping mapping;
        // The enum type of a text column's property of the listed entity, whose values are read as its constants.
        Class<?> enumType;

        ColumnRef(String expression, String label, IPropertyMapping mapping)
        {
            this.expression = expression;
            this.label = label;
            this.mapping = mapping;
        }
    }

    /**
     * A join of the query with its mapping.
     */
    private final class JoinInfo
    {
        final IEntityJoin join;
        /**
         * The enclosing join of a nested join, or null for a top-level join. Unqualified local
         * references resolve against it.
         */
        final JoinInfo parent;
        final IEntityMapping entityMapping;
        /**
         * Non-null only for a CollectionJoin. The join then reads the collection's table instead
         * of the entity's table.
         */
        final ICollectionMapping collectionMapping;
        /**
         * Whether the join is written into FROM. It starts as the join's forced setting and
         * becomes true once any resolved reference uses the join or a join nested in it.
         */
        boolean applicable;

        JoinInfo(IEntityJoin join, JoinInfo parent) throws DatabaseException
        {
            this.join = join;
            this.parent = parent;
            this.entityMapping = mapping(join.getEntityQName());
            this.collectionMapping = join instanceof CollectionJoin
                            ? entityMapping.getCollectionMapping(((CollectionJoin) join).getCollectionId()) : null;
            if (join instanceof CollectionJoin && collectionMapping == null)
            {
                // A CollectionJoin whose collection id the entity does not map fails at once,
                // rather than producing SQL on a missing table.
                throw new DatabaseException("NoEntityMapping", "No collection mapping '"
                                + ((CollectionJoin) join).getCollectionId() + "' in " + join.getEntityQName());
            }
            this.applicable = join.isForcedApplicable();
        }

        IPropertyMapping property(String path)
        {
            // A collection join looks properties up only in its collection mapping. Otherwise
            // findProperty also accepts "XML", "id" and column names.
            if (collectionMapping != null)
            {
                return collectionMapping.getPropertyMapping(path);
            }
            return findProperty(entityMapping, path);
        }

        String table()
        {
            return collectionMapping != null ? collectionMapping.getTableName() : entityMapping.getTableName();
        }
    }

    /**
     * The query of one list call.
     */
    protected final class Query
    {
        private final IEntityMapping mapping;
        private final IListCriteria criteria;
        private final IQueryTranslator translator = session.getQueryTranslator();
        /**
         * Fixed when the Query is built, so changing setSql later does not affect a Query already
         * built.
         */
        private final boolean custom = sql != null;
        /**
         * Insertion order puts each parent before its nested joins, because addJoinInfo stores a
         * join before recursing. FROM therefore names a parent alias before any join that refers
         * to it.
         */
        private final Map<String, JoinInfo> joinInfos = new LinkedHashMap<String, JoinInfo>();
        /**
         * Labelled k0, k1 and so on, in the order the key properties appear in the mapping;
         * readKey sets them on the key in that order.
         */
        private final List<ColumnRef> keyColumns = new ArrayList<ColumnRef>();
        private ColumnRef entityTypeColumn;
        private ColumnRef descriptionColumn;
        private final List<ColumnRef> dataRefs = new ArrayList<ColumnRef>();
        /**
         * Parameters of the WHERE clause in text order: the entity type restriction first, then
         * each filter clause.
         */
        private final List<Object[]> whereParameters = new ArrayList<Object[]>();
        /**
         * Values of the custom query filters, in filter order. Each sub-query filter takes values
         * from the front for its own placeholders, and whatever remains is bound to the custom
         * SQL.
         */
        private final LinkedList<Object[]> customParameters = new LinkedList<Object[]>();
        // The filters that apply inside a sub-query filter, from the list and its criteria, groups included.
        private final List<IListFilter> subqueryFilters = new ArrayList<IListFilter>();
        private String whereSql = "";
        private String orderSql = "";
        private String groupSql = "";
        private String statementSql;
        private List<Object[]> parameters;
        /**
         * Both stay 0 unless the criteria ask for a page.
         */
        private int rowsPerPage = 0;
        private int rowOffset = 0;

        Query(IEntityMapping mapping, IListCriteria criteria) throws DatabaseException
        {
            this.mapping = mapping;
            this.criteria = criteria;
            // Every join is registered before build, so that resolve can find any join id that the
            // columns, filters and ordering use.
            for (IEntityJoin join : joins)
            {
                addJoinInfo(join, null);
            }
            build();
        }

        private void addJoinInfo(IEntityJoin join, JoinInfo parent) throws DatabaseException
        {
            JoinInfo info = new JoinInfo(join, parent);
            // A later join with the same id replaces the earlier entry.
            joinInfos.put(join.getId(), info);
            for (IEntityJoin nested : join.getJoins())
            {
                addJoinInfo(nested, info);
            }
        }

        /**
         * @return The labels of the data columns, in order.
         */
        String[] getDataColumnNames()
        {
            return dataColumns;
        }

        private void build() throws DatabaseException
        {
            List<String> select = new ArrayList<String>();
            if (!useSpecifiedDataColumnsOnly)
            {
                // Counts only key properties, so two keys get the labels k0 and k1 whatever lies
                // between them.
                int index = 0;
                for (IPropertyMapping property : mapping.getPropertyMappings())
                {
                    if (property.getIsKey())
                    {
                        ColumnRef ref = column(null, property, "k" + index++);
                        keyColumns.add(ref);
                    }
                    else if (property.getIsEntityType())
                    {
                        entityTypeColumn = column(null, property, "et");
                    }
                    else if (property.getIsDescriptionProperty() && descriptionColumn == null)
                    {
                        descriptionColumn = column(null, property, "ds");
                    }
                }
            }
            for (int i = 0; i < dataColumns.length; i++)
            {
                // Data columns get the labels d0, d1 and so on, in the order of dataColumns.
                // readRow reads them back in the same order into the element's values.
                dataRefs.add(resolve(dataColumns[i], "d" + i));
            }

            List<String> conditions = new ArrayList<String>();
            // Added first, so its parameters come first among whereParameters and match the first
            // placeholders of the WHERE clause.
            restrictEntityNames(conditions, whereParameters, MAIN_ALIAS, mapping, entityQName);
            // The list's own filters come before the criteria's filters, and the WHERE clause
            // keeps that order.
            List<IListFilter> all = new ArrayList<IListFilter>(filters);
            if (criteria != null && criteria.getFilters() != null)
            {
                all.addAll(criteria.getFilters());
            }
            // Collected before any clause is built, because a sub-query filter's clause needs all
            // of its inner filters, wherever they appear in the list.
            addSubqueryFilters(all);
            for (IListFilter filter : all)
            {
                if (filter.isCustomQueryFilter())
                {
                    DataType type = customQueryFilterTypes.get(filter.getId());
                    // A custom filter with null values still binds one null, so its placeholder is
                    // filled.
                    Object[] values = filter.getValues() == null ? new Object[] { null } : filter.getValues();
                    for (Object value : values)
                    {
                        // Example: a filter with values {5, "x"} and no declared type adds (5,
                        // INTEGER) and then ("x", STRING).
                        customParameters.add(new Object[] { value, type != null ? type : typeOf(value) });
                    }
                }
            }
            for (IListFilter filter : all)
            {
                if (!filter.isCustomQueryFilter())
                {
                    // Only top-level filters are checked here, and all of them before any clause
                    // is built, so a required filter with no value fails even when an earlier
                    // filter is valid.
                    checkRequired(filter);
                }
            }
            for (IListFilter filter : all)
            {
                if (!filter.isCustomQueryFilter() && filter.isApplicable())
                {
                    // clause returns null for filters that add nothing to the WHERE clause, such
                    // as empty compounds, filters applied inside a sub-query, and filters that the
                    // custom SQL consumes.
                    String clause = clause(filter, whereParameters);
                    if (clause != null)
                    {
                        conditions.add(clause);
                    }
                }
            }
            if (!conditions.isEmpty())
            {
                // Top-level conditions are combined with AND. Example: a restriction and one
                // filter give " WHERE e.type IN (?) AND e.code = ?".
                whereSql = " WHERE " + String.join(" AND ", conditions);
            }

            List<String> groupBy = new ArrayList<String>();
            if (groupByProperties != null)
            {
                groupBy.addAll(Arrays.asList(groupByProperties));
            }
            else if (criteria != null && criteria.getGroupByColumns() != null)
            {
                for (IGroupByColumn column : criteria.getGroupByColumns())
                {
                    groupBy.add(column.getColumnName());
                }
            }
            if (!groupBy.isEmpty())
            {
                List<String> groups = new ArrayList<String>();
                for (String property : groupBy)
                {
                    // Group-by references are resolved like data columns, so a "join:property"
                    // reference makes its join applicable.
                    groups.add(resolve(property, null).expression);
                }
                groupSql = " GROUP BY " + String.join(", ", groups);
            }

            List<String> orders = new ArrayList<String>();
            if (criteria != null && criteria.getOrderByProperties() != null)
            {
                for (IOrderByProperty order : criteria.getOrderByProperties())
                {
                    if (order.getSortDirection() == SortDirection.NONE)
                    {
                        // A property with no sort direction is left out of ORDER BY.
                        continue;
                    }
                    orders.add(resolve(order.getPropertyName(), null).expression
                                    + (order.getSortDirection() == SortDirection.DESCENDING ? " DESC" : " ASC"));
                }
            }
            // A default order is added only when no order was given, the list is not custom, the
            // criteria do not suppress it, and there is no GROUP BY. It uses the sort properties
            // ascending, or the key columns when the mapping has no sort property.
            if (orders.isEmpty() && !custom && (criteria == null || !criteria.isSuppressDefaultOrderBy())
                            && groupSql.isEmpty())
            {
                for (IPropertyMapping property : mapping.getPropertyMappings())
                {
                    if (property.getIsSortProperty())
                    {
                        orders.add(column(null, property, null).expression + " ASC");
                    }
                }
                if (orders.isEmpty())
                {
                    for (ColumnRef key : keyColumns)
                    {
                        orders.add(key.expression + " ASC");
                    }
                }
            }
            if (!orders.isEmpty())
            {
                orderSql = " ORDER BY " + String.join(", ", orders);
            }

            StringBuilder text = new StringBuilder();
            parameters = new ArrayList<Object[]>();
            if (custom)
            {
                // In a custom query, the selected columns come from selectOutputColumnSql or "*",
                // read from the wrapped SQL aliased q.
                text.append(selectOutputColumnSql != null ? selectOutputColumnSql : "SELECT *").append(" FROM (")
                                .append(sql).append(") ").append(CUSTOM_ALIAS);
                // The custom SQL's placeholders come before any WHERE placeholder in the text, so
                // their values are bound first.
                parameters.addAll(customParameters);
            }
            else
            {
                for (ColumnRef ref : keyColumns)
                {
                    select.add(ref.expression + " AS " + ref.label);
                }
                if (entityTypeColumn != null)
                {
                    select.add(entityTypeColumn.expression + " AS " + entityTypeColumn.label);
                }
                if (descriptionColumn != null)
                {
                    select.add(descriptionColumn.expression + " AS " + descriptionColumn.label);
                }
                for (ColumnRef ref : dataRefs)
                {
                    select.add(ref.expression + " AS " + ref.label);
                }
                if (select.isEmpty())
                {
                    // With nothing to select, for example with specified columns only and none
                    // given, "SELECT 1" keeps the statement valid.
                    select.add("1");
                }
                text.append(criteria != null && criteria.isDistinct() ? "SELECT DISTINCT " : "SELECT ")
                                .append(String.join(", ", select)).append(" FROM ")
                                .append(translator.escapeReservedWords(mapping.getTableName())).append(' ')
                                .append(MAIN_ALIAS);
                // Join conditions come before WHERE in the text, so appendJoins adds their
                // parameters before whereParameters.
                appendJoins(text, parameters);
            }
            text.append(whereSql);
            parameters.addAll(whereParameters);
            text.append(groupSql);
            // Captured before ORDER BY and LIMIT, so the count query counts every matching row and
            // binds the same parameters.
            String unordered = text.toString();
            text.append(orderSql);

            PageInfo page = criteria == null ? null : criteria.getPageInfo();
            // Example: 20 rows per page at offset 40 gives " LIMIT 20 OFFSET 40". A negative
            // offset becomes 0. Only a paged query gets a count query.
            if (page != null && page.getRowsPerPage() > 0)
            {
                rowsPerPage = page.getRowsPerPage();
                rowOffset = Math.max(0, page.getRowOffset());
                text.append(" LIMIT ").append(rowsPerPage).append(" OFFSET ").append(rowOffset);
                countSql = "SELECT COUNT(*) FROM (" + unordered + ") c";
            }
            else if (criteria != null && criteria.getMaxRows() > 0)
            {
                // maxRows applies only when the query is not paged, and then no count query is
                // built.
                text.append(" LIMIT ").append(criteria.getMaxRows());
            }
            statementSql = text.toString();
            logger.log(300, "List query: " + statementSql);
        }

        /**
         * Null unless the query is paged; countRows returns -1 in that case.
         */
        private String countSql;

        /**
         * @return The statement of the query, with its parameters bound.
         * @throws SQLException
         *             If it cannot be prepared.
         * @throws DatabaseException
         *             If a parameter cannot be bound.
         */
        PreparedStatement execute() throws SQLException, DatabaseException
        {
            // The statement is forward-only and read-only, and the caller closes it. If binding
            // fails, it is closed here before the exception is rethrown.
            PreparedStatement statement = session.getConnection().prepareStatement(statementSql, false);
            try
            {
                bind(statement);
            }
            catch (SQLException | DatabaseException | RuntimeException e)
            {
                DatabaseUtils.safeCloseStatement(statement);
                throw e;
            }
            return statement;
        }

        private void bind(PreparedStatement statement) throws SQLException, DatabaseException
        {
            for (int i = 0; i < parameters.size(); i++)
            {
                // Each parameter is a pair {value, DataType}. JDBC parameter indexes start at 1,
                // so entry i is bound at i + 1.
                translator.bindVariable(statement, i + 1, parameters.get(i)[0], (DataType) parameters.get(i)[1]);
            }
        }

        /**
         * Count the rows of all pages, when the query reads one page.
         *
         * @return The number of rows, or -1 if the query is not paged.
         * @throws DatabaseException
         *             If the count fails.
         */
        int countRows() throws DatabaseException
        {
            if (countSql == null)
            {
                return -1;
            }
            PreparedStatement statement = null;
            ResultSet rs = null;
            try
            {
                statement = session.getConnection().prepareStatement(countSql, false);
                // The count query binds the same parameter list, which fits because LIMIT and
                // OFFSET are written as literals, not placeholders.
                bind(statement);
                rs = statement.executeQuery();
                // A count query that returns no row counts as 0.
                return rs.next() ? rs.getInt(1) : 0;
            }
            catch (SQLException e)
            {
                throw translator.translateException(e);
            }
            finally
            {
                DatabaseUtils.safeCloseResultSet(rs);
                DatabaseUtils.safeCloseStatement(statement);
            }
        }

        int getRowsPerPage()
        {
            return rowsPerPage;
        }

        int getRowOffset()
        {
            return rowOffset;
        }

        /**
         * Read the current row.
         *
         * @param rs
         *            The result set.
         * @param list
         *            The list the row belongs to, or null.
         * @return The row.
         * @throws SQLException
         *             If a column cannot be read.
         * @throws DatabaseException
         *             If a value cannot be converted.
         */
        IKeyedListElement<?> readRow(ResultSet rs, IBaseDataList list) throws SQLException, DatabaseException
        {
            Object[] values = new Object[dataRefs.size()];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = read(rs, dataRefs.get(i));
            }
            // There is no key when key columns were not selected, that is, with specified data
            // columns only.
            IEntityKey key = keyColumns.isEmpty() ? null : readKey(rs);
            String description = descriptionColumn == null ? null : (String) read(rs, descriptionColumn);
            // Without an owner list, each row gets a new DataList over the data column names.
            IBaseDataList owner = list != null ? list : new DataList<Object>(dataColumns);
            return new ListElement<IEntityKey>(owner, values, key, description);
        }

        private IEntityKey readKey(ResultSet rs) throws SQLException, DatabaseException
        {
            // The key's entity comes from the row's entity type column when it can be read as a
            // QName, so a row of a subtype gets that subtype's key. Otherwise the listed entity is
            // used.
            QName rowEntity = entityQName;
            if (entityTypeColumn != null && hasLabel(rs, entityTypeColumn.label))
            {
                Object stored = read(rs, entityTypeColumn);
                if (stored instanceof QName)
                {
                    rowEntity = (QName) stored;
                }
            }
            IEntityKey key;
            try
            {
                key = EntityFactory.getInstance().getEntityKeyByName(rowEntity);
            }
            catch (UnknownEntityException e)
            {
                // When no key is registered for the row's entity, the mapping's key entity is
                // created instead; if that is missing too, the row fails with UnknownEntity.
                if (mapping.getMappedEntityKeyQName() == null)
                {
                    throw new DatabaseException("UnknownEntity", "No key for " + rowEntity, e);
                }
                try
                {
                    key = (IEntityKey) EntityFactory.getInstance().getEntityByName(mapping.getMappedEntityKeyQName());
                }
                catch (UnknownEntityException unknownKey)
                {
                    throw new DatabaseException("UnknownEntity", "No key for " + rowEntity, unknownKey);
                }
            }
            for (ColumnRef ref : keyColumns)
            {
                // In a custom query whose SQL lacks a key column, the row has no key rather than a
                // partial one.
                if (!hasLabel(rs, ref.label))
                {
                    return null;
                }
                PropertyAccessor.setValue(key, ref.mapping.getPropertyName(), read(rs, ref));
            }
            key.markDirty();
            return key;
        }

        private boolean hasLabel(ResultSet rs, String label) throws SQLException
        {
            // A mapped query selects every label itself, so the result set metadata is searched
            // only for custom SQL.
            if (!custom)
            {
                return true;
            }
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
            {
                // Labels are compared ignoring case, because column label case depends on the
                // database.
                if (rs.getMetaData().getColumnLabel(i).equalsIgnoreCase(label))
                {
                    return true;
                }
            }
            return false;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        private Object read(ResultSet rs, ColumnRef ref) throws SQLException, DatabaseException
        {
            // A column that the custom SQL does not return reads as null instead of failing.
            if (custom && !hasLabel(rs, ref.label))
            {
                return null;
            }
            Object value = translator.retrieveVariable(rs, ref.label, ref.mapping.getColumnType());
            if (ref.mapping.getIsObjectXML())
            {
                // XML object columns are parsed by readXML and skip the fromColumn conversion and
                // enum handling.
                return DatabaseEntityPersister.readXML(ref.mapping, value);
            }
            value = ColumnValues.fromColumn(ref.mapping, value);
            if (ref.enumType != null && value instanceof String)
            {
                // Empty text reads as null. Any other text must be the exact name of an enum
                // constant, because Enum.valueOf throws IllegalArgumentException otherwise.
                return "".equals(value) ? null : Enum.valueOf((Class<Enum>) ref.enumType, (String) value);
            }
            return value;
        }

        private ColumnRef column(JoinInfo join, IPropertyMapping property, String label)
        {
            String column = translator.escapeReservedWords(property.getColumnName());
            if (custom)
            {
                // In a custom query, a column is addressed in q by its own name, and a joined
                // column by the alias FilterQueryBuilder gives it. That name is also the read
                // label, and any label passed in is not used.
                String name = join == null ? property.getColumnName()
                                : FilterQueryBuilder.getJoinedColumnAlias(join.join.getId(), property.getColumnName());
                return new ColumnRef(CUSTOM_ALIAS + "." + translator.escapeReservedWords(name), name, property);
            }
            // In a mapped query, the column is qualified by e or the join id, and is labelled by
            // the given label or by its escaped column name.
            return new ColumnRef((join == null ? MAIN_ALIAS : join.join.getId()) + "." + column,
                            label != null ? label : column, property);
        }

        private ColumnRef resolve(String reference, String label) throws DatabaseException
        {
            int colon = reference.indexOf(DatabaseUtils.JOIN_PROPERTY_SEPARATOR);
            // Only a colon after the first character marks a join. Example: "Region1:level" finds
            // join Region1 and resolves level on its mapping, while ":level" is looked up on the
            // listed entity.
            if (colon > 0)
            {
                String joinId = reference.substring(0, colon);
                String path = reference.substring(colon + 1);
                JoinInfo join = joinInfos.get(joinId);
                if (join == null)
                {
                    throw new DatabaseException("UnknownJoin", "The list has no join '" + joinId + "' for "
                                    + reference);
                }
                IPropertyMapping property = join.property(path);
                if (property == null)
                {
                    throw new DatabaseException("UnknownProperty", "The entity of join '" + joinId
                                    + "' maps no property " + path);
                }
                // Any resolved join reference puts that join and all its parents into FROM.
                markApplicable(join);
                return column(join, property, label);
            }
            IPropertyMapping property = findProperty(mapping, reference);
            if (property == null)
            {
                DataType derived = derivedColumnTypes.get(reference);
                if (custom && derived != null)
                {
                    property = new PropertyMapping(reference, reference, derived, 0);
                }
                else
                {
                    throw new DatabaseException("UnknownProperty", "The mapping of " + mapping.getMappedEntityQName()
                                    + " maps no property " + reference);
                }
            }
            ColumnRef ref = column(null, property, label);
            try
            {
                // The enum type comes from the listed entity's class for this property path. If
                // that lookup fails, the failure is logged at level 300 and the column is read
                // without enum conversion. Join references never get an enum type.
                Class<?> type = PropertyAccessor.getType(
                                EntityFactory.getInstance().getEntityByName(entityQName).getClass(), reference);
                ref.enumType = type != null && type.isEnum() ? type : null;
            }
            catch (UnknownEntityException | RuntimeException e)
            {
                logger.log(300, "No type of " + reference + " in " + entityQName, e);
            }
            return ref;
        }

        private void markApplicable(JoinInfo join)
        {
            // Walks up through the parents, because a nested join can only appear in FROM together
            // with the joins it hangs from.
            for (JoinInfo current = join; current != null; current = current.parent)
            {
                current.applicable = true;
            }
        }

        private void checkRequired(IListFilter filter) throws DatabaseException
        {
            IListFilterMetaData meta = metaData(filter);
            // A filter with no metadata is never required.
            if (meta != null && meta.isRequired() && !filter.isApplicable())
            {
                throw new DatabaseException("MissingFilter", "The list needs a value for the filter " + filter.getId());
            }
        }

        private String clause(IListFilter filter, List<Object[]> params) throws DatabaseException
        {
            if (filter instanceof ICompoundListFilter)
            {
                // Parts are handled recursively; only applicable, non-custom parts count. A
                // compound with no usable part returns null, so it adds nothing to the WHERE
                // clause.
                List<String> parts = new ArrayList<String>();
                for (IListFilter part : ((ICompoundListFilter) filter).getFilters())
                {
                    if (part.isApplicable() && !part.isCustomQueryFilter())
                    {
                        String clause = clause(part, params);
                        if (clause != null)
                        {
                            parts.add(clause);
                        }
                    }
                }
                if (parts.isEmpty())
                {
                    return null;
                }
                return "(" + String.join(((ICompoundListFilter) filter).isOrFilters() ? " OR " : " AND ", parts) + ")";
            }
            if (filter instanceof SubqueryFilter)
            {
                SubqueryFilter subquery = (SubqueryFilter) filter;
                // The outer column that the sub-query's result is tested against may belong to a
                // join.
                String property = subquery.getJoinId() != null
                                ? DatabaseUtils.createJoinProperty(subquery.getJoinId(), subquery.getPropertyName())
                                : subquery.getPropertyName();
                ColumnRef ref = resolve(property, null);
                // The number of placeholders is the number of "?" characters in the sub-query SQL.
                // Example: SQL with two "?" moves the first two custom filter values into params,
                // in order, stopping early if fewer remain.
                int placeholders = subquery.getSql().length() - subquery.getSql().replace("?", "").length();
                for (int i = 0; i < placeholders && !customParameters.isEmpty(); i++)
                {
                    params.add(customParameters.removeFirst());
                }
                List<String> inner = new ArrayList<String>();
                for (IListFilter part : subqueryFilters)
                {
                    // The cast holds because addSubqueryFilters collects only filters whose
                    // metadata is a SubqueryListFilterMetaData.
                    SubqueryListFilterMetaData meta = (SubqueryListFilterMetaData) metaData(part);
                    // Only applicable filters whose metadata names this sub-query's id become its
                    // inner conditions, on columns of the sub-query's alias.
                    if (meta.getSubqueryId().equals(subquery.getId()) && part.isApplicable())
                    {
                        inner.add(conditions(part, subqueryColumns(meta), params));
                    }
                }
                String sql = subquery.getSql();
                if (!inner.isEmpty())
                {
                    // Inner conditions are joined with AND, after the existing WHERE or after a
                    // new one.
                    sql += (WHERE.matcher(sql).find() ? " AND " : " WHERE ") + String.join(" AND ", inner);
                }
                return ref.expression + " IN (" + sql + ")";
            }
            if (metaData(filter) instanceof SubqueryListFilterMetaData)
            {
                // The filter applies inside the sub-query filter that its metadata names.
                return null;
            }
            List<ColumnRef> refs = filterColumns(filter);
            if (refs.isEmpty())
            {
                // The list metadata names the filter with no properties: the list's own SQL takes its value.
                return null;
            }
            return conditions(filter, refs, params);
        }

        private String conditions(IListFilter filter, List<ColumnRef> refs, List<Object[]> params)
        {
            Object[] values = filter.getValues();
            // Key mode applies when there are several columns and the single value is an entity
            // key. Each column is then compared with one part of that key.
            boolean key = refs.size() > 1 && values != null && values.length == 1 && values[0] instanceof IEntityKey;
            List<String> alternatives = new ArrayList<String>();
            for (ColumnRef ref : refs)
            {
                if (key)
                {
                    // An entity key compares each property with the key's part of the same name, all at once.
                    String path = ref.mapping.getPropertyName();
                    // Example: a column for property "owner.code" is compared with the key's
                    // "code" part, the text after the last dot.
                    values = new Object[] { PropertyAccessor.getValue(filter.getValues()[0],
                                    path.substring(path.lastIndexOf('.') + 1)) };
                }
                alternatives.add(condition(filter, ref, values, params));
            }
            // A key must match on every part, so the parts are joined with AND. Otherwise any of
            // the filter's properties may match, so they are joined with OR.
            return alternatives.size() == 1 ? alternatives.get(0)
                            : "(" + String.join(key ? " AND " : " OR ", alternatives) + ")";
        }

        private IListFilterMetaData metaData(IListFilter filter)
        {
            return listMetaData == null ? null : listMetaData.getFilterMetaData(filter.getId());
        }

        private void addSubqueryFilters(List<IListFilter> filters)
        {
            for (IListFilter filter : filters)
            {
                // Compound filters are searched recursively, so sub-query filters inside groups
                // are found. Custom query filters are left out.
                if (filter instanceof ICompoundListFilter)
                {
                    addSubqueryFilters(((ICompoundListFilter) filter).getFilters());
                }
                else if (metaData(filter) instanceof SubqueryListFilterMetaData && !filter.isCustomQueryFilter())
                {
                    subqueryFilters.add(filter);
                }
            }
        }

        private List<ColumnRef> subqueryColumns(SubqueryListFilterMetaData meta) throws DatabaseException
        {
            // Calling mapping here also makes sure the tables of the sub-query's entity exist.
            IEntityMapping owner = mapping(meta.getEntityQName());
            ICollectionMapping collection = meta.getCollectionId() == null ? null
                            : owner.getCollectionMapping(meta.getCollectionId());
            List<ColumnRef> refs = new ArrayList<ColumnRef>();
            for (String property : meta.getPropertyNames())
            {
                IPropertyMapping found = collection != null ? collection.getPropertyMapping(property)
                                : findProperty(owner, property);
                if (found == null)
                {
                    throw new DatabaseException("UnknownProperty", "The table " + meta.getAlias() + " of filter "
                                    + meta.getId() + " maps no property " + property);
                }
                // The column is qualified with the alias that the metadata gives for the
                // sub-query's table, and it has no label.
                refs.add(new ColumnRef(meta.getAlias() + "." + translator.escapeReservedWords(found.getColumnName()),
                                null, found));
            }
            return refs;
        }

        private String condition(IListFilter filter, ColumnRef ref, Object[] values, List<Object[]> params)
        {
            String column = ref.expression;
            // For properties that store empty text, a null test also matches the empty text
            // marker, so either form counts as null.
            String nullTest = ColumnValues.usesEmptyText(ref.mapping)
                            ? "(" + column + " IS NULL OR " + column + " = '" + ColumnValues.EMPTY_TEXT + "')"
                            : column + " IS NULL";
            if (filter instanceof NullValueFilter)
            {
                return nullTest;
            }
            ComparisonOperators operator = filter.getComparisonOperator();
            DataType type = ref.mapping.getColumnType();
            String test;
            // Each value is turned into a pattern and bound as STRING. Several values give LIKE
            // tests joined with OR.
            if (operator == ComparisonOperators.LIKE)
            {
                List<String> likes = new ArrayList<String>();
                for (Object value : values)
                {
                    likes.add(column + " LIKE ?");
                    params.add(new Object[] { MatchTextValueFilter.toPattern(value), DataType.STRING });
                }
                test = likes.size() == 1 ? likes.get(0) : "(" + String.join(" OR ", likes) + ")";
            }
            else if (operator == ComparisonOperators.IN || values.length > 1)
            {
                StringBuilder in = new StringBuilder(column)
                                .append(operator == ComparisonOperators.NOT_EQUALS ? " NOT IN (" : " IN (");
                if (values.length == 0)
                {
                    // An empty value list gives a condition that matches no row and binds no
                    // parameter.
                    return "1 = 0";
                }
                for (int i = 0; i < values.length; i++)
                {
                    in.append(i == 0 ? "?" : ", ?");
                    params.add(new Object[] { ColumnValues.toColumn(ref.mapping, values[i]), type });
                }
                test = in.append(')').toString();
            }
            else
            {
                // A single value uses the operator's own SQL; only values[0] is bound.
                test = column + " " + operator.getSql() + " ?";
                params.add(new Object[] { ColumnValues.toColumn(ref.mapping, values[0]), type });
            }
            // With isOrNull, rows whose column passes the null test also match.
            return filter.isOrNull() ? "(" + test + " OR " + nullTest + ")" : test;
        }

        private List<ColumnRef> filterColumns(IListFilter filter) throws DatabaseException
        {
            IListFilterMetaData meta = metaData(filter);
            String joinId = filter.getJoinId();
            // A join id set on the filter takes precedence over the one in its metadata.
            if (joinId == null && meta instanceof IJoinListFilterMetaData)
            {
                joinId = ((IJoinListFilterMetaData) meta).getJoinId();
            }
            String[] properties = meta != null ? meta.getPropertyNames() : null;
            if (properties == null)
            {
                // A filter without metadata properties is matched to a property by its id. An id
                // that matches no property fails with UnknownFilter.
                String property = defaultProperty(filter.getId(), joinId);
                if (property == null)
                {
                    throw new DatabaseException("UnknownFilter", "The list of " + entityQName
                                    + " takes no filter " + filter.getId());
                }
                properties = new String[] { property };
            }
            List<ColumnRef> refs = new ArrayList<ColumnRef>();
            for (String property : properties)
            {
                // Unqualified properties are prefixed with the join id; a property that already
                // names a join is kept as it is.
                refs.add(resolve(joinId != null && property.indexOf(DatabaseUtils.JOIN_PROPERTY_SEPARATOR) < 0
                                ? DatabaseUtils.createJoinProperty(joinId, property) : property,
                                null));
            }
            return refs;
        }

        private String defaultProperty(String filterId, String joinId)
        {
            List<IPropertyMapping> candidates;
            if (joinId != null)
            {
                JoinInfo join = joinInfos.get(joinId);
                if (join == null)
                {
                    return null;
                }
                candidates = join.collectionMapping != null ? join.collectionMapping.getPropertyMappings()
                                : join.entityMapping.getPropertyMappings();
            }
            else
            {
                candidates = mapping.getPropertyMappings();
            }
            List<String> names = new ArrayList<String>(Arrays.asList(filterId));
            // With a join, an id that starts with "Join" is also tried without that prefix.
            // Example: "JoinRegionId" tries "JoinRegionId" and then "RegionId".
            if (joinId != null && filterId.startsWith("Join") && filterId.length() > 4)
            {
                names.add(filterId.substring(4));
            }
            for (String id : names)
            {
                // Example: "GroupTypeId" becomes "groupTypeId". An exact path match wins at once.
                // Otherwise the first property whose last segment matches is used, or the first
                // whose dot-free path equals the id ignoring case, such as "group.typeId".
                // Properties with a case-insensitive column are skipped.
                String name = Character.toLowerCase(id.charAt(0)) + id.substring(1);
                String found = null;
                for (IPropertyMapping property : candidates)
                {
                    String path = property.getPropertyName();
                    if (path == null || property.getCaseInsensitiveColumnForProperty() != null)
                    {
                        continue;
                    }
                    if (path.equals(name))
                    {
                        return path;
                    }
                    String last = path.substring(path.lastIndexOf('.') + 1);
                    if ((last.equals(name) || path.replace(".", "").equalsIgnoreCase(id)) && found == null)
                    {
                        found = path;
                    }
                }
                if (found != null)
                {
                    return found;
                }
            }
            return null;
        }

        private void restrictEntityNames(List<String> conditions, List<Object[]> params, String alias,
                        IEntityMapping entityMapping, QName listed) throws DatabaseException
        {
            // Nothing is restricted when the listed entity is null or is the mapping's own entity.
            if (listed == null || listed.equals(entityMapping.getMappedEntityQName()))
            {
                return;
            }
            for (IPropertyMapping property : entityMapping.getPropertyMappings())
            {
                if (property.getIsEntityType())
                {
                    List<QName> names;
                    try
                    {
                        // Rows are limited to the entity names that EntityFactory gives for the
                        // listed entity as base. Each name is bound as its QName text, and only
                        // the first entity type column of the mapping is used.
                        names = EntityFactory.getInstance().getEntityQNamesForBase(listed);
                    }
                    catch (UnknownEntityException e)
                    {
                        throw new DatabaseException("UnknownEntity", "Unknown entity " + listed, e);
                    }
                    StringBuilder in = new StringBuilder(
                                    (custom ? CUSTOM_ALIAS : alias) + "."
                                                    + translator.escapeReservedWords(property.getColumnName()))
                                                    .append(" IN (");
                    for (int i = 0; i < names.size(); i++)
                    {
                        in.append(i == 0 ? "?" : ", ?");
                        params.add(new Object[] { names.get(i).toString(), DataType.STRING });
                    }
                    conditions.add(in.append(')').toString());
                    return;
                }
            }
        }

        private void appendJoins(StringBuilder text, List<Object[]> params) throws DatabaseException
        {
            // A join needed by an applicable join's conditions is applicable too: repeat until nothing changes.
            boolean changed = true;
            while (changed)
            {
                changed = false;
                for (JoinInfo join : joinInfos.values())
                {
                    if (join.applicable)
                    {
                        int before = countApplicable();
                        joinCondition(join, new ArrayList<Object[]>());
                        changed |= countApplicable() != before;
                    }
                }
            }
            for (JoinInfo join : joinInfos.values())
            {
                if (join.applicable)
                {
                    // The real pass writes each applicable join in map order, as "TYPE table alias
                    // ON condition", and collects its parameters.
                    text.append(' ').append(join.join.getJoinType().getSql()).append(' ')
                                    .append(translator.escapeReservedWords(join.table())).append(' ')
                                    .append(join.join.getId()).append(" ON ").append(joinCondition(join, params));
                }
            }
        }

        private int countApplicable()
        {
            int count = 0;
            for (JoinInfo join : joinInfos.values())
            {
                count += join.applicable ? 1 : 0;
            }
            return count;
        }

        private String joinCondition(JoinInfo join, List<Object[]> params) throws DatabaseException
        {
            List<String> parts = new ArrayList<String>();
            // A collection join matches each key column of the collection table with the property
            // of the same name on the local side: the parent join, or the listed entity for a
            // top-level join.
            if (join.collectionMapping != null)
            {
                IEntityMapping owner = join.entityMapping;
                for (IPropertyMapping property : join.collectionMapping.getPropertyMappings())
                {
                    if (property.getIsKey())
                    {
                        IPropertyMapping ownerColumn = findProperty(owner, property.getPropertyName());
                        if (ownerColumn == null)
                        {
                            throw new DatabaseException("UnknownProperty", "The mapping of " + owner
                                            .getMappedEntityQName() + " maps no property " + property.getPropertyName());
                        }
                        parts.add(join.join.getId() + "." + translator.escapeReservedWords(property.getColumnName())
                                        + " = " + local(join, property.getPropertyName()).expression);
                    }
                }
            }
            for (IJoinProperty property : join.join.getJoinProperties())
            {
                parts.add(joinProperty(join, property, params));
            }
            List<String> restriction = new ArrayList<String>();
            if (join.collectionMapping == null)
            {
                // An entity join is restricted to the entity names of its own entity, like the
                // main table.
                restrictEntityNames(restriction, params, join.join.getId(), join.entityMapping, join.join.getEntityQName());
            }
            parts.addAll(restriction);
            // A join without conditions is written with "1 = 1" so that the ON clause stays valid.
            return parts.isEmpty() ? "1 = 1" : String.join(" AND ", parts);
        }

        private String joinProperty(JoinInfo join, IJoinProperty property, List<Object[]> params)
                        throws DatabaseException
        {
            if (property instanceof ICompoundJoinProperty)
            {
                ICompoundJoinProperty compound = (ICompoundJoinProperty) property;
                List<String> parts = new ArrayList<String>();
                for (IJoinProperty part : compound.getJoinProperties())
                {
                    parts.add(joinProperty(join, part, params));
                }
                // An empty compound yields "1 = 1". Otherwise the parts are joined with the
                // compound's OR or AND inside parentheses.
                return parts.isEmpty() ? "1 = 1"
                                : "(" + String.join(compound.getOperator() == IJoinProperty.Operator.OR ? " OR "
                                                : " AND ", parts) + ")";
            }
            if (property instanceof IConstantJoinProperty)
            {
                IConstantJoinProperty constant = (IConstantJoinProperty) property;
                // A constant is compared with either the local side or this join's side, and its
                // value is converted and bound with that column's type.
                ColumnRef ref = constant.isLocal() ? local(join, constant.getProperty())
                                : joined(join, constant.getProperty());
                params.add(new Object[] { ColumnValues.toColumn(ref.mapping, constant.getValue()),
                                          ref.mapping.getColumnType() });
                return ref.expression + " " + constant.getComparisonOperator().getSql() + " ?";
            }
            // Any other join property is treated as a pair of columns, local on the left and
            // joined on the right.
            IPropertyJoinProperty pair = (IPropertyJoinProperty) property;
            return local(join, pair.getLocalProperty()).expression + " " + pair.getComparisonOperator().getSql() + " "
                            + joined(join, pair.getJoinedProperty()).expression;
        }

        private ColumnRef local(JoinInfo join, String reference) throws DatabaseException
        {
            // An unqualified local reference means the parent join for a nested join, or the
            // listed entity for a top-level join.
            if (reference.indexOf(DatabaseUtils.JOIN_PROPERTY_SEPARATOR) > 0 || join.parent == null)
            {
                return resolve(reference, null);
            }
            return resolve(DatabaseUtils.createJoinProperty(join.parent.join.getId(), reference), null);
        }

        private ColumnRef joined(JoinInfo join, String reference) throws DatabaseException
        {
            // An unqualified joined reference means a property of this join.
            if (reference.indexOf(DatabaseUtils.JOIN_PROPERTY_SEPARATOR) > 0)
            {
                return resolve(reference, null);
            }
            return resolve(DatabaseUtils.createJoinProperty(join.join.getId(), reference), null);
        }
    }

    /**
     * Find the mapping of a property path, or of "XML", "id" or a column name.
     *
     * @param mapping
     *            The entity mapping.
     * @param reference
     *            The reference.
     * @return The property mapping, or null.
     */
    static IPropertyMapping findProperty(IEntityMapping mapping, String reference)
    {
        // Lookups are tried in order: the property path, then "XML" for the object-XML property,
        // then "id" for the primary key, and last the reference as a column name.
        IPropertyMapping property = mapping.getPropertyMapping(reference);
        if (property != null)
        {
            return property;
        }
        for (IPropertyMapping candidate : mapping.getPropertyMappings())
        {
            if (("XML".equals(reference) && candidate.getIsObjectXML())
                            || ("id".equals(reference) && candidate.getIsPrimaryKey()))
            {
                return candidate;
            }
        }
        return mapping.getColumnMapping(reference);
    }

    /**
     * Used for custom filter values without a declared type. Integer, Long, Boolean and Date map
     * to their types, and any other value, null included, binds as STRING.
     */
    private static DataType typeOf(Object value)
    {
        if (value instanceof Integer)
        {
            return DataType.INTEGER;
        }
        if (value instanceof Long)
        {
            return DataType.LONG;
        }
        if (value instanceof Boolean)
        {
            return DataType.BOOLEAN;
        }
        if (value instanceof java.util.Date)
        {
            return DataType.DATE;
        }
        return DataType.STRING;
    }
}
