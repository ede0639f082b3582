package com.lorvemex.core.servers;

/**
 * Marks a server that supports content information. The interface has no members of its own.
 */
public interface IServerContentInfoSupport
{
}
