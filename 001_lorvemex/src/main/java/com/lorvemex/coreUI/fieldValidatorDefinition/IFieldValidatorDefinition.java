package com.lorvemex.coreUI.fieldValidatorDefinition;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.validators.IFieldValidationData;

/**
 * A field validator definition: the validation data of one field validator, which picks the kind of validator and
 * holds its settings. Definitions belong to a set and are tried in the order of their priority.
 */
public interface IFieldValidatorDefinition extends IKeyedEntity<IFieldValidatorDefinitionKey>
{
    /**
     * @return The validation data of the validator.
     */
    public IFieldValidationData getFieldValidationData();
}
