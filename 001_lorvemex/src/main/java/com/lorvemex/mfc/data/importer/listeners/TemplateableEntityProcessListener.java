/*
 * Prepares entities during import by loading the template an entity references and attaching it to
 * that entity before the import goes on. Entities that are not templateable, or that carry no
 * template key, pass through untouched. The template is loaded with a read lock from the server
 * registered for the template key's entity type. Load or attach failures are logged with the
 * template key, and the entity is still returned, so the import continues without a template.
 */
package com.lorvemex.mfc.data.importer.listeners;

import com.lorvemex.core.data.importer.DataImportException;
import com.lorvemex.core.data.importer.listeners.IImportProcessorListener;
import com.lorvemex.core.data.importer.listeners.NullImportProcessListener;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.templates.IKeyedTemplateable;
import com.lorvemex.core.templates.ITemplateKey;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.utilities.Logger;

public class TemplateableEntityProcessListener extends NullImportProcessListener implements IImportProcessorListener
{
    private static final Logger logger = Logger.getLogger(TemplateableEntityProcessListener.class.getName());
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public IKeyedEntity<?> preProcessImport(IKeyedEntity<?> keyedEntity) throws DataImportException
    {
        if (keyedEntity instanceof IKeyedTemplateable)
        {
            IKeyedTemplateable templateable = (IKeyedTemplateable)keyedEntity;
            // A null template key means the entity references no template, so no server lookup is
            // made.
            ITemplateKey templateKey = templateable.getTemplateKey();
            // Load the template from its server and attach it to the entity being imported
            if (templateKey != null)
            {
            	try
                {
                    IServer templateServer = EntityServerProxy.getServer(templateKey.getKeyedEntityQName());
                    IKeyedEntity template = (IKeyedEntity)templateServer.load(templateKey,LockType.READ_LOCK);
                    // The template is set on the same object that is returned, so callers see it
                    // on the entity they passed in.
                    templateable.setTemplate(template);                
                }
                catch (NoSuchRecordException e)
                {
                    logger.log(800, "NoSuchRecordException occured " + templateKey.toString(), e);
                }
                catch (DatabaseException e)
                {
                    logger.log(800, "DatabaseException occured " + templateKey.toString(), e);
                }
                catch (UnknownServerException e)
                {
                    logger.log(800, "UnknownServerException occured " + templateKey.toString(), e);
                }
                catch (TemplateException e)
                {
                    logger.log(800, "TemplateException occured " + templateKey.toString(), e);
                }            	
            }
        }
        // Always the same instance as the argument, whether or not a template was attached.
        return keyedEntity;
    }
}
