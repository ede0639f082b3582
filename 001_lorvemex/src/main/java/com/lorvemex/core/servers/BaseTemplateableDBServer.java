package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.templates.IKeyedTemplateable;
import com.lorvemex.core.templates.TemplateException;

/**
 * The server of entities that take values from a template: a loaded entity gets the template its template key names,
 * so that its unset properties read the template's values.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public class BaseTemplateableDBServer<K extends IEntityKey, E extends IEntity & IKeyedEntity<K>>
    extends BaseDBServer<K, E> implements ITemplateableServer<K, E>
{
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public E load(K key, LockType lockType) throws DatabaseException, NoSuchRecordException
    {
        E entity = super.load(key, lockType);
        if (entity instanceof IKeyedTemplateable)
        {
            IKeyedTemplateable templateable = (IKeyedTemplateable) entity;
            IEntityKey templateKey = templateable.getTemplateKey();
            if (templateKey != null && !templateKey.isEmpty())
            {
                try
                {
                    IServer server = EntityServerProxy.getServer(templateKey.getKeyedEntityQName());
                    templateable.setTemplate(server.load(templateKey, LockType.READ_LOCK));
                }
                catch (UnknownServerException e)
                {
                    throw new DatabaseException("UnknownServer", "No server for the template of " + key, e);
                }
                catch (TemplateException e)
                {
                    throw new DatabaseException("InvalidTemplate", "The template of " + key + " cannot be applied", e);
                }
            }
        }
        return entity;
    }
}
