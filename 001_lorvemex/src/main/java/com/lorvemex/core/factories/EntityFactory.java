package com.lorvemex.core.factories;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.utilities.Logger;

import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Creates entities and their keys by qualified name. The classes are found once, by scanning the class path
 * (folders and jars) for classes under com.lorvemex that carry {@link XmlRootElement} or {@link XmlType}. An entity
 * class is known by the name of its root element and by its own ENTITY_QNAME constant; the key of an entity is
 * the key class whose keyed entity name is that entity's name.
 */
public final class EntityFactory
{
    private static final Logger logger = Logger.getLogger(EntityFactory.class);

    private static final String SCANNED_PACKAGE = "com.lorvemex";
    private static final String JAXB_DEFAULT = "##default";

    private static EntityFactory instance = null;

    // Every class bound to XML, in class name order.
    private final List<Class<?>> xmlClasses = new ArrayList<Class<?>>();
    // Entity classes by each of their names, and the name of each entity class.
    private final Map<QName, Class<?>> entityClasses = new HashMap<QName, Class<?>>();
    private final Map<Class<?>, QName> entityNames = new HashMap<Class<?>, QName>();
    // Key classes by the name of the entity they key, worked out on first use.
    private Map<QName, Class<?>> keyClasses = null;

    /**
     * Get the factory, scanning the class path on first use.
     *
     * @return The factory.
     */
    public static synchronized EntityFactory getInstance()
    {
        if (instance == null)
        {
            instance = new EntityFactory();
        }
        return instance;
    }

    private EntityFactory()
    {
        ClassLoader loader = EntityFactory.class.getClassLoader();
        for (String className : findClassNames(loader))
        {
            try
            {
                Class<?> type = Class.forName(className, false, loader);
                if (!type.isInterface()
                                && (type.isAnnotationPresent(XmlRootElement.class) || type.isAnnotationPresent(XmlType.class)))
                {
                    xmlClasses.add(type);
                }
            }
            catch (ClassNotFoundException | LinkageError | RuntimeException e)
            {
                logger.log(300, "Skipped class '" + className + "': " + e);
            }
        }
        // Root element names are registered before ENTITY_QNAME constants, so that a root element wins.
        for (Class<?> type : xmlClasses)
        {
            XmlRootElement root = type.getAnnotation(XmlRootElement.class);
            if (root != null && IEntity.class.isAssignableFrom(type))
            {
                register(getRootName(type, root), type);
            }
        }
        for (Class<?> type : xmlClasses)
        {
            if (IEntity.class.isAssignableFrom(type))
            {
                register(getEntityQNameConstant(type), type);
            }
        }
        logger.log(800, "Found " + xmlClasses.size() + " XML classes, " + entityNames.size() + " of them entities");
    }

    /**
     * Get a new instance of the entity that is known by a name.
     *
     * @param entityQName
     *            The name of the entity: its root element or its ENTITY_QNAME.
     * @return The new entity.
     * @throws UnknownEntityException
     *             If no entity has that name, or it cannot be created.
     */
    public IEntity getEntityByName(QName entityQName) throws UnknownEntityException
    {
        return (IEntity) newInstance(entityClasses.get(entityQName), "entity '" + entityQName + "'");
    }

    /**
     * Get a new, empty key of the entity that is known by a name. An entity that extends another entity and has no
     * key of its own gets the key of its base entity.
     *
     * @param entityQName
     *            The name of the keyed entity.
     * @return The new key.
     * @throws UnknownEntityException
     *             If no key is known for that entity, or it cannot be created.
     */
    public IEntityKey getEntityKeyByName(QName entityQName) throws UnknownEntityException
    {
        Class<?> keyClass = getKeyClasses().get(entityQName);
        if (keyClass == null && entityClasses.containsKey(entityQName))
        {
            keyClass = getKeyClasses().get(getBaseEntityName(entityQName));
        }
        return (IEntityKey) newInstance(keyClass, "key of entity '" + entityQName + "'");
    }

    /**
     * Get the name of the base entity of an entity: the uppermost concrete entity class that the entity's class
     * extends, or the entity itself when it extends no other entity.
     *
     * @param entityQName
     *            The name of the entity.
     * @return The name of its base entity.
     * @throws UnknownEntityException
     *             If no entity has that name.
     */
    public QName getBaseEntityName(QName entityQName) throws UnknownEntityException
    {
        Class<?> base = getEntityClass(entityQName);
        for (Class<?> type = base.getSuperclass(); type != null; type = type.getSuperclass())
        {
            if (entityNames.containsKey(type) && !Modifier.isAbstract(type.getModifiers()))
            {
                base = type;
            }
        }
        return entityNames.get(base);
    }

    /**
     * Get the names of an entity and of every concrete entity that extends it.
     *
     * @param baseEntityQName
     *            The name of the base entity.
     * @return The base entity's name first, then the names of its extensions.
     * @throws UnknownEntityException
     *             If no entity has that name.
     */
    public List<QName> getEntityQNamesForBase(QName baseEntityQName) throws UnknownEntityException
    {
        Class<?> base = getEntityClass(baseEntityQName);
        List<QName> names = new ArrayList<QName>();
        names.add(entityNames.get(base));
        for (Class<?> type : xmlClasses)
        {
            if (type != base && base.isAssignableFrom(type) && entityNames.containsKey(type)
                            && !Modifier.isAbstract(type.getModifiers()))
            {
                names.add(entityNames.get(type));
            }
        }
        return names;
    }

    /**
     * Get every class found that is bound to XML, for the XML context.
     *
     * @return The classes, in class name order.
     */
    public List<Class<?>> getXMLBoundClasses()
    {
        return Collections.unmodifiableList(xmlClasses);
    }

    private Class<?> getEntityClass(QName entityQName) throws UnknownEntityException
    {
        Class<?> type = entityClasses.get(entityQName);
        if (type == null)
        {
            throw new UnknownEntityException("No entity is known by the name '" + entityQName + "'", null);
        }
        return type;
    }

    private synchronized Map<QName, Class<?>> getKeyClasses()
    {
        if (keyClasses == null)
        {
            keyClasses = new HashMap<QName, Class<?>>();
            for (Class<?> type : xmlClasses)
            {
                if (IEntityKey.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers()))
                {
                    try
                    {
                        QName keyed = ((IEntityKey) newInstance(type, type.getName())).getKeyedEntityQName();
                        if (keyed != null && !keyClasses.containsKey(keyed))
                        {
                            keyClasses.put(keyed, type);
                        }
                    }
                    catch (UnknownEntityException | RuntimeException e)
                    {
                        logger.log(300, "Skipped key class '" + type.getName() + "'", e);
                    }
                }
            }
        }
        return keyClasses;
    }

    private void register(QName name, Class<?> type)
    {
        if (name != null && !entityClasses.containsKey(name))
        {
            entityClasses.put(name, type);
            if (!entityNames.containsKey(type))
            {
                entityNames.put(type, name);
            }
        }
    }

    private static Object newInstance(Class<?> type, String description) throws UnknownEntityException
    {
        if (type == null)
        {
            throw new UnknownEntityException("No class is known for the " + description, null);
        }
        try
        {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (ReflectiveOperationException | LinkageError | RuntimeException e)
        {
            throw new UnknownEntityException("Failed to create the " + description, e);
        }
    }

    private static QName getRootName(Class<?> type, XmlRootElement root)
    {
        String name = JAXB_DEFAULT.equals(root.name()) ? Introspector.decapitalize(type.getSimpleName()) : root.name();
        String namespace = root.namespace();
        if (JAXB_DEFAULT.equals(namespace))
        {
            XmlSchema schema = type.getPackage().getAnnotation(XmlSchema.class);
            namespace = schema == null ? "" : schema.namespace();
        }
        return new QName(namespace, name);
    }

    private static QName getEntityQNameConstant(Class<?> type)
    {
        try
        {
            Field field = type.getDeclaredField("ENTITY_QNAME");
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == QName.class)
            {
                field.setAccessible(true);
                return (QName) field.get(null);
            }
        }
        catch (NoSuchFieldException e)
        {
            // The class names itself by its root element only.
        }
        catch (ReflectiveOperationException | LinkageError | RuntimeException e)
        {
            logger.log(300, "Failed to read the ENTITY_QNAME of '" + type.getName() + "'", e);
        }
        return null;
    }

    private static Set<String> findClassNames(ClassLoader loader)
    {
        Set<String> names = new TreeSet<String>();
        String path = SCANNED_PACKAGE.replace('.', '/') + '/';
        try
        {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements())
            {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol()))
                {
                    Path folder = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(folder))
                    {
                        files.map(file -> folder.relativize(file).toString())
                                        .filter(file -> file.endsWith(".class"))
                                        .forEach(file -> addClassName(names, path + file.replace(File.separatorChar, '/')));
                    }
                }
                else if ("jar".equals(root.getProtocol()))
                {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile())
                    {
                        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();)
                        {
                            String entry = entries.nextElement().getName();
                            if (entry.startsWith(path) && entry.endsWith(".class"))
                            {
                                addClassName(names, entry);
                            }
                        }
                    }
                }
                else
                {
                    logger.log(900, "Cannot scan classes at '" + root + "'");
                }
            }
        }
        catch (IOException | URISyntaxException e)
        {
            logger.log(1000, "Failed to scan the class path for XML classes", e);
        }
        return names;
    }

    private static void addClassName(Set<String> names, String classFile)
    {
        if (!classFile.endsWith("package-info.class") && !classFile.endsWith("module-info.class"))
        {
            names.add(classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.'));
        }
    }
}
