package com.lorvemex.coreUI.processes.definitions;

import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the UI process definitions from the folders of the registered packages: the definition of process id P is
 * the file processes/P.xml of a package's folder (a process id "Maintenance/Users" is the file
 * processes/Maintenance/Users.xml). A definition that names a version other than the one asked for is passed over.
 */
public class UIProcessDefinitionServer implements IUIProcessDefinitionServer
{
    /**
     * The folder of a package that holds its UI process definitions.
     */
    public static final String PROCESSES_DIR = "processes";

    @Override
    public IUIProcessDef load(UIProcessDefKey key, LockType lockType) throws DatabaseException, NoSuchRecordException
    {
        for (File folder : PackageDeployerUtil.getPackageFolders())
        {
            File file = new File(folder, PROCESSES_DIR + File.separator + key.getProcessId() + ".xml");
            if (file.isFile())
            {
                UIProcessDef definition;
                try (InputStream in = new FileInputStream(file))
                {
                    definition = (UIProcessDef) XMLDeserializerUtil.getInstance().createFromXML(in);
                }
                catch (IOException | XMLParseException | ClassCastException e)
                {
                    throw new DatabaseException("FailedToLoad", "Failed to read " + file, e);
                }
                if (key.getVersion() == null || definition.getVersion() == null
                                || key.getVersion().compareTo(Version.getInstance(definition.getVersion())) == 0)
                {
                    return definition;
                }
            }
        }
        throw new NoSuchRecordException(key);
    }
}
