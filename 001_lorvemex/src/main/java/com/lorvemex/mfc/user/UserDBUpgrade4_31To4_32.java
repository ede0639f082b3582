/*
 * Widens four user name columns to a string length of 100 during the 4.31 to 4.32 step. The
 * constructor loads the 4.31 entity mapping from the classpath and registers it as the pre-upgrade
 * mapping. performAlterTable then reads the column names from a mapping and runs one ALTER
 * statement per column on the shared Statement. A mapping resource that is missing or fails to
 * parse stops construction with a DatabaseException.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.UnsupportedTypeException;
import com.lorvemex.core.database.upgrades.DBFieldLengthUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Field length of multiple fields increases.
 */
public class UserDBUpgrade4_31To4_32 extends DBFieldLengthUpgrade
{	
	
	/**
	 * Classpath resource name rather than a file path; it is resolved with this class's own class
	 * loader.
	 */
	private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_31.xml";
	
	/**
	 * Creates the upgrade for User
	 * @throws DatabaseException if an error occurs retrieving the upgrade mapping from the classpath
	 */
	public UserDBUpgrade4_31To4_32() throws DatabaseException
	{
		ClassLoader cl = getClass().getClassLoader();
		URL preURL = cl.getResource(PRE_UPGRADE_URL);
		// getResource returns null when the resource is absent, so this check reports a
		// configuration error before any stream is opened.
		if (preURL == null)
		{
			throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
		}
		
		IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
		
		// try-with-resources closes the stream whether or not deserialization succeeds.
		try (InputStream preIn = preURL.openStream()) {
			IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preIn);
			setPreUpgradeEntityMapping(preMapping);
		}
		catch (Exception ex) {
			// Any failure, including a parsed result that is not an IEntityMapping, is wrapped
			// here with its cause kept.
			throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", ex);
		}
	}
	
	protected void performAlterTable(IQueryTranslator translator, IEntityMapping mapping, Statement stmt) throws UnsupportedTypeException, SQLException
	{
		String sql = null;
		
		IPropertyMapping forenameMapping		= mapping.getPropertyMapping("userName.forename");
		// The index columns are looked up by column name through getColumnMapping, not by property
		// name.
		IPropertyMapping forenameIndexMapping	= mapping.getColumnMapping("Forename_Index");
		
		IPropertyMapping surnameMapping			= mapping.getPropertyMapping("userName.surname");
		IPropertyMapping surnameIndexMapping	= mapping.getColumnMapping("Surname_Index");
		
		// Each statement runs at once, so if one throws SQLException the earlier ones have already
		// run and the later ones are skipped.
		sql = translator.getAlterColumnLengthSQL(mapping.getTableName(), translator.escapeReservedWords(forenameMapping.getColumnName()), 	DataType.STRING,  Integer.valueOf(100));
		stmt.executeUpdate(sql);
		sql = translator.getAlterColumnLengthSQL(mapping.getTableName(), translator.escapeReservedWords(forenameIndexMapping.getColumnName()), 	DataType.STRING, Integer.valueOf(100));
		stmt.executeUpdate(sql);
		sql = translator.getAlterColumnLengthSQL(mapping.getTableName(), translator.escapeReservedWords(surnameMapping.getColumnName()), 	DataType.STRING, Integer.valueOf(100));
		stmt.executeUpdate(sql);		
		sql = translator.getAlterColumnLengthSQL(mapping.getTableName(), translator.escapeReservedWords(surnameIndexMapping.getColumnName()), DataType.STRING, Integer.valueOf(100));
		stmt.executeUpdate(sql);		
	}
	
	/**
	 * With getPreUpgradeVersion, gives the version pair this step moves between: 4.31 before and
	 * 4.32 after.
	 */
	public IVersion getPostUpgradeVersion() {
		return Version.getInstance("4.32");
	} 
		
	public IVersion getPreUpgradeVersion() {
		return Version.getInstance("4.31");
	} 

}
