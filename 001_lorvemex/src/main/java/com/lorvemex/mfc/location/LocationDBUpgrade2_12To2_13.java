/*
 * Database upgrade step for locations. After the upgrade it looks up an external upgrade class by
 * name and invokes its executePostUpgrade reflectively with the same connection and mapping. If
 * that class is not on the classpath, it falls back to attemptLocalUpgrade. Any other reflection
 * or invocation error is wrapped in DatabaseException.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.lang.reflect.Method;
import java.util.List;

public class LocationDBUpgrade2_12To2_13 extends BaseDBUpgrade
{

	private static Logger logger = Logger.getLogger(LocationDBUpgrade2_12To2_13.class.getName());
	/**
	 * Fully qualified class name loaded at run time, so this module compiles without a dependency
	 * on that class.
	 */
	final String UPGRADE_CLASS_FROM_MFC_PROJECT = "com.lorvemex.mfc.location.upgrade.LocationDBUpgrade2_12To2_13";
	final String UPGRADE_CLASS_METHOD_FROM_MFC_PROJECT = "executePostUpgrade";
	final String LOCATION_TYPE_STORE = "store";

	@Override
	public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
	{
		try
		{
			// The external class needs a public no-argument constructor and a public
			// executePostUpgrade(IDBConnection, IEntityMapping) method. Otherwise the resulting
			// exception is wrapped and thrown.
			Class<?> clazz = Class.forName(UPGRADE_CLASS_FROM_MFC_PROJECT);
			Object clazzInstance = clazz.newInstance();
			Method method = clazz.getMethod(UPGRADE_CLASS_METHOD_FROM_MFC_PROJECT, IDBConnection.class,
					IEntityMapping.class);

			if (method != null)
			{
				method.invoke(clazzInstance, connection, entityMapping);
			}
		}
		catch (ClassNotFoundException e1)
		{
			// Only a missing class triggers the fallback; a class that loads but then fails does
			// not.
			logger.log(600, "Could not find upgrade class '" + UPGRADE_CLASS_FROM_MFC_PROJECT + "', attempting to upgrade anyway.");
			attemptLocalUpgrade(connection, entityMapping);
		}
		catch (Exception e)
		{
			throw new DatabaseException(e);
		}
	}

	/**
	 * Makes no changes itself. It lists every location and throws DatabaseException as soon as one
	 * has locationType "store" (in any case). With no such location it returns normally, and the
	 * upgrade counts as done.
	 */
	public void attemptLocalUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
	{
		ILocationServer locationServer = new LocationDBServer();
		List<IKeyedListElement> locations = locationServer.listAll(new ListCriteria());

		for (IKeyedListElement elem : locations)
		{
			Object locationType = elem.getData().get("locationType");
			// The instanceof test also rules out null and non-string type values, which are simply
			// skipped.
			if (locationType != null && locationType instanceof String
					&& ((String) locationType).equalsIgnoreCase(LOCATION_TYPE_STORE))
			{
				logger.log(600,
						"Cannot upgrade Locations table, because it contains store entities. This is probably safe to ignore as the table will get updated by an application that knows about store entities.");
				throw new DatabaseException(
						"Cannot upgrade Locations table, because it contains store entities. This is probably safe to ignore as the table will get updated by an application that knows about store entities.");
			}
		}
	}
}
