package com.lorvemex.core.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Limits the text given to a setter: its length and, optionally, its format ("Number", "E-mail" or "Phone").
 * A null value is left to {@link Required}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValidateString
{
    /**
     * @return The most characters allowed.
     */
    int maxLength() default Integer.MAX_VALUE;

    /**
     * @return The fewest characters allowed.
     */
    int minLength() default 0;

    /**
     * @return The format the text must have; "None" for any.
     */
    String format() default "None";
}
