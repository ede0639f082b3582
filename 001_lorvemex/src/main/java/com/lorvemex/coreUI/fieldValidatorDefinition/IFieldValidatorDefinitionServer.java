package com.lorvemex.coreUI.fieldValidatorDefinition;

import com.lorvemex.core.servers.IServer;

/**
 * Server for field validator definitions keyed by validator id.
 */
public interface IFieldValidatorDefinitionServer extends IServer<IFieldValidatorDefinitionKey, IFieldValidatorDefinition>
{
}
