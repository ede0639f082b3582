/*
 * Resolves the database server registered for an entity name and exports its data, aiming the
 * export at a location or region when this source has one set and the server offers a matching
 * targeted export. setLocation and setRegion store the target in fields that getDataList reads on
 * every call, and a set location wins over a set region. Each branch builds one export criteria
 * object from the type string, date range and target key through createExportCriteria. It then
 * hands that object, with the list criteria, to the chosen server method.
 */
package com.lorvemex.mfc.export;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ExportCriteria;
import com.lorvemex.core.servers.ExportType;
import com.lorvemex.core.servers.IDBServer;
import com.lorvemex.core.servers.IExportCriteria;
import com.lorvemex.core.servers.IExportServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.mfc.group.IRegion;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.ILocationTargetedExportServer;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Export source that builds export criteria and targets the export at the set location or region when the entity
 * server supports it, falling back to a general export otherwise.
 * 
 */
public class SingleTargetedExportSource implements ITargetedExportSource {

    /**
     * Target for the next export; null means no location targeting. It is checked before region,
     * so a set location hides any set region.
     */
    private ILocation location = null;
    private IRegion region = null;

    /** {@inheritDoc} * */
    @SuppressWarnings("unchecked")
	@Override
    public Iterable<IKeyedListElement<?>> getDataList(String listMethod,
                                               IListCriteria criteria,
                                               QName entityQName,
                                               String exportTypeString,
                                               Date startDate,
                                               Date endDate) throws DatabaseException, UnknownEntityException, UnknownServerException {

        Iterable<IKeyedListElement<?>> list = null;
        try {

            // The server is looked up afresh on each call and cast unchecked; the interfaces it
            // implements decide which export path runs below.
            IDBServer<IEntityKey, IKeyedEntity<IEntityKey>> entityServer = (IDBServer<IEntityKey, IKeyedEntity<IEntityKey>>) EntityServerProxy.getServer(entityQName, IServer.ServerType.DATABASE);

            if (location != null) {
                if (entityServer instanceof ILocationTargetedExportServer) {
                    // The location key is cast to ILocationKey; a key of another type raises
                    // ClassCastException, which the catch below turns into a DatabaseException.
                    list = doLocationExport(criteria,
                                            exportTypeString,
                                            startDate,
                                            endDate,
                                            (ILocationKey) location.getKey(),
                                            (ILocationTargetedExportServer) entityServer);
                } else if (entityServer instanceof IRegionTargetedExportServer) {
                    // A server that targets regions but not locations still gets a scoped export:
                    // the location's region group key becomes the target scope instead of the
                    // location key.
                    list = doRegionExport(criteria,
                                          exportTypeString,
                                          startDate,
                                          endDate,
                                          location.getRegionGroupKey(),
                                          (IRegionTargetedExportServer) entityServer);
                } else {
                    // With a location set but no targeting support on the server, the location is
                    // dropped and the export is untargeted. A server that is not an IExportServer
                    // fails this cast and ends in the catch below.
                    list = doGeneralExport(criteria, exportTypeString, startDate, endDate, (IExportServer) entityServer);
                }
            } else if (region != null) {
                // Region targeting is reached only when no location is set.
                if (entityServer instanceof IRegionTargetedExportServer) {
                    list = doRegionExport(criteria,
                                          exportTypeString,
                                          startDate,
                                          endDate,
                                          (IGroupKey) region.getKey(),
                                          (IRegionTargetedExportServer) entityServer);
                } else {
                    list = doGeneralExport(criteria, exportTypeString, startDate, endDate, (IExportServer) entityServer);
                }

            } else {
                list = doGeneralExport(criteria, exportTypeString, startDate, endDate, (IExportServer) entityServer);
            }

        } catch (Exception e) {
            // Every exception from the lookup, the casts or the export is rewrapped,
            // DatabaseException included. The caught exception's cause is kept when it has one,
            // otherwise the exception itself, and the message names listMethod and entityQName.
            throw new DatabaseException("FailedToList",
                                        "Failed to invoke list method " + listMethod + " on " + entityQName,
                                        e.getCause() != null ? e.getCause() : e);
        }
        // Null only if the chosen server call itself returned null.
        return list;
    }

    private Iterable<IKeyedListElement<?>> doLocationExport(IListCriteria criteria,
                                                     String exportTypeString,
                                                     Date startDate,
                                                     Date endDate,
                                                     ILocationKey key,
                                                     ILocationTargetedExportServer locationTargetedServer) throws DatabaseException {

        // The criteria carry the location key as target scope; for a location key K,
        // exportForLocation receives criteria whose target scope is K.
        IExportCriteria<ILocationKey> exportCriteria = createExportCriteria(exportTypeString, startDate, endDate, key);
        return locationTargetedServer.exportForLocation(criteria, exportCriteria);
    }

    private Iterable<IKeyedListElement<?>> doRegionExport(IListCriteria criteria,
                                                   String exportTypeString,
                                                   Date startDate,
                                                   Date endDate,
                                                   IGroupKey key,
                                                   IRegionTargetedExportServer regionTargetedServer) throws DatabaseException {

        IExportCriteria<IGroupKey> exportCriteria = createExportCriteria(exportTypeString, startDate, endDate, key);
        return regionTargetedServer.exportForRegion(criteria, exportCriteria);

    }

    private Iterable<IKeyedListElement<?>> doGeneralExport(IListCriteria criteria,
                                                    String exportTypeString,
                                                    Date startDate,
                                                    Date endDate,
                                                    IExportServer exportServer) throws DatabaseException {

        // A null key leaves the criteria with no target scope, matching the untargeted export
        // call.
        IExportCriteria<?> exportCriteria = createExportCriteria(exportTypeString, startDate, endDate, null);
        return exportServer.export(criteria, exportCriteria);
    }

    @SuppressWarnings("unchecked")
    private <T extends IEntityKey> IExportCriteria<T> createExportCriteria(String exportTypeString,
                                                                           Date startDate,
                                                                           Date endDate,
                                                                           T key) {
        // ExportCriteria is created raw and cast unchecked to the key type the caller asked for,
        // so the scope's type rests only on this cast. The date bounds are stored as given, null
        // included, as earliest and latest update.
        IExportCriteria<T> exportCriteria = (IExportCriteria<T>) new ExportCriteria();
        exportCriteria.setExportType(ExportType.getExportType(exportTypeString));
        exportCriteria.setEarliestUpdate(startDate);
        exportCriteria.setLatestUpdate(endDate);
        exportCriteria.setTargetScope(key);
        return exportCriteria;
    }

    /** {@inheritDoc} * */
    @Override
    public void setLocation(ILocation location) {
        // Region is left untouched, so both fields can be set at once; getDataList then uses the
        // location.
        this.location = location;

    }

    /** {@inheritDoc} * */
    @Override
    public void setRegion(IRegion region) {
        this.region = region;
    }

}
