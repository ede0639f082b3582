/*
 * Upgrade from 2.7 to 2.8 that fills the new price group key columns of the locations table from
 * each location's stored XML. As in the previous step, the constructor loads the pre- and
 * post-upgrade entity mappings from class-path XML and fails with ConfigurationError if either is
 * missing or unreadable. executePostUpgrade selects the location id and XML of every row and
 * parses the XML with Axiom. It evaluates XPath for the price group id and its five attributes,
 * then writes the six values back with one prepared update per location. Any failure, including a
 * row count other than one, ends the upgrade as FailedToUpdate, and the result set and both
 * statements are closed in the finally block.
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
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.el.ExpressionResolverFactory;
import com.lorvemex.core.xml.el.IExpressionResolver;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

public class LocationDBUpgrade2_7To2_8 extends BaseDBUpgrade {

    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/location/upgrade/Location_2_7.xml";
    
    private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/location/upgrade/Location_2_8.xml";
    
    /**
     * Same loading pattern as the 2.6 to 2.7 step, starting from the 2.7 mapping that step ends
     * with.
     */
    public LocationDBUpgrade2_7To2_8() throws DatabaseException {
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
	
	final String PREFIX_MFC = "mfc";
	final String NSURI_MFC = "http://www.lorvemex.com/mfc";

	// Used only to test whether the root element has a direct priceGroupId child in the mfc
	// namespace.
	final QName mfcPriceGroupIdQName = new QName(NSURI_MFC, "priceGroupId");

	IQueryTranslator translator = connection.getQueryTranslator();
	// Column names come from property paths in the entity mapping and are escaped once here, so
	// the select and the update reuse the escaped names.
	String locationIdCol = entityMapping.getPropertyMapping("locationId").getColumnName();
	locationIdCol = translator.escapeReservedWords(locationIdCol);
	
	String xmlCol = entityMapping.getPropertyMapping("XML").getColumnName();
	xmlCol = translator.escapeReservedWords(xmlCol);
	
	String priceGroupIdCol = entityMapping.getPropertyMapping("priceGroupKey.groupId").getColumnName();
	priceGroupIdCol = translator.escapeReservedWords(priceGroupIdCol);

	String priceGroupTypeCol = entityMapping.getPropertyMapping("priceGroupKey.groupTypeId").getColumnName();
	priceGroupTypeCol = translator.escapeReservedWords(priceGroupTypeCol);

	String priceGroupHierarchyIdCol = entityMapping.getPropertyMapping("priceGroupKey.groupHierarchyId").getColumnName();
	priceGroupHierarchyIdCol = translator.escapeReservedWords(priceGroupHierarchyIdCol);

	String priceVarGroupIdCol = entityMapping.getPropertyMapping("priceGroupKey.variantGroupId").getColumnName();
	priceVarGroupIdCol = translator.escapeReservedWords(priceVarGroupIdCol);

	String priceVarGroupTypeCol = entityMapping.getPropertyMapping("priceGroupKey.variantGroupTypeId").getColumnName();
	priceVarGroupTypeCol = translator.escapeReservedWords(priceVarGroupTypeCol);

	String priceVarGroupHierarchyIdCol = entityMapping.getPropertyMapping("priceGroupKey.variantGroupHierarchyId").getColumnName();
	priceVarGroupHierarchyIdCol = translator.escapeReservedWords(priceVarGroupHierarchyIdCol);

	// The select lists location id first and XML second, the order that rs.getString(1) and
	// rs.getString(2) rely on.
	ISelectQuery selectQuery = new SelectQuery(translator, LockType.READ_LOCK);
	selectQuery.setTableName(entityMapping.getTableName());
	selectQuery.addColumn(locationIdCol);
	selectQuery.addColumn(xmlCol);

	// Parameters 1 to 6 follow the order of the addColumn calls and parameter 7 is the location id
	// filter, matching the setString calls in the loop.
	IUpdateQuery updateQuery = new UpdateQuery(translator, LockType.READ_LOCK);
	updateQuery.setTableName(entityMapping.getTableName());
	updateQuery.addColumn(priceGroupIdCol);
	updateQuery.addColumn(priceGroupTypeCol);
	updateQuery.addColumn(priceGroupHierarchyIdCol);
	updateQuery.addColumn(priceVarGroupIdCol);
	updateQuery.addColumn(priceVarGroupTypeCol);
	updateQuery.addColumn(priceVarGroupHierarchyIdCol);
	updateQuery.addFilterColumn(locationIdCol);
	Statement stmt = null;
	ResultSet rs = null;
	PreparedStatement updateXMLStmt = null;
	
	try {
	    // The resolver evaluates XPath over Axiom elements; the prefix map binds the three
	    // namespaces the expressions may use.
	    IExpressionResolver resolver = ExpressionResolverFactory.getInstance().getExpressionResolver("http://www.w3.org/TR/xpath", "AXIOM");
	    Map<String,String> prefixes = new HashMap<String,String>();
	    prefixes.put("core", "http://www.lorvemex.com/core");
	    prefixes.put("mfc", "http://www.lorvemex.com/mfc");
	    prefixes.put("retail", "http://www.lorvemex.com/retail");

	    stmt = connection.createStatement();
	    rs = stmt.executeQuery(selectQuery.getSQL());

	    updateXMLStmt = connection.prepareStatement(updateQuery.getSQL(), false);

	    int upgraded = 0;
	    while(rs.next()) {

		String locationId = rs.getString(1);
		String xml = rs.getString(2);
		OMElement elem = AxiomUtils.createOMElement(xml);
		     
		// The element is read under the retail prefix unless a direct mfc:priceGroupId child is
		// found, so the same expressions handle either namespace.
		String prefix = "retail";
		if (elem.getFirstChildWithName(mfcPriceGroupIdQName) != null) {
		    prefix = "mfc";
		}

		// string() turns a missing node into an empty string, so no null checks are needed. For
		// example, <mfc:priceGroupId groupTypeId="T1">PG</mfc:priceGroupId> gives priceGroupId
		// "PG", groupTypeId "T1" and empty strings for the other four attributes.
		String priceGroupId = (String)resolver.evaluate(elem, "string(" + prefix + ":priceGroupId)", prefixes);
		String priceGroupTypeId = "";
		String priceGroupHierarchyId = "";
		String priceVarGroupId = "";
		String priceVarGroupTypeId = "";
		String priceVarGroupHierarchyId = "";
		
		// Attributes are read only when a group id exists; otherwise all six values stay empty.
		if (StringUtils.notEmpty(priceGroupId)) {
		    priceGroupTypeId = (String)resolver.evaluate(elem, "string(" + prefix + ":priceGroupId/@groupTypeId)", prefixes);
		    priceGroupHierarchyId = (String)resolver.evaluate(elem, "string(" + prefix + ":priceGroupId/@groupHierarchyId)", prefixes);
		    priceVarGroupId = (String)resolver.evaluate(elem, "string(" + prefix + ":priceGroupId/@variantGroupId)", prefixes);
		    priceVarGroupTypeId = (String)resolver.evaluate(elem, "string(" + prefix + ":priceGroupId/@variantGroupTypeId)", prefixes);
		    priceVarGroupHierarchyId = (String)resolver.evaluate(elem, "string(" + prefix + ":priceGroupId/@variantGroupHierarchyId)", prefixes);
		}
		
		// Empty values are stored as "-" by getValueOrNullDBString, so in the example above the
		// four missing attributes are written as "-".
		updateXMLStmt.setString(1, getValueOrNullDBString(priceGroupId));
		updateXMLStmt.setString(2, getValueOrNullDBString(priceGroupTypeId));
		updateXMLStmt.setString(3, getValueOrNullDBString(priceGroupHierarchyId));
		updateXMLStmt.setString(4, getValueOrNullDBString(priceVarGroupId));
		updateXMLStmt.setString(5, getValueOrNullDBString(priceVarGroupTypeId));
		updateXMLStmt.setString(6, getValueOrNullDBString(priceVarGroupHierarchyId));
		updateXMLStmt.setString(7, locationId);
		

		// Update the database with this value
		if ((upgraded = updateXMLStmt.executeUpdate()) != 1) {
		    throw new DatabaseException("FailedToUpdate",
						"Invalid number of records updated while performing XML column upgrade (Expected 1, but was: " + upgraded + ")");
		}
	    }
	    
	} catch (Exception e) {
	    throw new DatabaseException("FailedToUpdate", "Exception performing upgrade", e);
	} finally {
	    // Close failures are ignored so each of the three resources still gets its chance to
	    // close.
	    if (rs != null) {
		try {
		    rs.close();
		} catch (SQLException e) {
		    // ignore
		}
	    }

	    if (stmt != null) {
		try {
		    stmt.close();
		} catch (SQLException e) {
		    // ignore
		}
	    }

	    if (updateXMLStmt != null) {
		try {
		    updateXMLStmt.close();
		} catch (SQLException e) {
		    // ignore
		}
	    }
	}
    }

    /**
     * Maps a value that StringUtils.isEmpty treats as empty to "-" and returns any other value
     * unchanged; for empty input it gives "-", not null.
     */
    private String getValueOrNullDBString(String value) {
	if (StringUtils.isEmpty(value)) {
	    return "-";
	}

	return value;
    }
}
