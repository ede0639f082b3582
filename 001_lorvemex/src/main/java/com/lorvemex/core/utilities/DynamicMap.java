package com.lorvemex.core.utilities;

import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;

import java.util.HashMap;

/**
 * A map that finds its values when they are asked for: the value of an entity key is a property of the entity that
 * the key names, loaded through the entity's server. For example new DynamicMap("name", "groupId") maps a group key
 * to the name of the group. A key whose identifying property (here its groupId) is empty, and a key of no stored
 * entity, map to null. Values are kept once found.
 */
public class DynamicMap extends HashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    private final String valueProperty;
    private final String keyProperty;

    /**
     * @param valueProperty
     *            The property of the entities that gives the values, for example "name".
     * @param keyProperty
     *            The property of the keys that identifies the entity, for example "groupId".
     */
    public DynamicMap(String valueProperty, String keyProperty)
    {
        this.valueProperty = valueProperty;
        this.keyProperty = keyProperty;
    }

    /**
     * Get the value of a key, loading the entity the first time the key is asked for.
     *
     * @param key
     *            The entity key.
     * @return The entity's property, or null.
     * @throws IllegalStateException
     *             If the entity's server cannot be found or fails.
     */
    @Override
    public Object get(Object key)
    {
        if (!containsKey(key))
        {
            put(key, find(key));
        }
        return super.get(key);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Object find(Object key)
    {
        try
        {
            if (!(key instanceof IEntityKey) || StringUtils.isEmpty(readProperty(key, keyProperty)))
            {
                return null;
            }
            IServer server = EntityServerProxy.getServer(((IEntityKey) key).getKeyedEntityQName());
            return readProperty(server.load((IEntityKey) key, LockType.READ_LOCK), valueProperty);
        }
        catch (NoSuchRecordException e)
        {
            return null;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot find the " + valueProperty + " of " + key, e);
        }
    }

    private static Object readProperty(Object bean, String property) throws ReflectionException
    {
        return ReflectionFunctions.invokeMethod(bean,
                        "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1), new Object[0]);
    }
}
