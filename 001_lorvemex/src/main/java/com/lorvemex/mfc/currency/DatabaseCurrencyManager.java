/*
 * Resolves currency records by id, checking a shared static object cache first and loading from
 * the database on a miss. getCurrency builds a CurrencyKey from the id and uses it both as the
 * cache key, in its string form, and as the load key. loadEntity reuses a data-access session
 * already open on the current context, or opens one of its own, and closes only a session it
 * opened itself. Cache failures in either direction are logged and do not stop the lookup, while
 * load failures reach the caller.
 */
package com.lorvemex.mfc.currency;

import com.lorvemex.core.currency.ICurrencyManager;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.objectCache.CacheException;
import com.lorvemex.objectCache.CacheMode;
import com.lorvemex.objectCache.IObjectCache;
import com.lorvemex.objectCache.ObjectCache;

public class DatabaseCurrencyManager implements ICurrencyManager
{
    private static final String CACHE_NAME = "Currencies";
    private static Logger logger = Logger.getLogger(DatabaseCurrencyManager.class.getName());
    /**
     * The cache is static, so every manager instance shares the same entries.
     */
    private static IObjectCache<ICurrency> currencyCache = ObjectCache.getInstance(ICurrency.class, CACHE_NAME, 300000L, 50, CacheMode.UNSAFE);
    
    @Override
    public ICurrency getCurrency(String currencyId) throws NoSuchRecordException, DatabaseException
    {
        CurrencyKey key = new CurrencyKey(currencyId);
        ICurrency currency = null;
        try
        {
            // A cache read error is treated like a miss: it is logged and the code falls through
            // to the database load.
            currency = currencyCache.getCacheObject(key.toString());
        }
        catch (CacheException ce)
        {
            logger.log(800, "Failed to retrieve currency '" + currencyId + "' from cache", ce);
        }
        if (currency == null)
        {
            // A NoSuchRecordException or DatabaseException from the load leaves this method at
            // once, so nothing is cached for that id.
            currency = (ICurrency)loadEntity(key);
            try
            {
                // A failure to store the currency is only logged, and the loaded currency is still
                // returned.
                currencyCache.putCacheObject(key.toString(), currency);
            }
            catch (CacheException ce)
            {
                logger.log(1000, "Failed to store currency '" + currencyId + "' in the cache", ce);
            }                 
        }
        return currency;
    }
    
    
    /**
     * This method will return a IEntity object based on a key passed in and if necessary open a session.
     * 
     * @param key The key of the entity to load
     * @throws NoSuchRecordException if an object doesn't exist
     * @throws DatabaseException if a problem occurred whilst attempting to access the database. 
     * @return retrieved IEntity object
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private IEntity loadEntity(IEntityKey key) throws NoSuchRecordException, DatabaseException
    {
        boolean newSession = false;
        IDataAccessSession session = null;
        
        try
        {
            // Reusing an open session keeps the load inside the caller's session. Closing that
            // session here would end work the caller still owns, so the newSession flag limits the
            // close to sessions opened in this method.
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }
            IServer server = EntityServerProxy.getServer(key.getKeyedEntityQName());
            return server.load(key, LockType.READ_LOCK);
        }
        catch (UnknownServerException use)
        {
            // An unknown server is reported as a DatabaseException that names the entity's local
            // name, so callers only see the two declared exception types.
            throw new DatabaseException("FailedToConnect", "Failed to connect to data store.", key.getKeyedEntityQName().getLocalPart(), use);        	
        }
        finally
        {
            if (session != null && newSession)
            {
                try
                {
                    session.close();
                }
                catch (Exception e)
                {
                    //ignore
                }
            }
        }
    }

}
