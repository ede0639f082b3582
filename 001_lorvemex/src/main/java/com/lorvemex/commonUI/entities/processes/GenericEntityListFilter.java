package com.lorvemex.commonUI.entities.processes;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A list filter over the entities of any type: the type is named by the filter's {@code entity} attribute
 * (its QName as {@code {namespace}localPart}), and the
 * list is its server's {@code listAll}, restricted by the related filters that the list's metadata names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericEntityListFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "GenericEntityListFilter", namespace = "http://www.lorvemex.com/core")
public class GenericEntityListFilter extends EntityListFilter
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(GenericEntityListFilter.class);

    @XmlAttribute
    private String entity;

    /**
     * Load the rows of the entity's {@code listAll} in a session of its own.
     */
    @Override
    protected List<?> loadList(List<IListFilter> relatedFilters, Locale locale) throws ListFilterException
    {
        if (entity == null)
        {
            throw new ListFilterException("List filter " + getId() + " names no entity");
        }
        try (IDataAccessSession session = DataAccessContext.openSession())
        {
            IServer<?, ?> server = EntityServerProxy.getServer(QName.valueOf(entity));
            IListCriteria criteria = new ListCriteria();
            criteria.setFilters(getAppropriateFilters(server.getListMetaData("listAll"), relatedFilters));
            return server.listAll(criteria);
        }
        catch (UnknownServerException | DatabaseException e)
        {
            logger.log(1000, "Failed to load the list of " + entity + " of list filter " + getId(), e);
            throw new ListFilterException("Failed to load filter list.");
        }
    }
}
