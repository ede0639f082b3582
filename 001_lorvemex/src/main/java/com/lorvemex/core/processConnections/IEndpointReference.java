package com.lorvemex.core.processConnections;

/**
 * The address of a process or service that a process connects to.
 */
public interface IEndpointReference
{
}
