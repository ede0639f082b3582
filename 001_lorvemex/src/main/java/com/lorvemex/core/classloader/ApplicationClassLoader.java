package com.lorvemex.core.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader of an application: it loads the classes of a folder of the application home (such as the
 * generated dynamic entity classes) and delegates everything else to its parent.
 */
public class ApplicationClassLoader extends URLClassLoader
{
    /**
     * @param classFolder
     *            The folder of class files.
     * @param parent
     *            The parent class loader.
     * @throws MalformedURLException
     *             If the folder has no URL.
     */
    public ApplicationClassLoader(File classFolder, ClassLoader parent) throws MalformedURLException
    {
        super(new URL[] { classFolder.toURI().toURL() }, parent);
    }
}
