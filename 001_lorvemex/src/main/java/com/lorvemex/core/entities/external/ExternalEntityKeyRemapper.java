package com.lorvemex.core.entities.external;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

/**
 * Turns the key of an entity as another system knows it (an external key) into the key of the
 * stored entity that holds that external reference. A subclass says how the stored entity is found.
 *
 * @param <K>
 *            The entity key type.
 */
public abstract class ExternalEntityKeyRemapper<K extends IEntityKey>
{
    /**
     * Look up the stored entity that the external key refers to, through the server of the key's
     * entity.
     *
     * @param externalKey
     *            The key as the other system gives it.
     * @return The key of the stored entity, or null if no stored entity holds the external
     *         reference.
     * @throws DatabaseException
     *             If the entities cannot be listed, or several hold the external reference
     *             (error code InvalidData).
     * @throws UnknownServerException
     *             If the key's entity has no server.
     */
    @SuppressWarnings("unchecked")
    public K remap(K externalKey) throws DatabaseException, UnknownServerException
    {
        List<IKeyedListElement<?>> matches = EntityServerProxy.getServer(externalKey.getKeyedEntityQName())
                        .listAll(createListCriteria(externalKey));
        if (matches.isEmpty())
        {
            return null;
        }
        if (matches.size() > 1)
        {
            throw new DatabaseException("InvalidData", matches.size() + " entities hold the external reference of "
                            + externalKey);
        }
        return (K) matches.get(0).getKey();
    }

    /**
     * @param entityKey
     *            The external key.
     * @return The criteria that select the stored entities holding the key's external reference.
     */
    protected abstract IListCriteria createListCriteria(K entityKey);
}
