/*
 * Before any one-argument method with Required, ValidateString, ValidateInteger, ValidateLong,
 * ValidateDate or ValidatePercentageFloat runs, validateSetter derives the property name from the
 * method name and validate checks the argument against each annotation in turn. The helpers share
 * only three constant patterns. Each broken rule is built by refuse and thrown, so the first
 * failure stops the checks and the setter body never runs.
 */
package com.lorvemex.core.validators;

import com.lorvemex.core.entities.PropertyValidationException;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Enforces the validation annotations of property setters: before an annotated setter runs, the value given to it is
 * checked against each annotation, and a value that breaks one is refused with a {@link PropertyValidationException}
 * that names the property. The aspect is woven into the compiled classes by the build.
 */
@Aspect
public class PropertyValidationAspect
{
    /**
     * Format patterns for ValidateString, applied with matches(), so the whole text must fit;
     * NUMBER and PHONE also match empty text, which validateString skips anyway.
     */
    private static final Pattern NUMBER = Pattern.compile("[0-9]*");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 ()\\-]*");

    /**
     * Check the value given to an annotated setter.
     *
     * @param joinPoint
     *            The setter call.
     */
    @Before("execution(* *(*)) && (@annotation(com.lorvemex.core.validators.Required)"
                    + " || @annotation(com.lorvemex.core.validators.ValidateString)"
                    + " || @annotation(com.lorvemex.core.validators.ValidateInteger)"
                    + " || @annotation(com.lorvemex.core.validators.ValidateLong)"
                    + " || @annotation(com.lorvemex.core.validators.ValidateDate)"
                    + " || @annotation(com.lorvemex.core.validators.ValidatePercentageFloat))")
    public void validateSetter(JoinPoint joinPoint)
    {
        // The pointcut only matches methods with exactly one parameter, so getArgs()[0] is the
        // value being set.
        Method setter = ((MethodSignature) joinPoint.getSignature()).getMethod();
        validate(propertyName(setter.getName()), setter, joinPoint.getArgs()[0]);
    }

    /**
     * Check a value against the validation annotations of a setter.
     *
     * @param property
     *            The property name reported when the value is refused.
     * @param setter
     *            The annotated setter.
     * @param value
     *            The value.
     * @throws PropertyValidationException
     *             If the value breaks an annotation.
     */
    private static void validate(String property, Method setter, Object value) throws PropertyValidationException
    {
        // A null value is only checked against Required and every other annotation is skipped, so
        // a ValidateString with minLength 3 still accepts null.
        if (value == null)
        {
            if (setter.isAnnotationPresent(Required.class))
            {
                throw refuse(property, null, "CannotBeNull", "CANNOT_BE_NULL");
            }
            return;
        }
        // Checks run in a fixed order (string, integer, long, percentage, date), and the first
        // broken one throws.
        ValidateString text = setter.getAnnotation(ValidateString.class);
        if (text != null)
        {
            validateString(property, String.valueOf(value), text);
        }
        ValidateInteger integer = setter.getAnnotation(ValidateInteger.class);
        if (integer != null)
        {
            // ValidateInteger and ValidateLong both compare as long, so a setter with both must
            // meet both ranges.
            validateRange(property, value, ((Number) value).longValue(), integer.minValue(), integer.maxValue());
        }
        ValidateLong longValue = setter.getAnnotation(ValidateLong.class);
        if (longValue != null)
        {
            validateRange(property, value, ((Number) value).longValue(), longValue.minValue(), longValue.maxValue());
        }
        if (setter.isAnnotationPresent(ValidatePercentageFloat.class))
        {
            float percentage = ((Number) value).floatValue();
            // Both ends are included: 0 and 100 pass, while 100.5 is refused as InvalidPercentage.
            if (percentage < 0 || percentage > 100)
            {
                throw refuse(property, value, "InvalidPercentage", "INVALID_PERCENTAGE");
            }
        }
        ValidateDate date = setter.getAnnotation(ValidateDate.class);
        if (date != null)
        {
            validateDate(property, (Date) value, date);
        }
    }

    private static void validateString(String property, String value, ValidateString rule)
    {
        // Maximum is tested before minimum, and each refusal carries the broken limit; with
        // maxLength 10, an 11-character value gives TooLong with limit 10.
        if (value.length() > rule.maxLength())
        {
            throw refuse(property, value, "TooLong", "TOO_LONG", rule.maxLength());
        }
        if (value.length() < rule.minLength())
        {
            throw refuse(property, value, "TooShort", "TOO_SHORT", rule.minLength());
        }
        // Only Number, E-mail and Phone select a pattern; None or any other name leaves format
        // null, so no format check runs.
        Pattern format = null;
        if ("Number".equals(rule.format()))
        {
            format = NUMBER;
        }
        else if ("E-mail".equals(rule.format()))
        {
            format = EMAIL;
        }
        else if ("Phone".equals(rule.format()))
        {
            format = PHONE;
        }
        // Empty text skips the format check and is judged by minLength alone; with format Number,
        // "12a" is refused with Number as its limit.
        if (format != null && value.length() > 0 && !format.matcher(value).matches())
        {
            throw refuse(property, value, "InvalidFormat", "INVALID_FORMAT", rule.format());
        }
    }

    private static void validateRange(String property, Object value, long number, long min, long max)
    {
        if (number < min)
        {
            throw refuse(property, value, "BelowMinimum", "BELOW_MINIMUM", min);
        }
        if (number > max)
        {
            throw refuse(property, value, "ExceedsMaximum", "EXCEEDS_MAXIMUM", max);
        }
    }

    private static void validateDate(String property, Date value, ValidateDate rule)
    {
        Date earliest = limit(rule.earliestDate());
        // before and after are strict, so a value equal to a limit passes.
        if (earliest != null && value.before(earliest))
        {
            throw refuse(property, value, "DateTooEarly", "DATE_TOO_EARLY", earliest);
        }
        Date latest = limit(rule.latestDate());
        if (latest != null && value.after(latest))
        {
            throw refuse(property, value, "DateTooLate", "DATE_TOO_LATE", latest);
        }
    }

    private static Date limit(String limit)
    {
        // An empty limit, the annotation default, means no bound on that side.
        if (limit.length() == 0)
        {
            return null;
        }
        if ("NOW".equals(limit))
        {
            // NOW is read at each check, so the bound moves with the clock.
            return new Date();
        }
        try
        {
            // A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe; an unparsable limit throws IllegalArgumentException, not a
            // PropertyValidationException.
            return new SimpleDateFormat("yyyyMMdd").parse(limit);
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("Invalid date limit: " + limit, e);
        }
    }

    /**
     * Returns rather than throws, so callers write throw refuse(...); the fourth constructor
     * argument is always null here.
     */
    private static PropertyValidationException refuse(String property, Object value, String code, String messageKey,
                    Object... limits)
    {
        return new PropertyValidationException(property, value, code, null, messageKey, limits);
    }

    private static String propertyName(String setterName)
    {
        // setFirstName becomes FirstName and then firstName; a name that lacks the prefix, or is
        // just "set", is kept whole before its first letter is lowered.
        String name = setterName.startsWith("set") && setterName.length() > 3 ? setterName.substring(3) : setterName;
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
