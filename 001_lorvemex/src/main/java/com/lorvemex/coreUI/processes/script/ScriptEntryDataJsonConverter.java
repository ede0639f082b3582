package com.lorvemex.coreUI.processes.script;

import com.fasterxml.jackson.databind.util.StdConverter;

/**
 * Passes script entry data through unchanged before Jackson serialization.
 */
public class ScriptEntryDataJsonConverter
    extends StdConverter<ScriptEntryData, ScriptEntryData>
{
    /**
     * Identity conversion: the same instance is returned, not a copy.
     */
    @Override
    public ScriptEntryData convert(ScriptEntryData value)
    {
        return value;
    }
}
