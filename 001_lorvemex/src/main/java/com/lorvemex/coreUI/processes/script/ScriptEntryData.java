package com.lorvemex.coreUI.processes.script;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a process script: the action class to run and the data items it is given. In JSON
 * (read through ScriptEntryDataMixIn) an entry is
 * <code>{"action": "com.lorvemex....SomeAction", "data": [{"type": "item name", "data": value}]}</code>.
 */
public class ScriptEntryData
{
    private String action;

    private List<DataItem> data = new ArrayList<DataItem>();

    /**
     * @return The fully qualified name of the action class.
     */
    public String getAction()
    {
        return action;
    }

    /**
     * @param action
     *            The fully qualified name of the action class.
     */
    public void setAction(String action)
    {
        this.action = action;
    }

    /**
     * @return The data items given to the action, in script order.
     */
    public List<DataItem> getData()
    {
        return data;
    }

    /**
     * @param data
     *            The data items given to the action.
     */
    public void setData(List<DataItem> data)
    {
        this.data = data;
    }

    /**
     * One data item of a script entry: the name of its data type and its value as written in the
     * script.
     */
    public static class DataItem
    {
        private final String type;

        private final Object value;

        /**
         * @param type
         *            The name of the item's data type.
         * @param value
         *            The value as written in the script.
         */
        public DataItem(String type, Object value)
        {
            this.type = type;
            this.value = value;
        }

        /**
         * @return The name of the item's data type.
         */
        public String getType()
        {
            return type;
        }

        /**
         * @return The value as written in the script.
         */
        public Object getValue()
        {
            return value;
        }
    }
}
