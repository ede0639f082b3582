/*
 * Jackson converter applied before writing: each ScriptEntryData.DataItem becomes an
 * ApplicationProcessDataItem built from its type and value, so the JSON takes that class's shape.
 */
package com.lorvemex.coreUI.processes.script;

import com.lorvemex.core.application.process.ApplicationProcessDataItem;
import com.fasterxml.jackson.databind.util.StdConverter;

public class DataItemJsonSerializationConverter
    extends StdConverter<ScriptEntryData.DataItem, ApplicationProcessDataItem>
{
    @Override
    public ApplicationProcessDataItem convert(ScriptEntryData.DataItem value)
    {
        return new ApplicationProcessDataItem(value.getType(), value.getValue());
    }
}
