package com.lorvemex.test;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DataAccessSession;
import com.lorvemex.core.database.IDataAccessSession;

import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests that run on the MariaDB of the project script: each test runs in a data access session, and
 * starts from empty tables of the entities it names.
 */
public abstract class DatabaseTest
{
    protected IDataAccessSession session;

    /**
     * @return The tables that each test starts without (they are made again from the mappings when used).
     */
    protected abstract String[] tables();

    @BeforeEach
    void openSession() throws Exception
    {
        TestHome.init();
        session = DataAccessContext.openSession();
        try (Statement statement = ((com.lorvemex.core.database.WrappedDBConnection) session.getConnection())
                        .getConnection().createStatement())
        {
            for (String table : tables())
            {
                statement.execute("DROP TABLE IF EXISTS " + table);
            }
        }
        DataAccessSession.resetSchemaChecks();
    }

    @AfterEach
    void closeSession() throws Exception
    {
        while (DataAccessContext.isSessionOpen())
        {
            session.close();
        }
    }
}
