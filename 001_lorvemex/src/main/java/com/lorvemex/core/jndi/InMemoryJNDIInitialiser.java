package com.lorvemex.core.jndi;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;
import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * Sets up JNDI in memory for programs that run outside an application server, and binds the application's
 * DataSource under {@link #DATA_SOURCE_NAME}. The DataSource connects to the database named by the Database.URL,
 * Database.User and Database.Password settings of the application home.
 */
public final class InMemoryJNDIInitialiser
{
    /**
     * The JNDI name of the application's DataSource.
     */
    public static final String DATA_SOURCE_NAME = "java:comp/env/jdbc/lorvemex";

    private static final Logger logger = Logger.getLogger(InMemoryJNDIInitialiser.class);
    private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

    private InMemoryJNDIInitialiser()
    {
    }

    /**
     * Install the in-memory naming context (once) and bind the DataSource from the current settings.
     *
     * @throws NamingException
     *             If the naming context cannot be installed or the DataSource cannot be made.
     */
    public static synchronized void init() throws NamingException
    {
        if (!NamingManager.hasInitialContextFactoryBuilder())
        {
            NamingManager.setInitialContextFactoryBuilder(environment -> new MemoryContextFactory());
        }
        String url = PropertyRegistry.getCoreConfigs().getProperty("Database.URL");
        if (url == null)
        {
            throw new NamingException("Database.URL is not defined in lorvemex.xml");
        }
        try
        {
            MariaDbDataSource dataSource = new MariaDbDataSource(url);
            dataSource.setUser(PropertyRegistry.getCoreConfigs().getProperty("Database.User"));
            dataSource.setPassword(PropertyRegistry.getCoreConfigs().getProperty("Database.Password"));
            new InitialContext().rebind(DATA_SOURCE_NAME, dataSource);
            logger.log(800, "Bound the DataSource for " + url + " as " + DATA_SOURCE_NAME);
        }
        catch (SQLException e)
        {
            NamingException ne = new NamingException("Invalid Database.URL: " + url);
            ne.setRootCause(e);
            throw ne;
        }
    }

    /**
     * Look up the application's DataSource.
     *
     * @return The DataSource.
     * @throws NamingException
     *             If none is bound.
     */
    public static DataSource getDataSource() throws NamingException
    {
        return (DataSource) new InitialContext().lookup(DATA_SOURCE_NAME);
    }

    /**
     * Creates the in-memory contexts.
     */
    private static class MemoryContextFactory implements InitialContextFactory
    {
        @Override
        public Context getInitialContext(Hashtable<?, ?> environment)
        {
            return (Context) java.lang.reflect.Proxy.newProxyInstance(Context.class.getClassLoader(),
                            new Class<?>[] { Context.class }, (proxy, method, args) -> {
                                String name = args != null && args.length > 0 ? String.valueOf(args[0]) : null;
                                switch (method.getName())
                                {
                                    case "lookup":
                                        Object value = BINDINGS.get(name);
                                        if (value == null)
                                        {
                                            throw new NameNotFoundException(name);
                                        }
                                        return value;
                                    case "bind":
                                    case "rebind":
                                        BINDINGS.put(name, args[1]);
                                        return null;
                                    case "unbind":
                                        BINDINGS.remove(name);
                                        return null;
                                    case "close":
                                        return null;
                                    case "getEnvironment":
                                        return new Hashtable<Object, Object>();
                                    default:
                                        throw new javax.naming.OperationNotSupportedException(method.getName());
                                }
                            });
        }
    }
}
