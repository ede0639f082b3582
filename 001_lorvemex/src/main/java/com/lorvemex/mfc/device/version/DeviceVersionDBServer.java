/*
 * Reads and purges device version records, each stored as a serialized XML document next to
 * device, application and calendar date columns. listAll sends requests that carry a
 * LatestCalendarDate filter to listLatestCalendarDate, which builds a self-joined list query;
 * other requests go through the base list with the same four columns. loadDeviceVersions and
 * loadLatestDeviceVersions fetch the XML and rebuild entities through the XML deserializer, the
 * first through the list layer and the second through raw SQL. purge runs two deletes in one
 * transaction and commits only if neither throws a SQL or database exception.
 */
package com.lorvemex.mfc.device.version;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IPropertyJoinProperty;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.list.PropertyJoinProperty;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.NullValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.persistence.mapping.PropertyMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

public class DeviceVersionDBServer extends BaseDBServer<IDeviceVersionKey, IDeviceVersion> implements IDeviceVersionServer, IPurgeableServer
{
    private static final Logger logger = Logger.getLogger(DeviceVersionDBServer.class.getName());

    /**
     * Name of the list metadata entry shared by every list query in this class; both listAll paths
     * and loadDeviceVersions look up metadata under it.
     */
    public static final String LIST_ALL_METHOD = "listAll";

    /**
     * Identifies this server by the device version entity's name, the same name the list queries
     * below set as their entity.
     */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        return DeviceVersion.ENTITY_QNAME;
    }

    // Columns that always must be returned from all lists
    private static final List<String> ALL_COLUMNS = Arrays.asList(IDeviceVersionKey.PROPERTY_DEVICE_ID,
                                                                  IDeviceVersionKey.PROPERTY_APPLICATION_ID,
                                                                  IDeviceVersion.PROPERTY_CALENDAR_DATE,
                                                                  IDeviceVersion.PROPERTY_PRIMARY_VERSION);

    /**
     * Special list all to handle filtering for latest calendar dates
     */
    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        // Only the filter's presence is tested here; its value is read later, so a
        // LatestCalendarDate filter with value "false" still takes the other path, where it is
        // dropped and the list runs without the latest restriction.
        IListFilter latestCalendarDateFilter = criteria.getFilter("LatestCalendarDate");
        if (latestCalendarDateFilter != null)
        {
            // Need to use different list logic
            return listLatestCalendarDate(criteria);
        }
        else
        {
            // Not getting for latest, then just use standard list all
            return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
        }
    }

    /**
     * Query using latest calendar date filters
     * @param criteria the list criteria
     * @return the matching list elements
     * @throws DatabaseException
     */
    public List<IKeyedListElement> listLatestCalendarDate(IListCriteria criteria) throws DatabaseException
    {
        // Joins the thread's current session instead of opening one, unlike loadDeviceVersions;
        // the transaction begun here is committed in the finally block even when listing throws.
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        try
        {
            IInMemoryPagedListDAO list = session.createListDAO();
            // Same metadata and columns as the plain listAll path, so both paths return elements
            // of the same shape.
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setDataColumns(ALL_COLUMNS.toArray(new String[ALL_COLUMNS.size()]));
            list.setEntityQName(DeviceVersion.ENTITY_QNAME);

            // Need to add a join to get the LatestCalendarDate value
            IListFilter latestCalendarDateFilter = criteria.getFilter("LatestCalendarDate");
            // Checked again because this method is public and may be called directly without the
            // filter, in which case the criteria pass through unchanged.
            if (latestCalendarDateFilter != null)
            {
                // Remove filter from list criteria as we are going to force its behaviour a certain way.
                criteria = criteria.clone();
                // The filter edits go to the object returned by clone(), not the criteria passed
                // in; the client's LatestCalendarDate filter is removed whatever its value, so it
                // is never applied as an ordinary filter.
                criteria.getFilters().remove(latestCalendarDateFilter);

                // Only the exact string "true" turns on the latest-only query; "TRUE", "false" or
                // a null value leave the filter removed and nothing added, giving an unrestricted
                // list.
                if ("true".equals(latestCalendarDateFilter.getValue()))
                {
                    // Join table to itself to pull back the latest calendar date
                    IEntityJoin latestJoin = new EntityJoin("LatestDeviceVersion",
                                                            DeviceVersion.ENTITY_QNAME,
                                                            new String[] { IDeviceVersionKey.PROPERTY_DEVICE_ID,
                                                                           IDeviceVersionKey.PROPERTY_APPLICATION_ID },
                                                            new String[] { IDeviceVersionKey.PROPERTY_DEVICE_ID,
                                                                           IDeviceVersionKey.PROPERTY_APPLICATION_ID },
                                                            JoinType.LEFT_OUTER_JOIN);

                    IPropertyJoinProperty calendarDateJoin = new PropertyJoinProperty(IDeviceVersion.PROPERTY_CALENDAR_DATE,
                                                                                      IDeviceVersion.PROPERTY_CALENDAR_DATE);
                    // Besides matching device and application, a joined row must satisfy a
                    // less-than comparison between the two calendar dates, so each row is paired
                    // only with same device and application rows on the other side of that
                    // comparison.
                    calendarDateJoin.setComparisonOperator(ComparisonOperators.LESS_THAN);

                    latestJoin.getJoinProperties().add(calendarDateJoin);

                    // Left outer rather than inner join, so rows without any partner stay in the
                    // result with null joined columns; an inner join would drop exactly the rows
                    // the null filter below wants.
                    list.addJoin(latestJoin);

                    // Use filter to fetch out only the latest rows. I.e those with a null latest calendar date
                    NullValueFilter filterToLatest = new NullValueFilter("LatestCalendarDate");
                    filterToLatest.setForceApplicable(true);
                    // A row with no partner carries a null joined date, and this filter keeps only
                    // those rows.
                    criteria.getFilters().add(filterToLatest);

                    // The UI may send a calendar date filter; remove it so the "latest" option takes effect.
                    criteria.getFilters().remove(criteria.getFilter("CalendarDate"));
                }
            }

            List<IKeyedListElement> elements = list.list(criteria);

            return elements;
        }
        finally
        {
            transaction.commit();
        }
    }

    /**
     * Loads all the device versions associated with the Device ID
     * @param deviceId the device ID
     * @return the device versions for the device
     * @throws DatabaseException
     */
    @Override
    public List<IDeviceVersion> loadDeviceVersions(String deviceId) throws DatabaseException
    {
        IDataAccessSession session = null;
        boolean newSession = false;

        // Joins an open session when there is one; otherwise opens its own and records that in
        // newSession so only a session opened here is closed at the end.
        if (DataAccessContext.isSessionOpen())
        {
            session = DataAccessContext.getCurrentSession();
        }
        else
        {
            session = DataAccessContext.openSession();
            newSession = true;
        }

        IDataAccessTransaction transaction = session.beginTransaction();
        List<IDeviceVersion> versions = new ArrayList<>();

        try
        {
            // Fresh criteria whose only added filter is DeviceId, so the result spans all of the
            // device's applications and dates.
            IListCriteria criteria = new ListCriteria();

            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setEntityQName(DeviceVersion.ENTITY_QNAME);

            criteria.getFilters().add(new TextValueFilter("DeviceId", deviceId));

            // Only the stored XML column is fetched; device, application and date come from the
            // deserialized entity rather than from list columns.
            list.setDataColumns(new String[] { "XML" });
            List<IKeyedListElement> listElements = list.list(criteria);

            for (IKeyedListElement element : listElements)
            {
                String xml = (String)element.getData().get("XML");

                // A missing XML value aborts the whole load; versions collected so far are
                // discarded because the exception propagates instead of the list being returned.
                if (xml == null)
                {
                    throw new DatabaseException("FailedToLoad",
                                                "Failed to get XML for element '" + element + "'");
                }

                try
                {
                    IXMLSerializable serializable = (IXMLSerializable)XMLDeserializerUtil.getInstance().createFromXML(xml);
                    // Accepts any IDeviceVersion implementation; a document that parses to another
                    // entity type is treated as invalid data.
                    if (serializable instanceof IDeviceVersion)
                    {
                        versions.add((IDeviceVersion)serializable);
                    }
                    else
                    {
                        throw new DatabaseException("InvalidXml",
                                                    "Entity '" + serializable + "' is wrong type");
                    }
                }
                catch (XMLParseException xpe)
                {
                    // Parse errors are wrapped so callers handle only DatabaseException, with the
                    // parse exception kept as the cause.
                    throw new DatabaseException("InvalidXml",
                                                "Failed to deserialize entity from database for '" + element + "'",
                                                xpe);
                }
            }
        }
        finally
        {
            // Runs on success and on any exception thrown above, committing the read transaction
            // and closing only a session this call opened.
            transaction.commit();

            if(newSession)
            {
                session.close();
            }
        }

        return versions;
    }

    @Override
    public List<IDeviceVersion> loadLatestDeviceVersions(String deviceId) throws DatabaseException
    {
        List<IDeviceVersion> deviceVersions = new ArrayList<>();
        // The resource is closed when the method ends, after the inner finally block has committed
        // and closed the connection.
        try(IDataAccessSession session = DataAccessContext.getSession())
        {
            IDataAccessTransaction transaction = session.beginTransaction();

            IQueryTranslator translator = session.getQueryTranslator();
            IDBConnection connection = (IDBConnection)session.getConnection();

            try
            {
                // Derived table d2 holds, per application, the latest calendar date for this
                // device; joining back on application and that date yields the full latest rows.
                // Example: device D with app A on day 1 and day 9 and app B on day 3 gives d2 rows
                // (A, day 9) and (B, day 3), so two rows come back ordered A then B. Two rows
                // sharing the maximum date for one application would both be returned.
                String sql ="SELECT d1.Application_Id, d1.Calendar_Date, d1.XML " + 
                            "FROM deviceversions as d1 " +
                            "INNER JOIN("+
                            "SELECT Application_Id, MAX(Calendar_Date) as c " +
                            "FROM deviceversions " +
                            "WHERE Device_ID = ? " + 
                            "GROUP BY Application_Id) as d2 " +
                            "ON d1.Application_Id = d2.Application_Id " +
                            "AND d1.Calendar_Date = d2.c " +
                            "WHERE d1.Device_ID = ? " +
                            "ORDER BY d1.Application_Id";

                PreparedStatement stmt = connection.prepareStatement(sql, false);

                // The device ID is bound twice, once for the subquery and once for the outer
                // query; without the outer filter, another device's row with the same application
                // and date would also join to d2.
                translator.bindVariable(stmt, 1, deviceId, DataType.STRING);
                translator.bindVariable(stmt, 2, deviceId, DataType.STRING);

                ResultSet rs = stmt.executeQuery();
                while(rs.next())
                {
                    // Columns are read by name through the translator; application and date are
                    // used only in error messages.
                    String xml = (String)translator.retrieveVariable(rs, new PropertyMapping("XML", DataType.STRING));
                    String applicationID = (String)translator.retrieveVariable(rs, new PropertyMapping("Application_Id", DataType.STRING));
                    Date calendarDate = (Date)translator.retrieveVariable(rs, new PropertyMapping("Calendar_Date", DataType.DATE));

                    if (xml == null)
                    {
                        String message = String.format("Failed to get XML for entity 'Device ID: '%s', Application ID: '%s', Calendar Date: '%s'",
                                                       deviceId, applicationID, calendarDate);
                        throw new DatabaseException("FailedToLoad", message);
                    }


                    try
                    {
                        IXMLSerializable serializable = (IXMLSerializable)XMLDeserializerUtil.getInstance().createFromXML(xml);
                        // This check requires the concrete DeviceVersion class, stricter than the
                        // IDeviceVersion check in loadDeviceVersions.
                        if(serializable instanceof DeviceVersion)
                        {
                            deviceVersions.add((IDeviceVersion)serializable);
                        }
                        else
                        {
                            String message = String.format("Entity 'Device ID: '%s', Application ID: '%s', Calendar Date: '%s' ' is wrong type",
                                                           deviceId, applicationID, calendarDate);
                            throw new DatabaseException("InvalidXml", message);
                        }

                    }
                    catch (XMLParseException xpe)
                    {
                        String message = String.format("Failed to deserialize entity from database for Device ID: '%s', Application ID: '%s', Calendar Date: '%s'",
                                                       deviceId, applicationID, calendarDate);
                        // Unlike the other failures in this loop, parse errors are logged at level
                        // 1000 before being rethrown.
                        logger.log(1000, message, xpe);

                        throw new DatabaseException("InvalidXml",
                                                    message,
                                                    xpe);
                    }
                }
            }
            catch(SQLException e)
            {
                // SQLExceptions raised in the block are wrapped as FailedToList;
                // DatabaseExceptions thrown in the loop pass through untouched.
                throw new DatabaseException("FailedToList", "Failed to list device versions.", e);
            }
            finally
            {
                // Commits the read transaction and closes the connection whether or not the query
                // succeeded; the session itself is closed afterwards by try-with-resources.
                transaction.commit();
                connection.close();
            }
        }

        return deviceVersions;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.servers.IPurgeableServer#purge(java.util.Date)
     */
    @Override
    public int purge(Date purgeDate) throws DatabaseException
    {
        // Opens or joins the thread's session; closing it at the end of the purge leaves a joined session open.
        try (IDataAccessSession session = DataAccessContext.getSession())
        {
            IDataAccessTransaction transaction = session.beginTransaction();
    
            IQueryTranslator translator = session.getQueryTranslator();
            IDBConnection connection = (IDBConnection)session.getConnection();
    
            PreparedStatement stmt = null;
            // Set false by either catch block so the finally block rolls back both deletes
            // together; it stays true when the method reaches its return.
            boolean success = true;
    
            try
            {
                // First delete: version rows whose device ID has no match in Devices (the left
                // join leaves d.Device_Id null) and whose timestamp is older than purgeDate. The
                // inner SELECT wrapped in the tmpDeviceVersion derived table makes the ID list a
                // separate result from the table being deleted from.
                String sql = "DELETE FROM DeviceVersions WHERE ID IN " +
                             "(SELECT * FROM (SELECT dv.ID FROM DeviceVersions as dv " + 
                             "LEFT JOIN Devices as d on dv.Device_Id = d.Device_Id " + 
                             "WHERE d.Device_Id IS null AND dv.timestamp < ?) tmpDeviceVersion)";
                
                stmt = connection.prepareStatement(sql.toString(), true);
                
                // Timestamp is compared as a long, so purgeDate is bound as its getTime() epoch
                // milliseconds.
                translator.bindVariable(stmt, 1, purgeDate.getTime(), DataType.LONG);
                
                int numRowsDeleted = stmt.executeUpdate();
                // This count is only logged; the method's return value comes from the second
                // delete alone.
                logger.log(300, String.format("Deleted %d rows of Device Versions where device no longer exist", numRowsDeleted));
                
    
                // Closed before the variable is reused for the second statement, since the finally
                // block closes only whichever statement stmt refers to last.
                stmt.close();
                
                // Selects, for each device and application pair, the IDs of rows carrying the
                // latest calendar date, again wrapped in a derived table.
                String latestEntries = "(SELECT * FROM (SELECT d1.ID FROM deviceversions as d1 "+
                            "INNER JOIN ("+
                            "SELECT Device_Id, Application_Id, MAX(Calendar_Date) as c FROM deviceversions GROUP BY Device_ID, Application_Id) as d2 "+
                            "ON d1.Device_ID = d2.Device_ID "+
                            "AND d1.Application_Id = d2.Application_Id " +
                            "AND d1.Calendar_Date = d2.c) tmpDeviceVersion)";
                
                // Second delete: every row older than purgeDate except the latest rows per device
                // and application. Example: device D, app A with rows on days 1, 5 and 9, all
                // older than purgeDate, loses days 1 and 5 and keeps day 9; a row newer than
                // purgeDate is kept whatever its date rank.
                sql = "DELETE FROM DeviceVersions WHERE ID NOT IN " + latestEntries + " AND Timestamp < ?";
                
                stmt = connection.prepareStatement(sql.toString(), true);
                translator.bindVariable(stmt, 1, purgeDate.getTime(), DataType.LONG);
                numRowsDeleted = stmt.executeUpdate();
                logger.log(300, String.format("Deleted %d rows of Device Versions where old entries except latest entries exist", numRowsDeleted));
                
                // Returns only the second delete's count; for example 4 orphan rows plus 7
                // superseded rows returns 7.
                return numRowsDeleted;
            }
            catch(SQLException e)
            {
                success = false;
                throw new DatabaseException("SQLException", "SQL Exception - please see error log for details.", e);
            }
            catch(DatabaseException ex)
            {
                success = false;
                throw ex;
            }
            finally
            {
                // Closes the second statement, or the first if the failure came before stmt was
                // reassigned; closing happens before the commit or rollback.
                DatabaseUtils.safeCloseStatement(stmt);
    
                if (success)
                    transaction.commit();
                else
                    transaction.rollback();
            }
        }
    }
}
