package com.lorvemex.test;

import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.naming.NamingException;

/**
 * The application home of the tests: a temporary copy of the sample home (so that keys the tests make stay out of
 * the sample), with the DataSource bound in JNDI.
 */
public final class TestHome
{
    private static Path home;

    private TestHome()
    {
    }

    /**
     * Make the test home the application home, once per run.
     *
     * @return The home folder.
     */
    public static synchronized Path init()
    {
        if (home == null)
        {
            try
            {
                home = Files.createTempDirectory("lorvemex-home");
                Files.copy(Paths.get("home", "lorvemex.xml"), home.resolve("lorvemex.xml"),
                                StandardCopyOption.REPLACE_EXISTING);
                System.setProperty("lorvemex.home", home.toString());
                InMemoryJNDIInitialiser.init();
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
            catch (NamingException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return home;
    }
}
