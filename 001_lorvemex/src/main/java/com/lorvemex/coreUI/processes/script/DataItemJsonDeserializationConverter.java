/*
 * Jackson converter applied after reading: the JSON is first bound to ApplicationProcessDataItem,
 * and its type and data then become a ScriptEntryData.DataItem.
 */
package com.lorvemex.coreUI.processes.script;

import com.lorvemex.core.application.process.ApplicationProcessDataItem;
import com.fasterxml.jackson.databind.util.StdConverter;

public class DataItemJsonDeserializationConverter
    extends StdConverter<ApplicationProcessDataItem, ScriptEntryData.DataItem>
{
    @Override
    public ScriptEntryData.DataItem convert(ApplicationProcessDataItem value)
    {
        return new ScriptEntryData.DataItem(value.getType(), value.getData());
    }
}
