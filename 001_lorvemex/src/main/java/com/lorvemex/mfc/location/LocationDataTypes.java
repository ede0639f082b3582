package com.lorvemex.mfc.location;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.Map;

/**
 * This class holds the list of AppDataType that are used by the process server.
 */
public class LocationDataTypes {

    /** Application process data name storing a location id. */
    public static final String LOCATION_ID_DATA_NAME = "lorvemex.mfc.LocationId";
    /** Application process data type storing a location id. */
    public static final IApplicationProcessDataType LOCATION_ID_DATA =
            new ApplicationProcessDataType(LOCATION_ID_DATA_NAME, String.class.getName());
    
    /** Application process data name storing a location. */
    public static final String LOCATION_DATA_NAME = "lorvemex.mfc.Location";
    /** Application process data type storing a location. */
    public static final IApplicationProcessDataType LOCATION_DATA =
            new ApplicationProcessDataType(LOCATION_DATA_NAME, ILocation.class.getName());
    
    /** Application process data name storing a location key. */
    public static final String LOCATION_KEY_DATA_NAME = "lorvemex.mfc.LocationKey";
    /** Application process data type storing a key for a location. */
    public static final IApplicationProcessDataType LOCATION_KEY_DATA =
            new ApplicationProcessDataType(LOCATION_KEY_DATA_NAME, ILocationKey.class.getName());

    /** Application process data name storing a location template. */
    public static final String LOCATION_TEMPLATE_DATA_NAME = "lorvemex.mfc.LocationTemplate";
    /** Application process data type storing a location template. */
    public static final IApplicationProcessDataType LOCATION_TEMPLATE_DATA =
            new ApplicationProcessDataType(LOCATION_TEMPLATE_DATA_NAME,
                    ILocationTemplate.class.getName());
    
	/** Application process data name storing the job reference prefix. */
	public static final String JOB_REFERENCE_PREFIX_DATA_NAME = "lorvemex.mfc.JobReferencePrefix";
	/** Application process data type storing the job reference prefix. */
	public static final IApplicationProcessDataType JOB_REFERENCE_PREFIX_DATA =
			new ApplicationProcessDataType(JOB_REFERENCE_PREFIX_DATA_NAME,
					String.class.getName());

    /** Application process data name storing location attributes. */
    public static final String LOCATION_ATTRIBUTES_DATA_NAME = "lorvemex.mfc.LocationAttributes";
    /** Application process data type storing location attributes. */
    public static final IApplicationProcessDataType LOCATION_ATTRIBUTES_DATA =
            new ApplicationProcessDataType(LOCATION_ATTRIBUTES_DATA_NAME, Map.class);
    
}
