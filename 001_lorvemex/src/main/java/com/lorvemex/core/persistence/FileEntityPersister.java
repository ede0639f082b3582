package com.lorvemex.core.persistence;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.RecordAlreadyExistsException;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

/**
 * Stores entities as XML files below the application data home, each at the path that a path constructor makes
 * from its key. Files are not locked.
 */
public class FileEntityPersister
{
    /**
     * The folder of the application home that holds the data (the default application data home).
     */
    public static final String DATA_DIR = "data";

    private final IFilePathConstructor<IEntityKey> pathConstructor;

    /**
     * @param pathConstructor
     *            Makes the path of a key's file.
     */
    public FileEntityPersister(IFilePathConstructor<IEntityKey> pathConstructor)
    {
        this.pathConstructor = pathConstructor;
    }

    private File file(IEntityKey key)
    {
        return new File(PropertyRegistry.getApplicationDataHome(), pathConstructor.getFilePath(key));
    }

    /**
     * Load the entity of a key.
     *
     * @param key
     *            The key.
     * @return The entity.
     * @throws DatabaseException
     *             If the file cannot be read.
     * @throws NoSuchRecordException
     *             If there is no file for the key.
     */
    public IKeyedEntity<?> load(IEntityKey key) throws DatabaseException, NoSuchRecordException
    {
        File file = file(key);
        if (!file.isFile())
        {
            throw new NoSuchRecordException(key);
        }
        return read(file.toPath());
    }

    /**
     * @param key
     *            The key.
     * @return Whether a file is stored for the key.
     */
    public boolean exists(IEntityKey key)
    {
        return file(key).isFile();
    }

    /**
     * Write the file of an entity, replacing the one of its key.
     *
     * @param entity
     *            The entity.
     * @param mustBeNew
     *            Whether an existing file is an error.
     * @throws DatabaseException
     *             If the file cannot be written.
     */
    public void save(IKeyedEntity<?> entity, boolean mustBeNew) throws DatabaseException
    {
        File file = file(entity.getKey());
        if (mustBeNew && file.isFile())
        {
            throw new RecordAlreadyExistsException(entity.getKey());
        }
        try
        {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), XMLSerializerUtil.getInstance().getXML(entity).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException | XMLSerializationException e)
        {
            throw new DatabaseException("FailedToUpdate", "Failed to write " + file, e);
        }
    }

    /**
     * Delete the file of a key.
     *
     * @param key
     *            The key.
     * @throws NoSuchRecordException
     *             If there is no file for the key.
     */
    public void delete(IEntityKey key) throws NoSuchRecordException
    {
        if (!file(key).delete())
        {
            throw new NoSuchRecordException(key);
        }
    }

    /**
     * Load every stored entity of an entity type: the files of the folder its keys' files go to.
     *
     * @param entityQName
     *            The entity.
     * @return The entities.
     * @throws DatabaseException
     *             If the entity is unknown or a file cannot be read.
     */
    public List<IKeyedEntity<?>> list(QName entityQName) throws DatabaseException
    {
        File folder;
        try
        {
            folder = file(EntityFactory.getInstance().getEntityKeyByName(entityQName)).getParentFile();
        }
        catch (UnknownEntityException e)
        {
            throw new DatabaseException("UnknownEntity", "Unknown entity " + entityQName, e);
        }
        List<IKeyedEntity<?>> entities = new ArrayList<IKeyedEntity<?>>();
        if (!folder.isDirectory())
        {
            return entities;
        }
        List<Path> files;
        try (Stream<Path> paths = Files.walk(folder.toPath()))
        {
            files = paths.filter(path -> path.toString().endsWith(EntityKeyFilePathConstructor.EXTENSION))
                            .sorted().collect(Collectors.toList());
        }
        catch (IOException e)
        {
            throw new DatabaseException("FailedToList", "Failed to read " + folder, e);
        }
        for (Path path : files)
        {
            entities.add(read(path));
        }
        return entities;
    }

    private static IKeyedEntity<?> read(Path path) throws DatabaseException
    {
        try (InputStream in = Files.newInputStream(path))
        {
            return (IKeyedEntity<?>) XMLDeserializerUtil.getInstance().createFromXML(in);
        }
        catch (IOException | XMLParseException | ClassCastException e)
        {
            throw new DatabaseException("FailedToLoad", "Failed to read " + path, e);
        }
    }
}
