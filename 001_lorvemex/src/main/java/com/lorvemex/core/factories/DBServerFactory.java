package com.lorvemex.core.factories;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.BaseFileServer;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Creates the servers of entities. An entity's server is the class that the setting "Server.&lt;entity&gt;" of the
 * application home names for its mapping's entity ("Server.{http://www.lorvemex.com/retail}role"), else the class
 * its entity mapping names (the plain {@link BaseDBServer} when it names none); an extension entity is served by its
 * base entity's server. One server instance of each class serves each mapped entity.
 */
public final class DBServerFactory
{
    private static final DBServerFactory INSTANCE = new DBServerFactory();

    /**
     * The prefix of the settings that name the server class of an entity.
     */
    public static final String SERVER_SETTING = "Server.";

    private final Map<String, IServer<?, ?>> servers = new HashMap<String, IServer<?, ?>>();

    private DBServerFactory()
    {
    }

    /**
     * @return The factory.
     */
    public static DBServerFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Get the server of an entity.
     *
     * @param entityQName
     *            The entity.
     * @return The server.
     * @throws UnknownServerException
     *             If the entity has no mapping, or its server cannot be created.
     */
    @SuppressWarnings("rawtypes")
    public IServer getServerByName(QName entityQName) throws UnknownServerException
    {
        return getServerByName(entityQName, false);
    }

    /**
     * Get the server of an entity, or the database server that its mapping names.
     *
     * @param entityQName
     *            The entity.
     * @param database
     *            Whether the mapping's server is wanted whatever the settings name.
     * @return The server.
     * @throws UnknownServerException
     *             If the entity has no mapping, or its server cannot be created.
     */
    @SuppressWarnings("rawtypes")
    public synchronized IServer getServerByName(QName entityQName, boolean database) throws UnknownServerException
    {
        IEntityMapping mapping;
        try
        {
            mapping = MappingManager.getInstance().getMapping(entityQName);
        }
        catch (DatabaseException e)
        {
            throw new UnknownServerException("UnknownServer", "No mapping for " + entityQName, e);
        }
        if (mapping == null)
        {
            throw new UnknownServerException("UnknownServer", "No server is registered for " + entityQName);
        }
        QName mapped = mapping.getMappedEntityQName();
        String setting = database ? null : PropertyRegistry.getCoreConfigs().getProperty(SERVER_SETTING + mapped);
        String className = setting != null ? setting : mapping.getServerClassName() != null
                        ? mapping.getServerClassName() : BaseDBServer.class.getName();
        IServer<?, ?> server = servers.get(className + mapped);
        if (server == null)
        {
            try
            {
                Class<?> type = Class.forName(className, true, Thread.currentThread().getContextClassLoader() != null
                                ? Thread.currentThread().getContextClassLoader() : getClass().getClassLoader());
                server = (IServer<?, ?>) type.getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException | ClassCastException e)
            {
                throw new UnknownServerException("UnknownServer", "Cannot create the server " + className + " of "
                                + mapped, e);
            }
            if (server instanceof BaseDBServer)
            {
                ((BaseDBServer<?, ?>) server).setServerQName(mapped);
            }
            else if (server instanceof BaseFileServer)
            {
                ((BaseFileServer<?, ?>) server).setServerQName(mapped);
            }
            servers.put(className + mapped, server);
        }
        return server;
    }
}
