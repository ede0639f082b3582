package com.lorvemex.mfc.validator;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <b>PriceEmbeddedFieldData</b> is an implementation of
 * {@link IPriceEmbeddedFieldData}
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceEmbeddedFieldData", namespace = "http://www.lorvemex.com/retail", propOrder =
{ "productCode", "price" })
@XmlRootElement(name = "priceEmbeddedFieldData", namespace = "http://www.lorvemex.com/retail")

public class PriceEmbeddedFieldData extends FieldData implements IPriceEmbeddedFieldData
{

	// Serialisation version for this data; left at 1 while the stored fields are unchanged.
	private static final long serialVersionUID = 1L;

	/**
	 * The name of this entity. {@value}
	 */
	public static final String ENTITY_NAME = "priceEmbeddedFieldData";

	/**
	 * The qualified name of this entity.
	 */
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail"); //$NON-NLS-1$

	/**
	 * The name of this data type. {@value}
	 * <p>
	 * The interface for this entity is {@link IPriceEmbeddedFieldData}.
	 */
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.PriceEmbeddedFieldData";

	/**
	 * The IApplicationProcessDataType of this data type.
	 */
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IPriceEmbeddedFieldData.class.getName());

	// Null until a price embedded code starting "02" has been parsed; other codes leave it unset.
	private String productCode = null;

	// Held as a Long so that "never set" can be told apart from zero inside this class.
	private Long price = null;

	/**
	 * @see com.lorvemex.mfc.validator.IPriceEmbeddedFieldData#setProductCode(java.lang.String)
	 */
	@Override
	public void setProductCode(String code) throws PropertyValidationException
	{

		// Stored as given, without stripping or length checks; the parser strips leading zeros
		// before calling this.
		this.productCode = code;

	}

	/**
	 * @see com.lorvemex.mfc.validator.IPriceEmbeddedFieldData#getProductCode()
	 */
	public String getProductCode()
	{
		return this.productCode;
	}

	@Override
	public void setPrice(long priceValue) throws PropertyValidationException
	{
		this.price = priceValue;

	}

	public long getPrice()
	{
		// An unset price reads as 0, so callers cannot tell a code with no embedded price from a
		// zero price.
		return this.price == null ? 0L : this.price;
	}

	@Override
	public QName getEntityQName()
	{
		// Identifies this entity by the same namespace and name as the XML root element.
		return ENTITY_QNAME;
	}

}
