package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.template.TemplateableEntityFunctions;
import com.lorvemex.core.templates.FieldOptionsMap;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.ITemplateable;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.templates.TemplateFieldType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.MapEntry;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The details molecule holds the read/write properties for PURGE_DETAILS
 *  
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="PurgeDetails", namespace = "http://www.vendor.example/retail")
@XmlRootElement(name=PurgeDetails.ENTITY_NAME, namespace = "http://www.vendor.example/retail")
public class PurgeDetails implements IPurgeDetails, ITemplateable<IPurgeDetails>, ITemplate
{
	private static final Logger logger = Logger.getLogger (PurgeDetails.class);
    private static final long 	serialVersionUID 	= 1L;

	/** XML name and namespace of the entity */
	public static final String ENTITY_NAME  	= "purgeDetails";
    public static final QName ENTITY_QNAME 		= new QName("http://www.vendor.example/retail",
																			   ENTITY_NAME, // Local part
																			   "retail");

	/** The Entity QName for reflection and other purposes */
	public QName getEntityQName() { return ENTITY_QNAME; }

    // A maximum age for an entry
    public static final int MAX_PURGE_AGE 		= 9999;

	/**
     * The default age to be applied to purgeable  items that are not over-ridden
     * on an entity basis
     * 
     */
    private Integer defaultPurgeAge = null;
    @ValidateInteger(minValue=0, maxValue=MAX_PURGE_AGE)
    public void setDefaultPurgeAge(int cpm) throws PropertyValidationException
	{ 
		// The property is set by name, so this string must stay in step with the field name and
		// the getter's call.
		TemplateableEntityFunctions.setPropertyValue (this, "defaultPurgeAge", cpm);
	}

    public int getDefaultPurgeAge() 
	{ 
		// The local field and a fallback of 0 are passed in. The cast assumes an Integer comes
		// back.
		return (Integer) TemplateableEntityFunctions.getPropertyValue (this, "defaultPurgeAge", defaultPurgeAge, 0);
	}

    /**
	 * Entity specific age definitions.
	 * Note: if attributes and functions for the same entity are required, use the namespacing
	 * facilities of QName. These differentiate namespaces, so e.g. attribute,xxx and function.xxx
	 * are seen as distinct entities (xxx is the entity name).
	 */
	private Map<QName, PurgeAgeDetails> entityPurgeAges = new TreeMap<QName, PurgeAgeDetails>
	    (new QNameComparator ());
    @Required
    public void setEntityPurgeAges(Map<QName, IPurgeAgeDetails> epAges) throws PropertyValidationException
	{ 
		TemplateableEntityFunctions.setPropertyValue (this, "entityPurgeAges", epAges);
	}

    public Map<QName, IPurgeAgeDetails> getEntityPurgeAges ()
    {
		// The raw cast lets the map of concrete PurgeAgeDetails be returned as the interface type.
		// The fallback is an empty map with the same comparator, so callers always get consistent
		// ordering.
		return (Map) TemplateableEntityFunctions.getPropertyValue (this, "entityPurgeAges", 
																					  entityPurgeAges, 
																					  new TreeMap<QName, IPurgeAgeDetails>
																							(new QNameComparator ()));
	}

     /**
	 * Returns the Map as an array of MapEntry elements
	 */
	public Object[] getEntityPurgeAgesMapEntryArray ()
	{
		// The array is exactly the map's size and is filled in the map's sort order.
		MapEntry [] mapEntryArray = new MapEntry [entityPurgeAges.size ()];
		int i = 0;
		for (Map.Entry<QName, PurgeAgeDetails> mapEntry : entityPurgeAges.entrySet ())
		{
			mapEntryArray [i++] = new MapEntry<QName, PurgeAgeDetails> (mapEntry);
		}

		return mapEntryArray;
	}

	/**
     * The default age to be applied to purgeable  items that are not over-ridden
     * on a function basis
     * 
     */
    @ValidateInteger(minValue=0, maxValue=MAX_PURGE_AGE)
    public void setDefaultFunctionPurgeAge(int cpm) throws PropertyValidationException
	{ 
		TemplateableEntityFunctions.setPropertyValue (this, "defaultFunctionPurgeAge", cpm);
	}

    public int getDefaultFunctionPurgeAge() 
	{ 
		return (Integer) TemplateableEntityFunctions.getPropertyValue (this, "defaultFunctionPurgeAge", defaultFunctionPurgeAge, 0);
	}

    /**
	 * Function specific age definitions, keyed by function name.
	 */
	private Map<String, PurgeFunctionAgeDetails> functionPurgeAges = new TreeMap<String, PurgeFunctionAgeDetails> ();
    private Integer defaultFunctionPurgeAge = null;
    @Required
    public void setFunctionPurgeAges(Map<String, IPurgeFunctionAgeDetails> epfAges) throws PropertyValidationException
	{ 
		TemplateableEntityFunctions.setPropertyValue (this, "functionPurgeAges", epfAges);
	}

    public Map<String, IPurgeFunctionAgeDetails> getFunctionPurgeAges ()
    {
		return (Map) TemplateableEntityFunctions.getPropertyValue
			(this, "functionPurgeAges", functionPurgeAges, new TreeMap<String, IPurgeFunctionAgeDetails> ());
	}

     /**
	 * Returns the Map as an array of MapEntry elements
	 */
	public Object[] getFunctionPurgeAgesMapEntryArray ()
	{
		MapEntry [] mapEntryArray = new MapEntry [functionPurgeAges.size ()];
		int i = 0;
		for (Map.Entry<String, PurgeFunctionAgeDetails> mapEntry : functionPurgeAges.entrySet ())
		{
			mapEntryArray [i++] = new MapEntry<String, PurgeFunctionAgeDetails> (mapEntry);
		}

		return mapEntryArray;
	}
	/**
	 * This is transient, so the template reference is left out of the serialized form.
	 */
	private transient IPurgeDetails template = null;
	private Map<String, TemplateFieldType> fieldOptions = null;
	/**
	 * While this is null, getTemplateReferenceName falls back to ENTITY_NAME.
	 */
	public String referenceName = null;
	private boolean isTemplate = false;
	/**
	 * A Comparator class to allow for QName keys within the age maps
	 */
	class QNameComparator implements Comparator<QName>, Serializable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Compare 2 QNames as required by the interface. The local portion is compared first
		 * followed by the namespace (if the local portion is identical)
		 */
		@Override
		public int compare(QName first, QName second) 
		{
			// The local part decides first and the namespace only breaks ties. For example,
			// {z}alpha sorts before {a}zeta, and attribute.xxx and function.xxx sit next to each
			// other.
			int result = first.getLocalPart ().compareTo (second.getLocalPart ());
			if (result == 0)
			{
				// QName holds an empty string rather than null for a missing namespace, so this
				// comparison needs no null check.
				result = first.getNamespaceURI ().compareTo (second.getNamespaceURI ());
			}

			return result;
		}
	}

	//
	// ITemplate implementation
	//
    
 	/**
	 * Set the template for this entity
	 * @param template
	 */
	@Override
	public void setTemplate (IPurgeDetails template) throws TemplateException
	{
		// A template cannot itself take a template.
		if (isTemplate)
		{
			throw new TemplateException (2,
							"CANT_TEMPLATE_A_TEMPLATE");
		}
		
		// Null is accepted and clears the template. Anything else must be an ITemplate that is in
		// template mode.
		if (template != null)	
		{
			if (!(template instanceof ITemplate) || !((ITemplate) template).getIsTemplate ())
			{
				throw new TemplateException (1,
								"NOT_A_TEMPLATE");
			}
		}

		// The template is stored before massageTemplateFields runs, so that call works against the
		// new template.
		this.template = template;
 
		// Adjust field values to suit fieldOptions
		TemplateableEntityFunctions.massageTemplateFields (this, (ITemplate) template);
	}
	
	/**
	 * Get the current template for this entity
	 * @return template
	 */
	@Override
	public IPurgeDetails getTemplate ()
	{
		return template;
	}
	
	/**
	 * Field options exist only in template mode. The map is created on first access and is
	 * returned as null otherwise.
	 */
	public Map<String, TemplateFieldType> getFieldOptions ()
	{
		if (!isTemplate)
		{
			return null;
		}
		
		if (fieldOptions == null)
		{
			fieldOptions = new FieldOptionsMap ();
		}
		
		return fieldOptions;
	}
	
	public List<ITemplate> getTemplateChildren ()
	{
		return Collections.EMPTY_LIST;
	}

	public void setFieldOptions (Map<String, TemplateFieldType> fieldOptions)
	{
		if (!isTemplate)
		{
			return;
		}
		
		// Calling the getter first guarantees the map exists, so the putAll below can use the
		// field. Entries are copied rather than the caller's map being kept.
		getFieldOptions ().clear ();
		if (fieldOptions != null)
		{
			this.fieldOptions.putAll (fieldOptions);
		}
	}
	
	public String getTemplateReferenceName ()
	{
		return referenceName != null ? referenceName : getTemplatedEntityName ();
	}
	
	@Override
	public void setTemplateReferenceName (String referenceName)
	{
		this.referenceName = referenceName;	 
	}

	public String getTemplatedEntityName ()
	{
		return ENTITY_NAME;
	}
	
	public QName getTemplatedEntityQName ()
	{
		return ENTITY_QNAME;
	}

	/**
	 * Indicates whether or not the object is in template mode
	 */
	@Override
	public boolean getIsTemplate () 
	{ 
		return isTemplate; 
	}

	/**
	 * Set whether the entity is a template object.
	 * Leaving template mode clears the field options.
	 */
	@Override
	public void setIsTemplate (boolean isTemplate) throws TemplateException
	{
		// Together with the check in setTemplate, this stops an object from being both templated
		// and a template.
		if (this.template != null && isTemplate)
		{
			throw new TemplateException (3,
						"CANT_USE_TEMPLATED_AS_TEMPLATE");
		}
		this.isTemplate = isTemplate;
		// Leaving template mode discards the options, while entering it keeps any that already
		// exist.
		if (!isTemplate)
		{
			this.fieldOptions = null;
		}
	}

	/**
	 * afterUnmarshal callback, invoked once per entity
	 */
	private void afterUnmarshal (Unmarshaller u, Object parent)
	{
		// Restore template state after the entity has been read from XML
		try
		{
			// The unmarshalled flag is re-applied through the setter so the same rules run. JAXB
			// finds this callback by its signature, so the name and parameters must not change.
			// Failures are only logged, so reading continues.
			setIsTemplate (isTemplate);
		}
		catch (TemplateException te)
		{
			logger.log (1000, "Exception attempting to restore template hierarchy", te);
		}
	}

}
