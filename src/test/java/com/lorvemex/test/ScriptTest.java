package com.lorvemex.test;

import com.lorvemex.coreUI.processes.script.ScriptRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * Base of the tests that run actions through the script runner, as its command-line start does: the entries of one
 * test share their process data.
 */
public abstract class ScriptTest extends DatabaseTest
{
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    protected final ScriptRunner runner = new ScriptRunner(new PrintStream(printed, true, StandardCharsets.UTF_8));

    /**
     * @param script
     *            The JSON script.
     * @return What the runner printed for it.
     */
    protected String run(String script) throws IOException
    {
        printed.reset();
        runner.run(new StringReader(script));
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * @param name
     *            The name of a process data item.
     * @return Its value, or null.
     */
    protected Object data(String name)
    {
        return runner.getProcessData().getDataWithShortName(name);
    }
}
