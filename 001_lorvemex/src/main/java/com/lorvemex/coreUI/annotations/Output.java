package com.lorvemex.coreUI.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One data item that an action writes to its output data.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Output
{
    /**
     * @return The name of the data item.
     */
    String name();

    /**
     * @return The Java type of the item's value.
     */
    Class<?> type();
}
