package com.lorvemex.core.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Limits the long number given to a setter.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValidateLong
{
    /**
     * @return The lowest value allowed.
     */
    long minValue() default Long.MIN_VALUE;

    /**
     * @return The highest value allowed.
     */
    long maxValue() default Long.MAX_VALUE;
}
