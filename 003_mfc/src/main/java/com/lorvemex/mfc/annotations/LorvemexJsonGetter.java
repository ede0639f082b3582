package com.lorvemex.mfc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps this annotation readable through reflection while the program runs.
 * ANNOTATION_TYPE also lets it be placed on other annotations, so they carry its settings; it
 * cannot go on fields.
 */
@Target({ ElementType.ANNOTATION_TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface LorvemexJsonGetter
{
    /**
     * The simple name of the JSON property. By default an empty string.
     * <p>
     * If the value is empty, we do not supply that part of annotation, and the Serializer will infer the name of
     * property directly from getter or field name.
     * Name is only used for apps or frameworks that read this meta information
     * </p>
     * 
     * @return The original Jackson name for the property
     */
    String value() default "";
    
    /**
     * The boolean that controls whether or not a property should be sent back to the client as a template property.
     * By default this is set to false.
     *
     * @return boolean indicating template property
     */
    boolean isTemplateProperty() default false;
}
