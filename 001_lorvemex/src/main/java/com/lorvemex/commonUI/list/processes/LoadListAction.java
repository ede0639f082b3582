package com.lorvemex.commonUI.list.processes;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.utilities.ReflectionFunctions;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
import com.lorvemex.coreUI.actions.IUIAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Base of the actions that load a list of entities through a list method of a server.
 */
public abstract class LoadListAction implements IUIAction
{
    /**
     * List entities through a list method that takes list criteria, such as "listAll", in the
     * current data access session or in one of its own.
     *
     * @param entityName
     *            The local name of the listed entity.
     * @param entityNamespace
     *            The namespace of the listed entity.
     * @param listMethodName
     *            The name of the server's list method.
     * @param criteria
     *            The filters, order and paging of the list.
     * @param serverQName
     *            The entity whose server lists, or null for the server of the listed entity's base
     *            entity.
     * @param endpoint
     *            The endpoint of the server, or null for this program.
     * @return The rows.
     * @throws DatabaseException
     *             If the server has no such list method, or the list fails.
     * @throws UnknownEntityException
     *             If the listed entity is unknown.
     * @throws UnknownServerException
     *             If there is no server.
     */
    @SuppressWarnings("unchecked")
    protected List<IKeyedListElement> loadList(String entityName, String entityNamespace, String listMethodName,
        IListCriteria criteria, QName serverQName, IServiceEndpointReference endpoint)
        throws DatabaseException, UnknownEntityException, UnknownServerException
    {
        QName baseEntityQName = EntityFactory.getInstance().getBaseEntityName(new QName(entityNamespace, entityName));
        try (IDataAccessSession session = DataAccessContext.openSession())
        {
            IServer<?, ?> server = EntityServerProxy.getServer(serverQName == null ? baseEntityQName : serverQName,
                endpoint);
            Method method = ReflectionFunctions.findMethod(server, listMethodName, new Class<?>[] {IListCriteria.class});
            if (method == null)
            {
                throw new DatabaseException("UnknownListMethod", "No list method '" + listMethodName + "' of "
                    + server.getClass().getName());
            }
            return (List<IKeyedListElement>) method.invoke(server, criteria);
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof DatabaseException)
            {
                throw (DatabaseException) e.getCause();
            }
            throw new DatabaseException("ListFailed", "List method '" + listMethodName + "' failed", e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new DatabaseException("ListFailed", "List method '" + listMethodName + "' failed", e);
        }
    }
}
