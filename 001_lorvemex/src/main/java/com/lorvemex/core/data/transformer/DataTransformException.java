package com.lorvemex.core.data.transformer;

/**
 * Thrown when a data transformer cannot transform its data.
 */
public class DataTransformException extends Exception
{
    private static final long serialVersionUID = 1L;
}
