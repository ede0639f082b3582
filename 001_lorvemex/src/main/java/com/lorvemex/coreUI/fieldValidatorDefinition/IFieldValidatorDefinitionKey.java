package com.lorvemex.coreUI.fieldValidatorDefinition;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a field validator definition: the id of the validator.
 */
public interface IFieldValidatorDefinitionKey extends IEntityKey
{
    /**
     * @return The id of the field validator.
     */
    public String getFieldValidatorId();
}
