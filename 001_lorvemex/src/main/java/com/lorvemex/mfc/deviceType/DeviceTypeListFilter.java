/*
 * Loads the choices for a device type list filter. It opens a data access session and transaction,
 * looks up the device type server by entity QName, and calls its listAll with criteria narrowed by
 * the other active filters. Server lookup or database failures are logged and rethrown as
 * ListFilterException. Whatever the outcome, the transaction, if it was begun, is committed and
 * the session is closed.
 */
package com.lorvemex.mfc.deviceType;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = DeviceTypeListFilter.FILTER_ID, namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = DeviceTypeListFilter.FILTER_ID, namespace = "http://www.lorvemex.com/retail")
public class DeviceTypeListFilter extends EntityListFilter {

    public static final String FILTER_ID            = "DeviceTypeListFilter";

    private static final long serialVersionUID      = 1;

    private static Logger      logger               = Logger.getLogger(DeviceTypeListFilter.class.getName());

    protected List<?> loadList(List<IListFilter> currentFilters, Locale appUiLocale) throws ListFilterException {
        List<IKeyedListElement> list = null;

        IDataAccessSession s = null;
        IDataAccessTransaction t = null;

        try {
            s = DataAccessContext.openSession();
            t = s.beginTransaction();

            IDeviceTypeServer deviceServer = (IDeviceTypeServer) EntityServerProxy.getServer(DeviceType.ENTITY_QNAME);
            IListCriteria filterRules = new ListCriteria();

            // Metadata for the same listAll listing that is called below, passed to
            // getAppropriateFilters together with the current filters.
            IListMetaData metaData = deviceServer.getListMetaData("listAll");

            // Add any drill down filters to the criteria.
            filterRules.setFilters(getAppropriateFilters(metaData, currentFilters));
            list = deviceServer.listAll(filterRules);

        } catch (UnknownServerException e) {
            // Both catch blocks log the cause and throw a new exception that carries only a
            // message, so callers see no cause chain.
            logger.log(1000, "Failed to load device type list filter.", e);
            throw new ListFilterException("Failed to load filter list.");

        } catch (DatabaseException e) {
            logger.log(1000, "Failed to load device type list filter.", e);
            throw new ListFilterException("Failed to load filter list.");
        } finally {
            // Commit runs even after a failure, and the inner finally closes the session even when
            // commit throws; any exception from either step is discarded so it cannot replace one
            // already being thrown.
            try {
                try {
                    if (t != null) {
                        t.commit();
                    }
                } finally {
                    s.close();
                }
            } catch (Exception ignore) {
                // Cleanup failures are ignored.
            }
        }

        return list;
    }

    public Object getValueUseAsDeviceDefault() {
        // Returns a new empty DeviceTypeKey on every call.
        return (new DeviceTypeKey());
    }
}
