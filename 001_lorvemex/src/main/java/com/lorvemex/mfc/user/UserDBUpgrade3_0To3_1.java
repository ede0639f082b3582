/*
 * Builds, in code, the entity mappings for the Users table before and after the 3.0 to 3.1 user
 * upgrade, and registers them with the base upgrade class from the constructor. Both mappings list
 * the same seven columns and the same unique index on User_Id; only the version string written to
 * each one's version object differs. A property validation failure is logged at level 1000, and
 * the mapping being built is then never registered. The class also supplies a column translation
 * map, and its pre- and post-upgrade hooks only print a trace line.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.KeyType;
import com.lorvemex.core.persistence.mapping.EntityMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.persistence.mapping.Index;
import com.lorvemex.core.persistence.mapping.PropertyMapping;
import com.lorvemex.core.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

public class UserDBUpgrade3_0To3_1 extends BaseDBUpgrade {
    /**
     * Construct
     */
    public UserDBUpgrade3_0To3_1() {
        // Set the pre-upgrade entity mapping
        IEntityMapping preMapping = new EntityMapping();

        // Setup property mappings
        try {
            // Initialize the version
            IVersion version = Version.getInstance();
            // The version string is set before the version object is handed to the mapping.
            version.setVersionString("3.0");

            // Set the version
            preMapping.setVersion(version);
            // The entity and key names come from User and UserKey, so this mapping follows
            // whatever names those classes define.
            preMapping.setMappedEntityQName(User.ENTITY_QNAME);
            preMapping.setMappedEntityKeyQName(UserKey.ENTITY_QNAME);
            preMapping.setTableName("Users");
            // GUID keys go with the ID column below, which is a 44-character string primary key.
            preMapping.setPrimaryKeyType(KeyType.GUID);

            // ID
            IPropertyMapping property = null;
            property = new PropertyMapping("ID", "id", DataType.STRING, 0);
            property.setIsPrimaryKey(true);
            property.setLength(44);
            // Columns are added to the mapping's own property list in declaration order.
            preMapping.getPropertyMappings().add(property);

            // Entity_Name
            property = new PropertyMapping("Entity_Name", "entityQName", DataType.QNAME,
                    2);
            property.setIsEntityType(true);
            property.setLength(255);
            preMapping.getPropertyMappings().add(property);

            // User_Id
            property = new PropertyMapping("User_Id", "userId", DataType.STRING, 2);
            // User_Id is flagged as the key property, and the unique index Users1 below covers
            // this column.
            property.setIsKey(true);
            property.setLength(20);
            preMapping.getPropertyMappings().add(property);

            // Location_Id
            property = new PropertyMapping("Location_Id", "locationKey.locationId", DataType.STRING,
                    2);
            property.setLength(20);
            preMapping.getPropertyMappings().add(property);

            // Surname
            property = new PropertyMapping("Surname", "userName.surname", DataType.STRING,
                    2);
            property.setLength(100);
            // Surname is both the description property and the sort property of the entity.
            property.setIsDescriptionProperty(true);
            property.setIsSortProperty(true);
            preMapping.getPropertyMappings().add(property);

            // Forename
            property = new PropertyMapping("Forename", "userName.forename", DataType.STRING,
                    2);
            property.setLength(100);
            preMapping.getPropertyMappings().add(property);

            // XML
            property = new PropertyMapping("XML", "XML", DataType.CLOB, 0);
            // The whole object is stored as XML in a CLOB column, alongside the separate
            // searchable columns.
            property.setIsObjectXML(true);
            preMapping.getPropertyMappings().add(property);

            // Indexes
            IIndex index = new Index();
            index.setIndexName("Users1");
            index.setIsUnique(true);
            index.addColumnName("User_Id");
            preMapping.addIndex(index);

            // Set the pre mapping
            this.setPreUpgradeEntityMapping(preMapping);
        } catch (PropertyValidationException e) {
            // The exception is logged and not rethrown, so construction still succeeds with the
            // mapping missing.
            Logger.getLogger(this.getClass().getName()).log(1000, "Error setting up pre-entity mapping", e);
        }

        // Set the post-upgrade entity mapping
        IEntityMapping postMapping = new EntityMapping();

        // Setup property mappings
        try {
            // Initialize the version
            IVersion version = Version.getInstance();
            version.setVersionString("3.1");

            // Set the version
            postMapping.setVersion(version);
            postMapping.setMappedEntityQName(User.ENTITY_QNAME);
            postMapping.setMappedEntityKeyQName(UserKey.ENTITY_QNAME);
            postMapping.setTableName("Users");
            postMapping.setPrimaryKeyType(KeyType.GUID);

            // ID
            IPropertyMapping property = null;
            property = new PropertyMapping("ID", "id", DataType.STRING, 0);
            property.setIsPrimaryKey(true);
            property.setLength(44);
            postMapping.getPropertyMappings().add(property);

            // Entity_Name
            property = new PropertyMapping("Entity_Name", "entityQName", DataType.QNAME,
                    2);
            property.setIsEntityType(true);
            property.setLength(255);
            postMapping.getPropertyMappings().add(property);

            // User_Id
            property = new PropertyMapping("User_Id", "userId", DataType.STRING, 2);
            property.setIsKey(true);
            property.setLength(20);
            postMapping.getPropertyMappings().add(property);

            // Location_Id
            property = new PropertyMapping("Location_Id", "locationKey.locationId", DataType.STRING,
                    2);
            property.setLength(20);
            postMapping.getPropertyMappings().add(property);

            // Surname
            property = new PropertyMapping("Surname", "userName.surname", DataType.STRING,
                    2);
            property.setLength(100);
            property.setIsDescriptionProperty(true);
            property.setIsSortProperty(true);
            postMapping.getPropertyMappings().add(property);

            // Forename
            property = new PropertyMapping("Forename", "userName.forename", DataType.STRING,
                    2);
            property.setLength(100);
            postMapping.getPropertyMappings().add(property);

            // XML
            property = new PropertyMapping("XML", "XML", DataType.CLOB, 0);
            property.setIsObjectXML(true);
            postMapping.getPropertyMappings().add(property);

            // Indexes
            IIndex index = new Index();
            index.setIndexName("Users1");
            index.setIsUnique(true);
            index.addColumnName("User_Id");
            postMapping.addIndex(index);

            // Set the post mapping
            this.setPostUpgradeEntityMapping(postMapping);
        } catch (PropertyValidationException e) {
            Logger.getLogger(this.getClass().getName()).log(1000, "Error setting up post-entity mapping",
                    e);
        }
    }

    /**
     * Returns a new map on each call, mapping the table-qualified name USERS.SURNAME to the plain
     * column name SURNAME.
     */
    public Map<String, String> getPostUpgradeColumnTranslations() {
        Map<String, String> translations = new HashMap<String, String>();
        translations.put("USERS.SURNAME", "SURNAME");
        return translations;
    }

    /**
     * Prints the simple class name to standard output and makes no database change.
     */
    public void executePreUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        System.out.println(this.getClass().getSimpleName() + ".executePreUpgrade()");
    }

    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        // Like the pre-upgrade hook, this only writes a trace line to standard output.
        System.out.println(this.getClass().getSimpleName() + ".executePostUpgrade()");
    }
}
