package com.lorvemex.task.people;

/**
 * Thrown when a people group cannot be evaluated.
 */
public class PeopleGroupException extends Exception
{
    private static final long serialVersionUID = 1L;
}
