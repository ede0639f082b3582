package com.lorvemex.coreUI.fieldValidatorDefinition;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * Server for field validator definitions keyed by validator id.
 */
public interface IFieldValidatorDefinitionServer extends IServer<IFieldValidatorDefinitionKey, IFieldValidatorDefinition>
{
    /**
     * List the definitions. The rows are keyed by IFieldValidatorDefinitionKey; the list is declared raw so that
     * callers can view it with that key type.
     *
     * @param criteria
     *            The filters, order and paging of the list, such as the "FieldValidatorSetId" filter and the order by
     *            "priority".
     * @return The rows, IKeyedListElement each.
     * @throws DatabaseException
     *             If the definitions cannot be listed.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List listAll(IListCriteria criteria) throws DatabaseException;
}
