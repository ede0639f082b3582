/*
 * Carries the user table from 4.28 to 4.29: the constructor loads the pre- and post-upgrade
 * mappings from XML classpath resources, exactly as in the earlier XML-driven upgrade. The
 * post-upgrade step reads every row's id and stored XML under a read lock, then pulls the disabled
 * flag out of the XML with XPath. It writes that flag into the disabled column through an update
 * filtered on id. The flag is looked up in the retail namespace first and then the mfc namespace,
 * and it defaults to false when neither namespace has it.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.ConfiguredFilterClause;
import com.lorvemex.core.database.query.ISelectQuery;
import com.lorvemex.core.database.query.IUpdateQuery;
import com.lorvemex.core.database.query.SelectQuery;
import com.lorvemex.core.database.query.UpdateQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.el.ExpressionResolverException;
import com.lorvemex.core.xml.el.ExpressionResolverFactory;
import com.lorvemex.core.xml.el.IExpressionResolver;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;

public class UserDBUpgrade4_28To4_29 extends BaseDBUpgrade {
    /**
     * These are classpath-relative resource names looked up through the class loader.
     */
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_28.xml";

    private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_29.xml";

    public UserDBUpgrade4_28To4_29() throws DatabaseException {
        ClassLoader cl = this.getClass().getClassLoader();
        URL preURL = cl.getResource(PRE_UPGRADE_URL);

        // Did we get the pre url?
        if (preURL == null) {
            // A missing resource stops construction, so an upgrade object never exists without its
            // mappings.
            throw new DatabaseException("ConfigurationError",
                    "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }

        URL postURL = cl.getResource(POST_UPGRADE_URL);

        // Did we get the post url?
        if (postURL == null) {
            throw new DatabaseException("ConfigurationError",
                    "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
        }

        // Create the pre and post mappings
        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        // Both streams are closed by the try-with-resources, and any open, parse or cast failure
        // is wrapped as a ConfigurationError.
        try (InputStream preStream = preURL.openStream(); InputStream postStream = postURL.openStream()) {
            IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preStream);
            IEntityMapping postMapping = (IEntityMapping) deserializer.createFromXML(postStream);

            // The mappings are set only once both have parsed successfully.
            this.setPreUpgradeEntityMapping(preMapping);
            this.setPostUpgradeEntityMapping(postMapping);
        } catch (Exception ex) {
            throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade",
                    ex);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        // This prefix and URI feed both the prefix map and the fallback XPath expression, so they
        // must stay in step.
        final String PREFIX_MFC = "mfc";
        final String NSURI_MFC = "http://www.lorvemex.com/mfc";
        IQueryTranslator translator = connection.getQueryTranslator();

        PreparedStatement listStmt = null;
        PreparedStatement updateStmt = null;
        ResultSet rs = null;

        // Build the query for listing all the users to be updated
        ISelectQuery listQuery = new SelectQuery(translator, LockType.READ_LOCK);
        listQuery.setTableName(entityMapping.getTableName());
        IPropertyMapping idPropertyMapping = entityMapping.getPropertyMapping("id");
        IPropertyMapping xmlPropertyMapping = entityMapping.getPropertyMapping("XML");
        // The escaped id column name serves both as a select column and as the update's filter
        // column.
        String idCol = translator.escapeReservedWords(idPropertyMapping.getColumnName());
        String xmlCol = translator.escapeReservedWords(xmlPropertyMapping.getColumnName());

        listQuery.addColumn(idCol);
        listQuery.addColumn(xmlCol);

        IUpdateQuery updateQuery = new UpdateQuery(translator, LockType.UPDATE_LOCK);
        updateQuery.setTableName(entityMapping.getTableName());
        // The mapping passed in must define id, XML and disabled properties.
        IPropertyMapping disabledPropertyMapping = entityMapping.getPropertyMapping("disabled");
        String disabledCol = translator.escapeReservedWords(disabledPropertyMapping.getColumnName());

        updateQuery.addColumn(disabledCol);
        // With one SET column and one filter, the update has two parameters: 1 is disabled and 2
        // is id.
        updateQuery.addFilter(new ConfiguredFilterClause(idCol, ComparisonOperators.EQUALS, idPropertyMapping
                .getColumnType()));

        try {
            listStmt = connection.prepareStatement(listQuery.getSQL(), true);
            updateStmt = connection.prepareStatement(updateQuery.getSQL(), true);

            // The resolver evaluates XPath expressions against AXIOM element trees.
            IExpressionResolver resolver = ExpressionResolverFactory.getInstance().getExpressionResolver(
                    "http://www.w3.org/TR/xpath", "AXIOM");
            Map<String, String> prefixes = new HashMap<String, String>();
            // The retail prefix is bound here only, for the first lookup below.
            prefixes.put("retail", "http://www.lorvemex.com/retail");
            prefixes.put(PREFIX_MFC, NSURI_MFC);

            // Query the users
            rs = listStmt.executeQuery();
            while (rs.next()) {
                // The translator reads each value according to its property mapping, and the
                // results are cast to String.
                String id = (String) translator.retrieveVariable(rs, idPropertyMapping);
                String xml = (String) translator.retrieveVariable(rs, xmlPropertyMapping);

                // Parse the stored user XML
                OMElement elem = AxiomUtils.createOMElement(xml);

                // Evaluate the disabled flag, trying the retail namespace first
                String userDisabled = (String) resolver.evaluate(elem, "string(retail:disabled)", prefixes);
                // XPath string() yields an empty string when the element is absent, so an empty
                // result means no retail:disabled and the mfc element is tried next.
                if (StringUtils.isEmpty(userDisabled)) {
                    userDisabled = (String) resolver.evaluate(elem, "string(" + PREFIX_MFC + ":disabled)", prefixes);
                }
                // With neither element present, the column is written as false.
                if (StringUtils.isEmpty(userDisabled)) {
                    translator.bindVariable(updateStmt, 1, Boolean.FALSE, DataType.BOOLEAN);
                } else {
                    // Boolean(String) is true only for "true" in any letter case, so "TRUE" stores
                    // true while "yes" or "1" stores false.
                    translator.bindVariable(updateStmt, 1, new Boolean(userDisabled), DataType.BOOLEAN);
                }
                // Bind in the value of the id
                translator.bindVariable(updateStmt, 2, id, DataType.STRING);
                // Each user is updated as soon as its row is read.
                updateStmt.executeUpdate();
            }
            // Close the resultset
            rs.close();
        } catch (SQLException e) {
            // SQL, XPath and XML parse failures each become FailedToUpdate; other runtime
            // exceptions pass through unwrapped.
            throw new DatabaseException("FailedToUpdate", "Failed to update item.", e);
        } catch (ExpressionResolverException e) {
            throw new DatabaseException("FailedToUpdate", "Exception performing upgrade", e);
        } catch (XMLStreamException e) {
            throw new DatabaseException("FailedToUpdate", "Exception performing upgrade", e);
        } finally {
            // Clean up resources
            if (rs != null) {
                // The result set may already be closed from the try; any error from this second
                // close is ignored.
                try {
                    rs.close();
                } catch (Exception e) {
                    // Ignore this.
                }
            }
            // Close errors are ignored so the remaining statements still get closed.
            if (updateStmt != null) {
                try {
                    updateStmt.close();
                } catch (SQLException e) {
                    // Ignore this.
                }
            }
            if (listStmt != null) {
                try {
                    listStmt.close();
                } catch (Exception e) {
                    // Ignore this.
                }
            }
        }
    }
}
