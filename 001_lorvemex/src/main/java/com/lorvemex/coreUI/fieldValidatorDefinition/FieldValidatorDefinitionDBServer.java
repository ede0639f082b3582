package com.lorvemex.coreUI.fieldValidatorDefinition;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * Database server of field validator definitions: lists them by set ("FieldValidatorSetId") in
 * the order of their priority.
 */
public class FieldValidatorDefinitionDBServer extends BaseDBServer<IFieldValidatorDefinitionKey, IFieldValidatorDefinition>
    implements IFieldValidatorDefinitionServer
{
}
