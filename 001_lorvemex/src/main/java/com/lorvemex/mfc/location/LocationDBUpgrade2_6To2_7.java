/*
 * Upgrade from 2.6 to 2.7 that copies each location's ID onto its LocationSafes rows. The
 * constructor loads the pre- and post-upgrade entity mappings from XML on the class path, so a
 * missing or unreadable mapping fails construction with ConfigurationError instead of failing
 * during the upgrade. executePostUpgrade reads the ID and location id of every location in one
 * query. For each row it runs a prepared update on LocationSafes, filtered by that location id.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.query.ISelectQuery;
import com.lorvemex.core.database.query.IUpdateQuery;
import com.lorvemex.core.database.query.SelectQuery;
import com.lorvemex.core.database.query.UpdateQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LocationDBUpgrade2_6To2_7 extends BaseDBUpgrade {

    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/location/upgrade/Location_2_6.xml";
    
    private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/location/upgrade/Location_2_7.xml";
    
    /**
     * Both resources are checked before either stream is opened, and try-with-resources closes
     * both streams. Any deserialization failure, including a failed cast to IEntityMapping,
     * becomes ConfigurationError.
     */
    public LocationDBUpgrade2_6To2_7() throws DatabaseException {
        ClassLoader cl = getClass().getClassLoader();
        URL preURL = cl.getResource(PRE_UPGRADE_URL);

        if (preURL == null) {
            throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }

        URL postURL = cl.getResource(POST_UPGRADE_URL);

        if (postURL == null) {
            throw new DatabaseException("ConfigurationError", "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
        }

        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();

        try (InputStream preIn = preURL.openStream(); InputStream postIn = postURL.openStream()) {
            IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preIn);
            IEntityMapping postMapping = (IEntityMapping) deserializer.createFromXML(postIn);

            setPreUpgradeEntityMapping(preMapping);
            setPostUpgradeEntityMapping(postMapping);
        } catch (Exception ex) {
            throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", ex);
        }
    }

    @Override
    public void executePostUpgrade(IDBConnection connection,
				   IEntityMapping entityMapping) throws DatabaseException {
	// ID is looked up by column name and locationId by property name; their column names are
	// reused on LocationSafes, so that table must have columns with the same names.
	IPropertyMapping idMapping = entityMapping.getColumnMapping("ID");
	IPropertyMapping locationIdMapping = entityMapping.getPropertyMapping("locationId");

	// Query to select the ID and location ID of every location
	IQueryTranslator translator = connection.getQueryTranslator();

	PreparedStatement listStmt = null;
	PreparedStatement updateStmt = null;
	ResultSet rs = null;
	ISelectQuery listQuery = new SelectQuery(connection.getQueryTranslator(), LockType.READ_LOCK);

	listQuery.setTableName(entityMapping.getTableName());
	listQuery.addColumn(idMapping.getColumnName());
	listQuery.addColumn(locationIdMapping.getColumnName());

	// The select takes a read lock and lists ID first, then location id; the update below takes an
	// update lock.
	listStmt = connection.prepareStatement(listQuery.getSQL(), false);
	
	// Update statement to set the location's ID on its LocationSafes rows
	IUpdateQuery updateQuery = new UpdateQuery(translator, LockType.UPDATE_LOCK);
        // Parameter 1 is the SET value (ID) and parameter 2 the WHERE filter (location id),
        // following the order in which the column and the filter column are added.
        updateQuery.setTableName("LocationSafes");
	updateQuery.addColumn(idMapping.getColumnName());
        updateQuery.addFilterColumn(locationIdMapping.getColumnName());
	
	try {
	    updateStmt = connection.prepareStatement(updateQuery.getSQL(), true);

	    rs = listStmt.executeQuery();

	    while (rs.next()) {
		// Values are read through the translator by mapping and column type rather than by
		// position; both are cast to String, so the mappings must yield strings.
		String locationId = (String)translator.retrieveVariable(rs, locationIdMapping, locationIdMapping.getColumnType());
		String id = (String)translator.retrieveVariable(rs, idMapping, idMapping.getColumnType());
		
		translator.bindVariable(updateStmt, 1, id, idMapping.getColumnType());
		translator.bindVariable(updateStmt, 2, locationId, locationIdMapping.getColumnType());

		// The row count is not checked: a location with no LocationSafes rows updates nothing,
		// while three safes of one location are all updated by the one statement.
		updateStmt.executeUpdate();
	    }

	    rs.close();
	} catch (SQLException e) {
	    throw new DatabaseException("FailedToUpdate", "Failed to update item.", e);
	} finally {
	    // Close errors are ignored so cleanup of the remaining resources still runs.
	    if (rs != null) {
		try {
		    rs.close();
		} catch(Exception e) {}
	    }

	    if (listStmt != null) {
		try {
		    listStmt.close();
		} catch(Exception e) {}
	    }

	    if (updateStmt != null) {
		try {
		    updateStmt.close();
		} catch(Exception e) {}
	    }
	}
    }
}
