package com.lorvemex.core.application.process;

/**
 * The named data items that an application process hands to its actions and gets back from them.
 * Items are looked up by name; iterating gives the data type of each item.
 */
public interface IApplicationProcessData extends Iterable<IApplicationProcessDataType>
{
    /**
     * Stores a value under the type's name, replacing any value stored before.
     *
     * @param type
     *            The data type of the item.
     * @param data
     *            The value, which may be null.
     * @throws ApplicationProcessException
     *             If the type has no name.
     */
    public void setData(IApplicationProcessDataType type, Object data) throws ApplicationProcessException;

    /**
     * Stores a value under a name, replacing any value stored before.
     *
     * @param name
     *            The name of the item.
     * @param data
     *            The value, which may be null.
     * @throws ApplicationProcessException
     *             If the name is empty.
     */
    public void setData(String name, Object data) throws ApplicationProcessException;

    /**
     * Stores a value under a name, replacing any value stored before.
     *
     * @param name
     *            The name of the item.
     * @param data
     *            The value, which may be null.
     */
    public void put(String name, Object data);

    /**
     * @param type
     *            The data type of the item.
     * @return The value stored under the type's name.
     * @throws NoApplicationDataElementException
     *             If no item of that name is stored.
     */
    public Object getData(IApplicationProcessDataType type) throws NoApplicationDataElementException;

    /**
     * @param name
     *            The name of the item.
     * @return The value stored under the name.
     * @throws NoApplicationDataElementException
     *             If no item of that name is stored.
     */
    public Object getData(String name) throws NoApplicationDataElementException;

    /**
     * @param type
     *            The data type of the item.
     * @return The value stored under the type's name, or null if there is none.
     */
    public Object get(IApplicationProcessDataType type);

    /**
     * @param name
     *            The name of the item.
     * @param defaultValue
     *            The result when the item is absent or null.
     * @return The item as a Boolean; a text value is read as "true" or anything else.
     */
    public Boolean getBooleanData(String name, Boolean defaultValue);

    /**
     * @param shortName
     *            The last part of an item's dotted name, such as "UserId" for
     *            "lorvemex.coreUI.UserId".
     * @return The value of the first item whose name is, or ends with, that short name, or null.
     */
    public Object getDataWithShortName(String shortName);

    /**
     * @param type
     *            The data type of the item.
     * @return True if an item of the type's name is stored, even with a null value.
     */
    public boolean containsData(IApplicationProcessDataType type);

    /**
     * @param type
     *            The data type of the item.
     * @return True if a value other than null is stored under the type's name.
     */
    public boolean containsNotNullData(IApplicationProcessDataType type);

    /**
     * @param name
     *            The name of the item.
     * @return True if a value other than null is stored under the name.
     */
    public boolean containsNotNullData(String name);

    /**
     * Removes the item of the type's name, if there is one.
     *
     * @param type
     *            The data type of the item.
     */
    public void remove(IApplicationProcessDataType type);
}
