package com.lorvemex.core.application.process;

/**
 * An outcome identified by its name: two outcomes of the same name are equal.
 */
public class ApplicationProcessOutcome implements IApplicationProcessOutcome
{
    private final String name;

    /**
     * @param name
     *            The name of the outcome.
     */
    public ApplicationProcessOutcome(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof IApplicationProcessOutcome
            && name.equals(((IApplicationProcessOutcome) other).getName());
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
