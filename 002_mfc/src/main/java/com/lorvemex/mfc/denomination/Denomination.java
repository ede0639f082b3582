package com.lorvemex.mfc.denomination;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BrokenRule;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.entities.IValidatingEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * JAXB binds the fields directly, so propOrder must name the fields as declared. Renaming a field
 * without updating propOrder breaks the binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", namespace = "http://www.lorvemex.com/retail", propOrder = {
    "denominationTypes"
    , "multipleOfUnit"
    , "description"
    })
@XmlRootElement(name="denomination", namespace = "http://www.lorvemex.com/retail")
public class Denomination implements IDenomination, IValidatingEntity {

    /**
     * Denomination constructor with no arguments.
     */
    public Denomination() {}

    /**
     * Denomination constructor with arguments.
     * @param description Description of denomination for display purposes.
     * @param multipleOfUnit the multiple of unit.
     * @param denominationType the denomination type.
     * @throws PropertyValidationException if anything fails while constructing the object.
     */
    public Denomination(String description, Integer multipleOfUnit, DenominationTypes denominationType) throws PropertyValidationException {
        this.setDescription(description);
        this.setMultipleOfUnit(multipleOfUnit);
        this.setDenominationType(denominationType);
    }

    /**
     * Description of denomination e.g. $5 note.
     * <p>Must not be empty or null.</p>
     * <p>Maximum message length is {@link Denomination#MAX_DESCRIPTION_LENGTH}.</p>
     * @param description denomination description
     * @throws PropertyValidationException If anything goes wrong while validating the value being set 
     */
    @Required
    @ValidateString(
            maxLength=Denomination.MAX_DESCRIPTION_LENGTH
            ,minLength=1
            )
    public void setDescription(String description) throws PropertyValidationException {
        this.description = description;        
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        // An unset description reads as an empty string, never null.
        return (this.description == null) ? "" : this.description;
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
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMultipleOfUnit() {
        // An unset value reads as 0. That is below the minimum of 1, so it marks a denomination
        // whose multiple was never set.
        return (this.multipleOfUnit == null) ? 0 : this.multipleOfUnit;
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
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DenominationTypes getDenominationType() {
        return this.denominationTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IDenominationKey getKey() {
        // Built from the raw fields, so an unset multipleOfUnit passes null into the key rather
        // than 0.
        return new DenominationKey(
                this.multipleOfUnit
                ,this.denominationTypes
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setKeyProperties(IDenominationKey key) {
        // Only the key fields are replaced; description and id are left as they were.
        this.multipleOfUnit = key.getMultipleOfUnit();
        this.denominationTypes = key.getDenominationType();
    }

    // Equality covers only the two key fields. Two denominations with different descriptions are
    // equal when unit multiple and type match.
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof IDenomination) {
            // Compares through the interface getters, so any IDenomination can match. An unset
            // multiple counts as 0 on both sides, and the type is compared with ==.
            if (((IDenomination) o).getMultipleOfUnit() == this.getMultipleOfUnit() &&
                    ((IDenomination) o).getDenominationType() == this.getDenominationType()) {
                result = true;
            }
        }
        return result;
    }

    // Hashes the same two key fields that equals compares, read through the same getters.
    @Override
    public int hashCode() {
        DenominationTypes type = this.getDenominationType();
        return 31 * this.getMultipleOfUnit() + ((type == null) ? 0 : type.hashCode());
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Entity name of entity as it appears in an XML document.
     */
    public static final String ENTITY_NAME = "denomination";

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
     * Data type of entity.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Denomination";
    /**
     * Data type of entity.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
            new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME, 
                    IDenomination.class.getName()
            );
    
    /**
     * List data type of entities.
     */
    public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.DenominationsList";
    /**
     * List data type of entities.
     */
    public static final IApplicationProcessDataType ENTITY_LIST_DATA = 
            new ApplicationProcessDataType(
                    ENTITY_LIST_DATA_NAME, 
                    List.class.getName());
                    
    /**
     * {@inheritDoc}
     */
    public List<IBrokenRule> validate() {
        List<IBrokenRule> brokenRules = new ArrayList<IBrokenRule>();

        // Description is checked only once a non-zero multiple is set, so at most one broken rule
        // is returned. Example: multiple null and description empty gives one rule, for
        // multipleOfUnit, with the argument "null".
        if (multipleOfUnit == null || multipleOfUnit == 0) {
            brokenRules.add(new BrokenRule(
                    "CannotBeNull", 
                    "CANNOT_BE_NULL", 
                    new String[]{String.valueOf(multipleOfUnit)}, 
                    "multipleOfUnit"));
        } else {
            // Reached only when multipleOfUnit is set and non-zero.
            if (description == null || description.length() == 0) {
                brokenRules.add(new BrokenRule(
                        "CannotBeNull", 
                        "CANNOT_BE_NULL", 
                        new String[]{description}, 
                        "description"));
            }
        }

        return brokenRules;
    }

    /** Version.
     * <p>Maintained for checking that instances of this entity class were serialized using compatible
     * versions of the application.</p>
     */
    private static final long serialVersionUID = 1L;
    
    // Enforced through the ValidateString annotation on setDescription.
    public static final int MAX_DESCRIPTION_LENGTH = 20;
    
    private DenominationTypes denominationTypes = null;

    // Marks the element required in the binding; the other fields are bound by field access
    // without this flag.
    @XmlElement(required = true)
    private String description = null;

    private Integer multipleOfUnit = null;

    /**
     * Identifier field, excluded from XML.
     */
    @XmlTransient
    private String id = null;
}
