/*
 * Resolves the database server for an entity name and exports its data, aiming the export at a
 * location or region stored earlier by setLocation or setRegion when the server offers a matching
 * targeted export, and making an untargeted export otherwise. No criteria object is built: the
 * export type string, date range and target key go straight to the server's export overloads as
 * separate arguments. A set location is checked first and takes precedence over a set region.
 */
package com.lorvemex.mfc.export;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IDBServer;
import com.lorvemex.core.servers.IExportServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.mfc.group.IRegion;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationTargetedExportServer;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Export source that targets the export at the set location or region when the entity server supports it, falling
 * back to a general export otherwise.
 * 
 */
public class TargetedExportSource implements ITargetedExportSource {

    /**
     * Null means no location target; a non-null location makes the region field irrelevant in
     * getDataList.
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
            // Looked up afresh on each call and cast unchecked; the interfaces it implements
            // choose the export branch.
            IDBServer<IEntityKey, IKeyedEntity<IEntityKey>> entityServer = (IDBServer<IEntityKey, IKeyedEntity<IEntityKey>>) EntityServerProxy.getServer(entityQName, IServer.ServerType.DATABASE);

            if (location != null) {
                if (entityServer instanceof ILocationTargetedExportServer) {
                    ILocationTargetedExportServer locationTargetedServer = (ILocationTargetedExportServer) entityServer;
                    list = locationTargetedServer.exportForLocation(criteria,
                                                             exportTypeString,
                                                             startDate,
                                                             endDate,
                                                             location.getKey());
                } else if (entityServer instanceof IRegionTargetedExportServer) {
                    IRegionTargetedExportServer regionTargetedServer = (IRegionTargetedExportServer) entityServer;
                    // The server supports regions but not locations, so the export is scoped to
                    // the region group key that the location reports.
                    list = regionTargetedServer.exportForRegion(criteria,
                                                         exportTypeString,
                                                         startDate,
                                                         endDate,
                                                         location.getRegionGroupKey());
                } else {
                    IExportServer exportServer = (IExportServer) entityServer;
                    // Neither targeting interface is present, so the location is dropped and the
                    // export is untargeted. A server that is not an IExportServer fails the cast
                    // and ends in the catch below.
                    list = exportServer.export(criteria, exportTypeString, startDate, endDate);

                }
            } else if (region != null) {
                // Reached only when no location is set.
                if (entityServer instanceof IRegionTargetedExportServer) {
                    IRegionTargetedExportServer regionTargetedServer = (IRegionTargetedExportServer) entityServer;
                    list = regionTargetedServer.exportForRegion(criteria,
                                                         exportTypeString,
                                                         startDate,
                                                         endDate,
                                                         region.getKey());
                } else {
                    IExportServer exportServer = (IExportServer) entityServer;
                    list = exportServer.export(criteria, exportTypeString, startDate, endDate);
                }

            } else {
                IExportServer exportServer = (IExportServer) entityServer;
                list = exportServer.export(criteria, exportTypeString, startDate, endDate);

            }
        } catch (Exception e) {
            // Any exception from the lookup, the casts or the export becomes a DatabaseException
            // carrying the caught exception's cause when present, otherwise the exception itself.
            throw new DatabaseException("FailedToList",
                                        "Failed to invoke list method " + listMethod + " on " + entityQName,
                                        e.getCause() != null ? e.getCause() : e);
        }
        return list;
    }

    /** {@inheritDoc} * */
    @Override
    public void setLocation(ILocation location) {
        // Kept until replaced; passing null sends later calls to the region or untargeted export
        // paths.
        this.location = location;

    }

    /** {@inheritDoc} * */
    @Override
    public void setRegion(IRegion region) {
        this.region = region;
    }

}
