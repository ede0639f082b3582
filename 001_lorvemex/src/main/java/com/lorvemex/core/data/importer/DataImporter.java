package com.lorvemex.core.data.importer;

import com.lorvemex.core.data.IEntityDeleteRequest;
import com.lorvemex.core.data.importer.listeners.IImportProcessorListener;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * The import run: reads an export file (a Batch of entity XML and delete requests), saves each entity through its
 * server and performs each delete request, in one transaction per file. Its listeners prepare each entity before it
 * is saved and hear of each delete performed. A delete request for an entity that is not stored is passed over.
 * <p>
 * Start: DataImporter &lt;file or folder&gt; [listener class ...]; a folder's files are imported in name order.
 */
public class DataImporter
{
    private static final Logger logger = Logger.getLogger(DataImporter.class);

    private final List<IImportProcessorListener> listeners;

    /**
     * @param listeners
     *            The listeners, in the order they are called.
     */
    public DataImporter(List<IImportProcessorListener> listeners)
    {
        this.listeners = listeners;
    }

    /**
     * Import an export file.
     *
     * @param file
     *            The file.
     * @return The number of entities saved and deletes performed.
     * @throws DataImportException
     *             If the file cannot be imported; nothing of it is kept.
     */
    public int importFile(File file) throws DataImportException
    {
        IDataAccessSession session = null;
        IDataAccessTransaction transaction = null;
        int count = 0;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node batch = factory.newDocumentBuilder().parse(file).getDocumentElement();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            session = DataAccessContext.openSession();
            transaction = session.beginTransaction();
            for (Node node = batch.getFirstChild(); node != null; node = node.getNextSibling())
            {
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    StringWriter xml = new StringWriter();
                    transformer.transform(new DOMSource(node), new StreamResult(xml));
                    Object item = XMLDeserializerUtil.getInstance().createFromXML(xml.toString());
                    if (!(item instanceof IEntityDeleteRequest))
                    {
                        save((IKeyedEntity<?>) item);
                        count++;
                    }
                    else if (delete((IEntityDeleteRequest) item))
                    {
                        count++;
                    }
                }
            }
            transaction.commit();
            transaction = null;
        }
        catch (Exception e)
        {
            throw new DataImportException("Failed to import " + file, e);
        }
        finally
        {
            DatabaseUtils.safeRollback(transaction);
            DatabaseUtils.safeClose(session);
        }
        logger.log(800, "Imported " + count + " entities and deletes from " + file);
        return count;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void save(IKeyedEntity<?> entity) throws DataImportException, DatabaseException, UnknownServerException
    {
        for (IImportProcessorListener listener : listeners)
        {
            entity = listener.preProcessImport(entity);
        }
        ((IServer) EntityServerProxy.getServer(entity.getEntityQName())).save(entity);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private boolean delete(IEntityDeleteRequest request) throws DatabaseException, UnknownServerException
    {
        IEntityKey key = request.getEntityKey();
        IServer server = EntityServerProxy.getServer(key.getKeyedEntityQName());
        IKeyedEntity<?> entity;
        try
        {
            entity = server.load(key, LockType.READ_LOCK);
        }
        catch (NoSuchRecordException e)
        {
            logger.log(800, "Nothing to delete for " + key);
            return false;
        }
        server.delete(key);
        for (IImportProcessorListener listener : listeners)
        {
            listener.deleteSucceeded(request, entity);
        }
        return true;
    }

    /**
     * Import an export file, or the files of a folder.
     *
     * @param args
     *            The file or folder, then the class names of the listeners.
     * @throws Exception
     *             If a file cannot be imported.
     */
    public static void main(String[] args) throws Exception
    {
        InMemoryJNDIInitialiser.init();
        List<IImportProcessorListener> listeners = new ArrayList<IImportProcessorListener>();
        for (String className : Arrays.asList(args).subList(1, args.length))
        {
            listeners.add((IImportProcessorListener) Class.forName(className).getDeclaredConstructor().newInstance());
        }
        File path = new File(args[0]);
        File[] files = path.isDirectory() ? path.listFiles(File::isFile) : new File[] { path };
        Arrays.sort(files);
        DataImporter importer = new DataImporter(listeners);
        for (File file : files)
        {
            System.out.println("Imported " + importer.importFile(file) + " from " + file);
        }
    }
}
