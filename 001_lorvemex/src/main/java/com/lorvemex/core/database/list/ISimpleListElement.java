package com.lorvemex.core.database.list;

/**
 * A row of a choice list: a value and its description.
 *
 * @param <K>
 *            The value type.
 */
public interface ISimpleListElement<K> extends IKeyedListElement<K>
{
}
