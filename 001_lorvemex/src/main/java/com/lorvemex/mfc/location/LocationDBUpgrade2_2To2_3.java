/*
 * XML-based upgrade from 2.2 to 2.3 for locations. The base class applies an XSLT stylesheet found
 * on the class path, and executePostTransform then copies the store's isLive flag from each
 * transformed XML value into the Is_Live column. The super call runs first, so the base
 * post-transform work is done before the column update. Only values whose flag reads true cause a
 * write; other rows are left as they are.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseXMLUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.XMLNamespaces;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

public class LocationDBUpgrade2_2To2_3 extends BaseXMLUpgrade {

	/**
	 * Class-path resource name, resolved through this class's loader.
	 */
	private static final String UPGRADE_TEMPLATE_URL = "com/lorvemex/mfc/location/upgrade/LocationUpgrade2_2To2_3.xslt";

	@Override
	protected URL getTransformURL() throws IOException {
		ClassLoader cl = getClass().getClassLoader();
		// ClassLoader.getResource returns null when the stylesheet is not on the class path.
		return cl.getResource(UPGRADE_TEMPLATE_URL);
	}

	@Override
	protected void executePostTransform(IDBConnection connection, IEntityMapping entityMapping, String xml, String xmlValue) throws DatabaseException {
		super.executePostTransform(connection, entityMapping, xml, xmlValue);
		// Update the column Is_Live based on the XML value of isLive.
		IQueryTranslator translator = connection.getQueryTranslator();
		PreparedStatement updateStmt = null;
		String isLiveColumn = translator.escapeReservedWords("Is_Live");
		String locationIdColumn = translator.escapeReservedWords("Location_Id");
		String locationsTable = translator.escapeReservedWords("Locations");

		try{
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			xpath.setNamespaceContext(XMLNamespaces.getAsNamespaceContext());
			XPathExpression locationIdXpathExpr = xpath.compile("//mfc:store/mfc:locationId");
			// Each XPath evaluation parses xmlValue again from its own reader; an absent element
			// yields an empty string rather than an error.
			String locationId = locationIdXpathExpr.evaluate(new InputSource(new StringReader(xmlValue)));

			XPathExpression isLiveXpathExpr = xpath.compile("//mfc:store/mfc:isLive");
			String liveStr = isLiveXpathExpr.evaluate(new InputSource(new StringReader(xmlValue)));
			boolean live = false;
			// Boolean.parseBoolean accepts "true" in any letter case: "TRUE" sets live, while
			// "yes", "1" or an empty value leave it false and skip the update.
			if(StringUtils.notEmpty(liveStr))
			{
				live = Boolean.parseBoolean(liveStr);
			}
			if (live) {
				updateStmt = connection.prepareStatement(
						"UPDATE " + translator.escapeReservedWords(locationsTable) + " SET "
								+ translator.escapeReservedWords(isLiveColumn) + "= ?  WHERE "
								+ translator.escapeReservedWords(locationIdColumn) + " = ? ",
						true);
				int col = 1;
				translator.bindVariable(updateStmt, col++, live, DataType.BOOLEAN);
				translator.bindVariable(updateStmt, col++, locationId, DataType.STRING);
				int rows = updateStmt.executeUpdate();
				// Exactly one row must match the location id; for example, XML without a
				// locationId element binds an empty string, which normally matches no row and
				// raises this error.
				if (rows != 1) {
					throw new DatabaseException("FailedToUpdate",
							"Updated the wrong number of records: " + rows);
				}
			}
		} catch(DatabaseException ex)
		{
			// Rethrown unchanged so the row-count error keeps its own message instead of being
			// wrapped again.
			throw ex;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DatabaseException("FailedToUpdate", e.getMessage());
		} catch (XPathExpressionException e) {
			e.printStackTrace();
			throw new DatabaseException("FailedToUpdate", e.getMessage());
		} finally {
			DatabaseUtils.safeCloseStatement(updateStmt);
		}
	}
}
