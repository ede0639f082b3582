package com.lorvemex.core.webService.epr;

/**
 * The address of a service that entities can be served from.
 */
public interface IServiceEndpointReference
{
}
