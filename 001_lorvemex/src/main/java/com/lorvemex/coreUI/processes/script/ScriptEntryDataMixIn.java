/*
 * Jackson mix-in whose annotations apply to the class it is registered for: no type id is written,
 * the whole object passes through ScriptEntryDataJsonConverter, and each element of the data list
 * goes through the DataItem converters.
 */
package com.lorvemex.coreUI.processes.script;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@JsonSerialize(converter = ScriptEntryDataJsonConverter.class)
public abstract class ScriptEntryDataMixIn
{
    @JsonSerialize(contentConverter = DataItemJsonSerializationConverter.class)
    @JsonDeserialize(contentConverter = DataItemJsonDeserializationConverter.class)
    abstract List<ScriptEntryData.DataItem> getData();
}
