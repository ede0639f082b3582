package com.lorvemex.core.servers;

import com.lorvemex.core.factories.DBServerFactory;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;

import javax.xml.namespace.QName;

/**
 * Hands out the server of an entity.
 */
public final class EntityServerProxy
{
    private EntityServerProxy()
    {
    }

    /**
     * Get the server of an entity.
     *
     * @param entityQName
     *            The entity.
     * @return The server.
     * @throws UnknownServerException
     *             If the entity has no server.
     */
    @SuppressWarnings("rawtypes")
    public static IServer getServer(QName entityQName)
                    throws UnknownServerException
    {
        return DBServerFactory.getInstance().getServerByName(entityQName);
    }

    /**
     * Get the server of an entity of a kind: the database server is the one its mapping names, whatever the
     * settings name.
     *
     * @param entityQName
     *            The entity.
     * @param serverType
     *            The kind of server.
     * @return The server.
     * @throws UnknownServerException
     *             If the entity has no server of that kind.
     */
    @SuppressWarnings("rawtypes")
    public static IServer getServer(QName entityQName,
                    IServer.ServerType serverType) throws UnknownServerException
    {
        return DBServerFactory.getInstance().getServerByName(entityQName, serverType == IServer.ServerType.DATABASE);
    }

    /**
     * Get the server of an entity at an endpoint. This program serves its entities itself, so an endpoint that
     * names this program (or none) gives the local server.
     *
     * @param entityQName
     *            The entity.
     * @param endpoint
     *            The endpoint, or null.
     * @return The server.
     * @throws UnknownServerException
     *             If the entity has no server.
     */
    @SuppressWarnings("rawtypes")
    public static IServer getServer(QName entityQName,
                    IServiceEndpointReference endpoint) throws UnknownServerException
    {
        return getServer(entityQName);
    }
}
