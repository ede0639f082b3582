package com.lorvemex.core.application.process;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * Application process data that can be written to and read from XML.
 */
public interface IXMLApplicationProcessData extends IApplicationProcessData, IXMLSerializable
{
}
