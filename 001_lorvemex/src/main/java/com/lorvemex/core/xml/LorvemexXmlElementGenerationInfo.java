package com.lorvemex.core.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose XML element is bound through an adapter, so that its element type is decided by the value
 * at run time rather than by the declared type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LorvemexXmlElementGenerationInfo
{
}
