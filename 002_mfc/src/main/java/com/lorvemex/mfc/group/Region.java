/*
 * Defines the region entity, a Group subtype that JAXB maps field by field to the region element
 * and that adds a currency key. GroupDBServer joins on Region.ENTITY_QNAME to keep only the groups
 * whose variant group is a region. The static data types name values passed between processes: a
 * region, a list of regions, and a region id and hierarchy id held as strings.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.currency.CurrencyKey;
import com.lorvemex.mfc.currency.ICurrencyKey;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This object represents any group that is top level of its own branch
 * in a hierarchical structure.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Region", namespace = "http://www.lorvemex.com/retail", 
		propOrder = {
			"currencyKey"
	})
@XmlRootElement(name = "region", namespace = "http://www.lorvemex.com/retail")
public class Region extends Group implements IRegion {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "region";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Region";
	// This entry is typed by the IRegion interface name, and the list entry below by
	// java.util.List's name; the two id entries pass String.class itself.
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
		new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IRegion.class.getName());
	
	public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.RegionsList";
	public static final IApplicationProcessDataType ENTITY_LIST_DATA = 
		new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());
	

	public static final String REGION_ID_DATA_NAME = "lorvemex.mfc.RegionId";
	public static final IApplicationProcessDataType REGION_ID_DATA = 
		new ApplicationProcessDataType(REGION_ID_DATA_NAME, String.class);
	
	public static final String REGION_HIERARCHY_ID_DATA_NAME = "lorvemex.mfc.RegionHierarchyId";
	public static final IApplicationProcessDataType REGION_HIERARCHY_ID_DATA = 
		new ApplicationProcessDataType(REGION_HIERARCHY_ID_DATA_NAME, String.class);
	
    /**
     * Currency identifier.
     */
	@XmlElement(name = "currencyId", type = CurrencyKey.class)
	private ICurrencyKey currencyKey = null;

	// Passes ENTITY_NAME to the Group constructor. JAXB also needs this no-argument form in order
	// to create instances.
	public Region() {
		super(ENTITY_NAME);
	}

	public void setCurrencyKey(ICurrencyKey currencyKey)
			throws PropertyValidationException {
		// Stores the key as given; null is accepted and is also the starting value.
		this.currencyKey = currencyKey;
	}

	public ICurrencyKey getCurrencyKey() {

		// JAXB writes this key as the currencyId element and reads it back as a CurrencyKey.
		return currencyKey;
	}

	@Override
	public QName getEntityQName() {
		// Overrides Group's name so that XML and list metadata identify the entity as a region.
		return ENTITY_QNAME;
	}

}
