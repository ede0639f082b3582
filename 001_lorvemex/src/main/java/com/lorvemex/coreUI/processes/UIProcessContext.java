package com.lorvemex.coreUI.processes;

/**
 * The UI process that the current thread runs, so that the actions it runs can reach it.
 */
public final class UIProcessContext
{
    private static final ThreadLocal<UIProcessContext> CONTEXTS = new ThreadLocal<UIProcessContext>();

    private final IUIProcessRunner processRunner;

    private UIProcessContext(IUIProcessRunner processRunner)
    {
        this.processRunner = processRunner;
    }

    /**
     * Make the current thread's context, replacing any it had.
     *
     * @param processRunner
     *            The runner of the process, or null outside a process.
     * @param privilegeManager
     *            The privilege manager of the view; the runner's actions do not read it.
     * @return The context.
     */
    public static UIProcessContext makeContext(IUIProcessRunner processRunner, Object privilegeManager)
    {
        UIProcessContext context = new UIProcessContext(processRunner);
        CONTEXTS.set(context);
        return context;
    }

    /**
     * @return Whether the current thread has a context.
     */
    public static boolean hasContext()
    {
        return CONTEXTS.get() != null;
    }

    /**
     * @return The current thread's context.
     * @throws IllegalStateException
     *             If the thread has none.
     */
    public static UIProcessContext getContext()
    {
        UIProcessContext context = CONTEXTS.get();
        if (context == null)
        {
            throw new IllegalStateException("No UI process context on this thread");
        }
        return context;
    }

    /**
     * Make a context the current thread's, or leave the thread without one.
     *
     * @param context
     *            The context, or null.
     */
    static void setContext(UIProcessContext context)
    {
        if (context == null)
        {
            CONTEXTS.remove();
        }
        else
        {
            CONTEXTS.set(context);
        }
    }

    /**
     * @return The runner of the process, or null.
     */
    public IUIProcessRunner getProcessRunner()
    {
        return processRunner;
    }
}
