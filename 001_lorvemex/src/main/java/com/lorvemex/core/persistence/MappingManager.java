package com.lorvemex.core.persistence;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.namespace.QName;

/**
 * Holds the entity mappings of the current version: the files of the "mappings" folder on the class path, one
 * entity mapping each. An entity with no mapping of its own (an extension such as a region of the groups) is stored
 * by the mapping of its base entity.
 */
public final class MappingManager
{
    /**
     * The class-path folder of the mapping files.
     */
    public static final String MAPPINGS_FOLDER = "mappings";

    private static final Logger logger = Logger.getLogger(MappingManager.class);
    private static MappingManager instance;

    private final Map<QName, IEntityMapping> mappings = new HashMap<QName, IEntityMapping>();

    private MappingManager()
    {
    }

    /**
     * @return The mapping manager, with the mapping files loaded.
     */
    public static synchronized MappingManager getInstance()
    {
        if (instance == null)
        {
            MappingManager manager = new MappingManager();
            manager.load(Thread.currentThread().getContextClassLoader() != null
                            ? Thread.currentThread().getContextClassLoader()
                            : MappingManager.class.getClassLoader());
            instance = manager;
        }
        return instance;
    }

    /**
     * Get the mapping of an entity.
     *
     * @param entityQName
     *            The entity.
     * @return Its mapping, its base entity's mapping, or null if neither has one.
     * @throws DatabaseException
     *             Declared for the callers, which handle a failed lookup as a database error.
     */
    public IEntityMapping getMapping(QName entityQName) throws DatabaseException
    {
        IEntityMapping mapping = mappings.get(entityQName);
        if (mapping == null && entityQName != null)
        {
            try
            {
                QName base = EntityFactory.getInstance().getBaseEntityName(entityQName);
                if (base != null && !base.equals(entityQName))
                {
                    mapping = mappings.get(base);
                }
            }
            catch (UnknownEntityException e)
            {
                logger.log(300, "No entity " + entityQName + ": " + e.getMessage());
            }
        }
        return mapping;
    }

    /**
     * @return The mappings of all entities.
     */
    public List<IEntityMapping> getMappings()
    {
        return new ArrayList<IEntityMapping>(mappings.values());
    }

    private void load(ClassLoader loader)
    {
        try
        {
            Enumeration<URL> folders = loader.getResources(MAPPINGS_FOLDER);
            while (folders.hasMoreElements())
            {
                URL folder = folders.nextElement();
                if ("jar".equals(folder.getProtocol()))
                {
                    JarFile jar = ((JarURLConnection) folder.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements())
                    {
                        JarEntry entry = entries.nextElement();
                        if (entry.getName().startsWith(MAPPINGS_FOLDER + "/") && entry.getName().endsWith(".xml"))
                        {
                            try (InputStream in = jar.getInputStream(entry))
                            {
                                add(in, entry.getName());
                            }
                        }
                    }
                }
                else
                {
                    File[] files = new File(folder.toURI()).listFiles((dir, name) -> name.endsWith(".xml"));
                    for (File file : files == null ? new File[0] : files)
                    {
                        try (InputStream in = file.toURI().toURL().openStream())
                        {
                            add(in, file.getPath());
                        }
                    }
                }
            }
        }
        catch (IOException | URISyntaxException e)
        {
            throw new IllegalStateException("Failed to read the entity mappings", e);
        }
        logger.log(300, "Loaded " + mappings.size() + " entity mappings");
    }

    private void add(InputStream in, String name)
    {
        try
        {
            IEntityMapping mapping = (IEntityMapping) XMLDeserializerUtil.getInstance().createFromXML(in);
            mappings.put(mapping.getMappedEntityQName(), mapping);
        }
        catch (XMLParseException | ClassCastException e)
        {
            throw new IllegalStateException("Invalid entity mapping " + name, e);
        }
    }
}
