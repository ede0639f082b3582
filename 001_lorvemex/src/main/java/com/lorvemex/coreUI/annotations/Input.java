package com.lorvemex.coreUI.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One data item that an action reads from its input data. The process engine converts a value
 * given to the action as text into the declared type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Input
{
    /**
     * @return The name of the data item.
     */
    String name();

    /**
     * @return The Java type of the item's value.
     */
    Class<?> type();

    /**
     * @return Whether the action needs the item.
     */
    boolean required() default false;
}
