package com.lorvemex.coreUI.processPrivilege;

/**
 * The kind of process that a process privilege belongs to.
 */
public enum ProcessType
{
    /**
     * A business process.
     */
    BP
}
