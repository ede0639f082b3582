package com.lorvemex.core.entities.dynamic.factories;

import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;

/**
 * Where the classes of the dynamic entities are generated.
 */
public final class DynamicEntityClassFactory
{
    /**
     * The folder of the application data home that the dynamic entity classes are generated into.
     */
    public static final String OUTPUT_DIR = "dynamicEntities";

    private DynamicEntityClassFactory()
    {
    }

    /**
     * Get the folder that the dynamic entity classes are generated into: the folder {@value #OUTPUT_DIR} of the
     * application data home.
     *
     * @param create
     *            Whether to create the folder when it is missing.
     * @return The folder.
     */
    public static File getDefaultOutputFolder(boolean create)
    {
        File folder = new File(PropertyRegistry.getApplicationDataHome(), OUTPUT_DIR);
        if (create)
        {
            folder.mkdirs();
        }
        return folder;
    }
}
