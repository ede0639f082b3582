/*
 * Widens the host name column of the registration serial number table from its 1.4 size to 255
 * characters as the 1.4 to 1.5 schema step. The constructor reads the 1.4 entity mapping from an
 * XML resource on the classpath and stores it with setPreUpgradeEntityMapping, so it must succeed
 * before DBFieldLengthUpgrade runs any upgrade step. The two version getters name the transition
 * this class covers. performAlterTable then builds and runs one ALTER statement through the
 * caller's translator and statement.
 */
package com.lorvemex.mfc.registrationSerialNumber.upgrades;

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
 * Very simple subclass of {@link DBFieldLengthUpgrade} that just supplies the pre/post versions and the new column sizes.
 */
public class RegistrationSerialNumberDBUpgrade1_4To1_5 extends DBFieldLengthUpgrade
{
   /**
    * New length for the host name column only; no other column is altered here.
    */
   private static final int NEW_COLUMN_SIZE = 255;

   private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/registrationSerialNumber/upgrades/RegistrationSerialNumber1_4.xml";

   public RegistrationSerialNumberDBUpgrade1_4To1_5()
      throws DatabaseException
   {

      // get the pre-upgrade entity mapping from the classpath so that we can
      // get the old
      // column sizes
      ClassLoader cl = getClass().getClassLoader();
      URL preURL = cl.getResource(PRE_UPGRADE_URL);

      // A missing resource fails at construction time, so no upgrade runs without the old mapping.
      if (preURL == null)
      {
         throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);

      }

      IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();

      // The stream is closed by try-with-resources. Any parse failure, or a ClassCastException
      // when the XML root is not an IEntityMapping, is rethrown as a DatabaseException with code
      // "ConfigurationError".
      try (InputStream in = preURL.openStream())
      {
         IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(in);

         setPreUpgradeEntityMapping(preMapping);
      }
      catch (Exception ex)
      {
         throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", ex);
      }
   }

   public IVersion getPreUpgradeVersion()
   {
      return Version.getInstance("1.4");
   }

   public IVersion getPostUpgradeVersion()
   {
      return Version.getInstance("1.5");
   }

   /**
    * Alters the host name column to have the new column size.
    */
   protected void performAlterTable(IQueryTranslator translator, IEntityMapping mapping, Statement stmt)
      throws UnsupportedTypeException, SQLException
   {

      String sql = null;
      // The column name is escaped below so that a reserved word used as a column name still forms
      // valid SQL.
      IPropertyMapping hostNameMapping = mapping.getPropertyMapping("hostName");
      // The altered column is declared nullable and has no default value.
      boolean allowNull = true;
      String defaultColumnValue = null;

      sql = translator.getAlterColumnLengthSQL(mapping.getTableName(), translator.escapeReservedWords(hostNameMapping.getColumnName()),
         DataType.STRING, NEW_COLUMN_SIZE, allowNull, defaultColumnValue);
      // The statement belongs to the caller and is left open here.
      stmt.executeUpdate(sql);
   }
}
