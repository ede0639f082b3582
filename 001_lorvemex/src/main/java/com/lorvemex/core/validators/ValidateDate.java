package com.lorvemex.core.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Limits the date given to a setter. Each limit is "NOW", a date as "yyyyMMdd", or empty for none.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValidateDate
{
    /**
     * @return The earliest date allowed.
     */
    String earliestDate() default "";

    /**
     * @return The latest date allowed.
     */
    String latestDate() default "";
}
