package com.lorvemex.core.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Limits the whole number given to a setter.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValidateInteger
{
    /**
     * @return The lowest value allowed.
     */
    int minValue() default Integer.MIN_VALUE;

    /**
     * @return The highest value allowed.
     */
    int maxValue() default Integer.MAX_VALUE;
}
