package com.lorvemex.core.entities;

import java.io.Serializable;

/**
 * Marks a class whose instances are written to and read from XML by the XML serializer utilities.
 */
public interface IXMLSerializable extends Serializable
{
}
