package com.lorvemex.mfc.denomination;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A composite key of unit multiple and type; it has no single primary id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DenominationKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name="denominationKey", namespace = "http://www.lorvemex.com/retail")
public class DenominationKey extends BaseEntityKey implements IDenominationKey {

    /**
     * DenominationKey constructor.
     */
    public DenominationKey() {
        super();
    }

    /**
     * UnitPrice amount of denomination e.g. 0.10cents.
     * @param multipleOfUnit UnitPrice amount of denomination
     * @throws PropertyValidationException If anything goes wrong while validating the value being set 
     */
    @Required
    @Key
    @ValidateInteger(
            minValue=1
            )
    public void setMultipleOfUnit(int multipleOfUnit) throws PropertyValidationException {
        this.multipleOfUnit = multipleOfUnit;
        // Every setter marks the key dirty after the change. The parameterised constructor does
        // not.
        this.markDirty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMultipleOfUnit() {
        // Unboxes the field, so a key built with a null multipleOfUnit throws NullPointerException
        // here.
        return this.multipleOfUnit;
    }

    /**
     * Type of denomination coin/note
     * @param denominationTypes type of coin/note
     * @throws PropertyValidationException If anything goes wrong while validating the value being set 
     */
    @Required
    @Key
    public void setDenominationType(DenominationTypes denominationTypes) throws PropertyValidationException {
        this.denominationTypes = denominationTypes;
        this.markDirty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DenominationTypes getDenominationType() {
        return this.denominationTypes;
    }

    /**
     * Entity name of entity as it appears in an XML document.
     */
    public static final String ENTITY_NAME = "denominationKey";

    /**
     * Qualified entity name of entity as it appears in an XML document.
     */
    public static final QName ENTITY_QNAME= new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * {@inheritDoc}
     */
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Names the entity this key identifies, not the key itself.
     */
    public QName getKeyedEntityQName() {
        return Denomination.ENTITY_QNAME;
    }

    /** Version.
     * <p>Maintained for checking that instances of this entity class were serialized using compatible
     * versions of the application.</p>
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Both key parts are written as XML attributes, not elements.
     */
    @XmlAttribute
    private Integer multipleOfUnit = 0;
    
    @XmlAttribute
    private DenominationTypes denominationTypes = null;

    /**
     * The key is composite, so there is no primary id. getComponents identifies it instead.
     */
    protected String getPrimaryId() {
        return null;
    }

    /**
     * Ignores the id, since the key has no primary id to set.
     */
    protected void setPrimaryId(String id) throws PropertyValidationException {
    }

    /**
     * Returns name/value pairs in fixed order. Example: multiple 5 gives {"multipleOfUnit","5"}
     * first. A null value becomes the text "null".
     */
    public String[][] getComponents() {
        String[][] result = new String[][] {
                { "multipleOfUnit", String.valueOf(this.multipleOfUnit) },
                { "denominationType", String.valueOf(this.denominationTypes) }
        };
        return result;
    }

    /**
     * DenominationKey constructor with parameters.
     * @param multipleOfUnit the multiple of unit money
     * @param denominationType the denomination (notes/coins)
     */
    public DenominationKey(Integer multipleOfUnit, DenominationTypes denominationType) {
        // Stores the values without validation and without marking the key dirty.
        this.multipleOfUnit = multipleOfUnit;
        this.denominationTypes = denominationType;
    }
}
