package com.lorvemex.mfc.export;

import com.lorvemex.core.data.exporter.IExportSource;
import com.lorvemex.mfc.group.IRegion;
import com.lorvemex.mfc.location.ILocation;

/**
 * An export source whose export can be targeted at a location or a region.
 * 
 */
public interface ITargetedExportSource extends IExportSource {

    /**
     * Set the location for the source.
     * 
     * @param location {@link ILocation}
     */
    void setLocation(ILocation location);

    /**
     * Set the region for the source.
     * 
     * @param region {@link IRegion}
     */
    void setRegion(IRegion region);
}
