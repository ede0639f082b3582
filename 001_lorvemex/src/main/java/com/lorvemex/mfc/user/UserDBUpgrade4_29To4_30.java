package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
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
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;

/**
 * MFC 4.29 to 4.30 upgrade class
 * <p>
 * 
 * Fills the single sign on user id column from the user XML.
 * 
 */
public class UserDBUpgrade4_29To4_30 extends BaseDBUpgrade
{
	/**
	 * Describes the User table as it stands before this upgrade; both mapping files must be on the
	 * classpath or construction fails.
	 */
	private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_29.xml";
	private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_30.xml";
	
	/**
	 * Creates the upgrade for User from MFC 4.29 to 4.30
	 * @throws DatabaseException if an error occurs retrieving the upgrade mapping from the classpath
	 */
	public UserDBUpgrade4_29To4_30() throws DatabaseException
	{
		// Both resources are located before either is parsed, so a missing file is reported by its
		// path rather than as a parse failure.
		ClassLoader cl = getClass().getClassLoader();
		URL preURL = cl.getResource(PRE_UPGRADE_URL);
		if (preURL == null)
		{
			throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
		}
		
		URL postURL = cl.getResource(POST_UPGRADE_URL);
		if (postURL == null)
		{
			throw new DatabaseException("ConfigurationError", "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
		}
		
		IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
		
		try (InputStream preIn = preURL.openStream(); InputStream postIn = postURL.openStream()) {
			// Any read, parse or cast failure in either mapping is rethrown as a single
			// ConfigurationError.
			IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preIn);
			IEntityMapping postMapping = (IEntityMapping) deserializer.createFromXML(postIn);
			
			setPreUpgradeEntityMapping(preMapping);
			setPostUpgradeEntityMapping(postMapping);
		}
		catch (Exception ex) {
			throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", ex);
		}
	}
	
	/**
	 * Copies singleSignOnUserId from the XML (retail namespace, otherwise mfc namespace) into the singleSignOnUserId column when it is not empty
	 * @param connection database connection
	 * @param entityMapping the current entity mapping
	 * @param session data accessSession
	 * @param transaction current transaction
	 */
	public IDataAccessTransaction executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping, IDataAccessSession session, IDataAccessTransaction transaction ) throws DatabaseException
	{
		final String	PREFIX_MFC	= "mfc";
		final String	NSURI_MFC	= "http://www.lorvemex.com/mfc";

		
		IQueryTranslator translator = connection.getQueryTranslator();
		IPropertyMapping userIdProp = entityMapping.getPropertyMapping("userId");
		IPropertyMapping xmlProp = entityMapping.getPropertyMapping("XML");
		IPropertyMapping singleSignOnProp = entityMapping.getPropertyMapping("singleSignOnUserId");
		String userIdCol = translator.escapeReservedWords(userIdProp.getColumnName());
		String xmlCol = translator.escapeReservedWords(xmlProp.getColumnName());
		String singleSignOnCol = translator.escapeReservedWords(singleSignOnProp.getColumnName());

		// Reads every user row; rows with a null XML or null user id are skipped below.
		String selectSQL = "SELECT " + userIdCol + ", " + xmlCol + " FROM " + translator.escapeReservedWords(entityMapping.getTableName()) ;
		// One prepared update is reused for every row, binding the single sign on id first and the
		// user id second.
		String updateSQL = "UPDATE " + translator.escapeReservedWords(entityMapping.getTableName()) + " SET " + singleSignOnCol + " = ? WHERE " + userIdCol + " = ?";
		
		PreparedStatement selectStmt = null;
		PreparedStatement updateStmt = null;
		ResultSet rs = null;
		
		try
		{
			// create a resolver to evaluate the xpaths
			IExpressionResolver resolver = ExpressionResolverFactory.getInstance().getExpressionResolver("http://www.w3.org/TR/xpath", "AXIOM");
			// mappings of namespace prefixes
			Map<String, String> prefixes = new HashMap<String, String>();
			prefixes.put("core", "http://www.lorvemex.com/core");
			prefixes.put(PREFIX_MFC, NSURI_MFC);
			prefixes.put("retail", "http://www.lorvemex.com/retail");

			updateStmt = connection.prepareStatement(updateSQL, false);
			selectStmt = connection.prepareStatement(selectSQL, false);
			rs = selectStmt.executeQuery();
			while (rs.next())
			{
				String userID = rs.getString(userIdProp.getColumnName());
				String xml = rs.getString(xmlProp.getColumnName());

				if (xml != null && userID != null)
				{
					String singleSignOnUserID = null;
					try {
						// Create an AXIOM representation of the hierarchy and have this to
						// the given expression resolver
						OMElement xmlElement = AxiomUtils.createOMElement(xml);
						// XPath string() returns an empty string when the element is absent, so
						// emptiness means not found. When both namespaces carry a value, the
						// retail one wins.
						singleSignOnUserID = ((String) resolver.evaluate(xmlElement, "string(retail:singleSignOnUserId)" , prefixes));
						if (StringUtils.isEmpty(singleSignOnUserID))
						{
							// we didnt find the field in the retail namespace, lets try the mfc namespace
							singleSignOnUserID = ((String) resolver.evaluate(xmlElement, "string(mfc:singleSignOnUserId)" , prefixes));
						}
					} catch (XMLStreamException e) {
						// One unparseable user document aborts the whole upgrade. This exception
						// is then wrapped again by the general handler below.
						throw new DatabaseException("FailedToUpdate", "Failed to parse the xml for user=" + userID);
					}
					// Users with no value in either namespace keep whatever the column already
					// holds.
					if (!StringUtils.isEmpty(singleSignOnUserID))
					{
						updateStmt.setString(1, singleSignOnUserID);
						updateStmt.setString(2, userID);
						int updated = updateStmt.executeUpdate();
						// The user id must match exactly one row; zero or several matches stop the
						// upgrade.
						if (updated != 1)
						{
							throw new DatabaseException("FailedToUpdate", "Wrong number of records updated. Expected 1 but was: " + updated);
						}
					}
				}
			}
		}
		catch (SQLException ex)
		{
			// SQL errors go through the translator to get a database-specific exception; every
			// other failure becomes FailedToUpdate.
			DatabaseException de = translator.translateException(ex);
			throw de;
		}
		catch (Exception e)
		{
			throw new DatabaseException("FailedToUpdate", "Exception performing upgrade", e);
		}
		finally
		{
			// need to close the result set at the end
			DatabaseUtils.safeCloseResultSet(rs);
			DatabaseUtils.safeCloseStatement(selectStmt);
			DatabaseUtils.safeCloseStatement(updateStmt);
		}
		// The transaction passed in is returned unchanged.
		return transaction;		
	}
}
