package com.lorvemex.core.listFilters;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A filter whose value is picked from a list of entities that a subclass loads through their server: the value is
 * the key of the picked row, and the row is the filter's list element.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class EntityListFilter extends SelectionListFilter implements IEntityListFilter
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(EntityListFilter.class);

    @XmlTransient
    private IKeyedListElement listElement;
    @XmlAttribute
    private String indentationLevelProperty;

    /**
     * Create a filter with no identifier.
     */
    protected EntityListFilter()
    {
    }

    /**
     * Give the list that {@link #loadList(List, Locale)} loads; a hierarchy's list is indented by the level property
     * that the filter has set.
     */
    @Override
    public List<?> getList(List<IListFilter> relatedFilters, Locale locale) throws ListFilterException
    {
        List<?> list = loadList(relatedFilters, locale);
        if (indentationLevelProperty != null && list instanceof IDataList)
        {
            ((IDataList<?>) list).setIndentationLevelProperty(indentationLevelProperty);
        }
        return list;
    }

    /**
     * Load the list of entities.
     *
     * @param relatedFilters
     *            The filters related to this one.
     * @param locale
     *            The locale of the descriptions.
     * @return The rows, keyed by the entities' keys.
     * @throws ListFilterException
     *             If the list cannot be loaded.
     */
    protected abstract List<?> loadList(List<IListFilter> relatedFilters, Locale locale) throws ListFilterException;

    /**
     * @param property
     *            The property of the rows that holds their level in a hierarchy, or null for a flat list.
     */
    protected void setIndentationLevelProperty(String property)
    {
        this.indentationLevelProperty = property;
    }

    @Override
    public IKeyedListElement getListElement()
    {
        return listElement;
    }

    /**
     * Pick a row: its key becomes the value.
     *
     * @param element
     *            The row, or null for none.
     */
    public void setListElement(IKeyedListElement element)
    {
        this.listElement = element;
        super.setValue(element == null ? null : element.getKey());
    }

    /**
     * Set the value: a row is picked as the list element, any other value (a key) is taken as it is.
     */
    @Override
    public void setValue(Object value)
    {
        if (value instanceof IKeyedListElement)
        {
            setListElement((IKeyedListElement) value);
        }
        else
        {
            listElement = null;
            super.setValue(value);
        }
    }

    /**
     * The group whose key is the value, loaded through its server; null when the value is no group key or the
     * group cannot be loaded.
     */
    @Override
    public Object getGroupRegion()
    {
        if (!(getValue() instanceof IGroupKey) || ((IGroupKey) getValue()).isEmpty())
        {
            return null;
        }
        IGroupKey key = (IGroupKey) getValue();
        try (IDataAccessSession session = DataAccessContext.openSession())
        {
            return EntityServerProxy.getServer(key.getKeyedEntityQName()).load(key, LockType.READ_LOCK);
        }
        catch (UnknownServerException | DatabaseException e)
        {
            logger.log(900, "Failed to load the group " + key + " of list filter " + getId(), e);
            return null;
        }
    }
}
