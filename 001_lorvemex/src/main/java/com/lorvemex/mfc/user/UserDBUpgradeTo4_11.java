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
 * MFC 4.10 to 4.11 upgrade class
 * <p/>
 * Resets the password of every user that has one and resaves the user
 * 
 */
public class UserDBUpgradeTo4_11 extends BaseDBUpgrade
{
	/**
	 * Sets the password of every user that has one to a digest of the
	 * user id and resaves the user
	 * 
	 * @param connection
	 *            the database connection
	 * @param entityMapping
	 *            the current entity mapping
	 */
	@Override
	public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
	{
		// All users are listed in one call with default criteria.
		IUserServer userServer = new UserDBServer();
		List<IKeyedListElement> users = userServer.listAll(new ListCriteria());
		for (IKeyedListElement elem : users)
		{
			if (elem.getKey() instanceof IUserKey)
			{
				IUserKey userKey = (IUserKey) elem.getKey();
				IUser user = (IUser) userServer.load(userKey,LockType.UPDATE_LOCK);
				try {
					// Users with an empty password keep it; only users who already have one are
					// reset.
					if (!StringUtils.isEmpty(user.getPassword()))
					{
						// The new password is a digest made from the user id alone.
						user.setPassword(CryptographyUtils.createPasswordDigest(user.getUserId())); 
					}
				}
				catch (CryptographyException e) {
					// A digest or validation failure stops the upgrade at this user, and users
					// saved before it stay saved.
					throw new DatabaseException(e);
				} catch (PropertyValidationException e) {
					throw new DatabaseException(e);
				}
				// The user is saved whether or not the password changed.
				userServer.save((IKeyedEntity) user);
			}
		}

	}

}
