package com.lorvemex.core.data.exporter.listeners;

/**
 * Follows the progress of an export job, and may ask it to stop.
 */
public interface IProgressListener
{
    /**
     * Whether the job should go on.
     *
     * @return false to ask the job to stop.
     */
    public boolean continueSendingProgress();

    /**
     * The job has handled a number of items so far.
     *
     * @param currentCount
     *            The number of items handled.
     */
    public void updateJobProgressCurrentCount(long currentCount);

    /**
     * The job has ended with a number of items in all (0 when it failed).
     *
     * @param totalCount
     *            The number of items.
     */
    public void updateJobProgressTotalCount(long totalCount);
}
