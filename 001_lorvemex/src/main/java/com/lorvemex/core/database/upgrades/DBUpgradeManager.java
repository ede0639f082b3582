package com.lorvemex.core.database.upgrades;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.schema.SchemaManager;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.utilities.Logger;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The schema run at deploy: the tables of the entity mappings are created where missing, and a table whose stored
 * version (table EntityVersions) is older than its mapping is brought up by the entity's registered upgrades.
 * <p>
 * The upgrades are registered in the class-path files {@value #UPGRADES_FILE}, each entity in a core:entity element
 * (attribute name: the entity's prefixed QName) holding a core:upgrade element per upgrade class (attribute class).
 * An upgrade's versions are those it names (or those of its mappings); attributes from and to give them for a class
 * that names none; an upgrade with no versions at all runs after the versioned ones. The upgrades whose versions lie
 * between the stored version and the mapping's run in version order, each in its own transaction, and the stored
 * version moves on after each; at the end the table gets the columns, collection tables and indexes of the mapping
 * that it still lacks, and the mapping's version is stored.
 */
public final class DBUpgradeManager
{
    /**
     * The class-path files that register the upgrades.
     */
    public static final String UPGRADES_FILE = "dbUpgrades.xml";

    private static final String CORE = "http://www.lorvemex.com/core";
    private static final Logger logger = Logger.getLogger(DBUpgradeManager.class);

    private DBUpgradeManager()
    {
    }

    /**
     * Create the missing tables of every entity mapping, then upgrade every table that is older than its mapping. A
     * table whose upgrade fails is logged and stays at the version of its last upgrade that ran.
     *
     * @throws DatabaseException
     *             If a table cannot be created.
     */
    public static void upgradeAll() throws DatabaseException
    {
        Map<QName, List<String[]>> registrations = readRegistrations();
        List<IEntityMapping> mappings = MappingManager.getInstance().getMappings();
        mappings.sort(Comparator.comparing(IEntityMapping::getTableName, String.CASE_INSENSITIVE_ORDER));
        SchemaManager schema = new SchemaManager();
        IDataAccessSession session = DataAccessContext.openSession();
        try
        {
            IDBConnection connection = session.getConnection();
            List<IEntityMapping> existing = new ArrayList<IEntityMapping>();
            for (IEntityMapping mapping : mappings)
            {
                IDataAccessTransaction transaction = session.beginTransaction();
                if (schema.tableExists(connection, mapping.getTableName()))
                {
                    existing.add(mapping);
                }
                else
                {
                    schema.ensureSchema(connection, mapping);
                }
                transaction.commit();
            }
            for (IEntityMapping mapping : existing)
            {
                List<String[]> upgrades = registrations.get(mapping.getMappedEntityQName());
                try
                {
                    upgrade(session, schema, mapping, upgrades == null ? new ArrayList<String[]>() : upgrades);
                }
                catch (DatabaseException e)
                {
                    // The table stays at the version of its last upgrade that ran; the other tables go on.
                    logger.log(1000, e.getMessage(), e);
                }
            }
        }
        finally
        {
            DatabaseUtils.safeClose(session);
        }
    }

    private static void upgrade(IDataAccessSession session, SchemaManager schema, IEntityMapping mapping,
                    List<String[]> registered) throws DatabaseException
    {
        IDBConnection connection = session.getConnection();
        IVersion stored = schema.getStoredVersion(connection, mapping);
        IVersion target = mapping.getVersion();
        if (stored != null && (target == null || stored.compareTo(target) >= 0))
        {
            return;
        }
        List<Step> chain = new ArrayList<Step>();
        List<Step> after = new ArrayList<Step>();
        if (stored == null)
        {
            logger.log(900, "No version is stored for table " + mapping.getTableName() + ": taking it as "
                            + target);
        }
        else
        {
            logger.log(800, "Upgrading table " + mapping.getTableName() + " from " + stored + " to " + target);
            for (String[] registration : registered)
            {
                Object upgrade = create(registration[0]);
                IVersion from = upgrade instanceof BaseDBUpgrade ? ((BaseDBUpgrade) upgrade).getPreUpgradeVersion()
                                : ((ICustomDBUpgrade) upgrade).getPreUpgradeVersion();
                IVersion to = upgrade instanceof BaseDBUpgrade ? ((BaseDBUpgrade) upgrade).getPostUpgradeVersion()
                                : ((ICustomDBUpgrade) upgrade).getPostUpgradeVersion();
                from = from == null && registration[1] != null ? Version.getInstance(registration[1]) : from;
                to = to == null && registration[2] != null ? Version.getInstance(registration[2]) : to;
                if (from == null || to == null)
                {
                    after.add(new Step(upgrade, target, target));
                }
                else if (from.compareTo(stored) >= 0 && to.compareTo(target) <= 0)
                {
                    chain.add(new Step(upgrade, from, to));
                }
            }
            chain.sort(Comparator.comparing((Step step) -> step.from).thenComparing(step -> step.to));
        }
        chain.addAll(after);
        for (Step step : chain)
        {
            String name = step.upgrade.getClass().getName();
            IDataAccessTransaction transaction = session.beginTransaction();
            try
            {
                logger.log(800, "Running " + name + " on " + mapping.getTableName());
                transaction = step.upgrade instanceof BaseDBUpgrade
                                ? ((BaseDBUpgrade) step.upgrade).upgrade(connection, session, transaction, mapping)
                                : ((ICustomDBUpgrade) step.upgrade).executeUpgrade(connection, session, transaction);
                schema.setStoredVersion(connection, mapping, step.to);
                transaction.commit();
            }
            catch (DatabaseException | RuntimeException e)
            {
                transaction.rollback();
                throw new DatabaseException("UpgradeFailed", "Upgrade " + name + " of " + mapping.getTableName()
                                + " failed: " + e.getMessage(), e);
            }
        }
        IDataAccessTransaction transaction = session.beginTransaction();
        try
        {
            BaseDBUpgrade.addColumns(connection, null, mapping, new HashMap<String, String>());
            Set<String> indexes = BaseDBUpgrade.names(connection, "INDEX_NAME", "STATISTICS", mapping.getTableName());
            for (IIndex index : mapping.getIndexes())
            {
                if (!indexes.contains(index.getIndexName().toLowerCase(Locale.ROOT)))
                {
                    connection.getTableUpdater().createIndex(connection, mapping.getTableName(), index.getIndexName(),
                                    index.getColumnNames().toArray(new String[0]), index.getIsUnique());
                }
            }
            schema.setStoredVersion(connection, mapping, target);
            transaction.commit();
        }
        catch (DatabaseException | RuntimeException e)
        {
            transaction.rollback();
            throw e;
        }
    }

    private static Object create(String className) throws DatabaseException
    {
        try
        {
            Object upgrade = Class.forName(className, true, loader()).getDeclaredConstructor().newInstance();
            if (!(upgrade instanceof BaseDBUpgrade) && !(upgrade instanceof ICustomDBUpgrade))
            {
                throw new DatabaseException("ConfigurationError", className + " is not a database upgrade");
            }
            return upgrade;
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof DatabaseException)
            {
                throw (DatabaseException) e.getCause();
            }
            throw new DatabaseException("ConfigurationError", "Cannot create the upgrade " + className, e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new DatabaseException("ConfigurationError", "Cannot create the upgrade " + className, e);
        }
    }

    /**
     * @return Each entity's registered upgrades: class name, and the from and to versions given (or null).
     */
    private static Map<QName, List<String[]>> readRegistrations() throws DatabaseException
    {
        Map<QName, List<String[]>> registrations = new HashMap<QName, List<String[]>>();
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Enumeration<URL> files = loader().getResources(UPGRADES_FILE);
            while (files.hasMoreElements())
            {
                NodeList entities;
                try (InputStream in = files.nextElement().openStream())
                {
                    entities = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(CORE, "entity");
                }
                for (int i = 0; i < entities.getLength(); i++)
                {
                    Element entity = (Element) entities.item(i);
                    String[] name = entity.getAttribute("name").split(":", 2);
                    QName entityQName = new QName(entity.lookupNamespaceURI(name[0]), name[1]);
                    List<String[]> upgrades = registrations.computeIfAbsent(entityQName,
                                    key -> new ArrayList<String[]>());
                    NodeList classes = entity.getElementsByTagNameNS(CORE, "upgrade");
                    for (int j = 0; j < classes.getLength(); j++)
                    {
                        Element upgrade = (Element) classes.item(j);
                        upgrades.add(new String[] { upgrade.getAttribute("class"),
                                        upgrade.hasAttribute("from") ? upgrade.getAttribute("from") : null,
                                        upgrade.hasAttribute("to") ? upgrade.getAttribute("to") : null });
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new DatabaseException("ConfigurationError", "Failed to read the registered upgrades", e);
        }
        return registrations;
    }

    private static ClassLoader loader()
    {
        return Thread.currentThread().getContextClassLoader() != null
                        ? Thread.currentThread().getContextClassLoader() : DBUpgradeManager.class.getClassLoader();
    }

    /**
     * An upgrade of the chain with its versions.
     */
    private static final class Step
    {
        private final Object upgrade;
        private final IVersion from;
        private final IVersion to;

        private Step(Object upgrade, IVersion from, IVersion to)
        {
            this.upgrade = upgrade;
            this.from = from;
            this.to = to;
        }
    }
}
