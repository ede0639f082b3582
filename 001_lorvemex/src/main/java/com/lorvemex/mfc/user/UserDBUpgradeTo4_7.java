/*
 * Digests every user's non-empty stored password and saves each user back, so clear-text passwords
 * are replaced by their digests. Users are listed first. Each user keyed by an IUserKey is then
 * loaded under an update lock, changed and saved, one at a time.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.StringUtils;

import java.util.List;

/**
 * Postupgrade for V4.7.
 * Encodes any existing clear text passwords.
 * 
 */
public class UserDBUpgradeTo4_7 extends BaseDBUpgrade
{

    /**
     * @see com.lorvemex.core.database.IDBUpgrade#executePostUpgrade(com.lorvemex.core.database.IDBConnection,com.lorvemex.core.persistence.mapping.IEntityMapping)
     */
    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
    {
        IUserServer userServer = new UserDBServer();
        // An empty ListCriteria sets no filter or page, so the list is meant to cover all users.
        List<IKeyedListElement> users = userServer.listAll( new ListCriteria() );
        for ( IKeyedListElement elem : users )
        {
            // List elements whose key is not an IUserKey are skipped and left untouched.
            if ( elem.getKey() instanceof IUserKey )
            {
                IUserKey userKey = (IUserKey) elem.getKey();

                IUser user = (IUser) userServer.load( userKey, LockType.UPDATE_LOCK );

                try
                {
                    // A null or empty password is left as it is, but the user is still saved
                    // below.
                    if ( !StringUtils.isEmpty( user.getPassword() ) )
                    {
                        user.setPassword( CryptographyUtils.createPasswordDigest( user.getPassword() ) );
                    }
                }
                catch (CryptographyException e)
                {
                    // Digest and validation failures are rethrown as DatabaseException, the only
                    // checked type this method declares, which stops the upgrade at that user.
                    throw new DatabaseException( e );
                }
                catch (PropertyValidationException e)
                {
                    throw new DatabaseException( e );
                }

                userServer.save( (IKeyedEntity) user );

            }
        }
    }

}
