/*
 * Holds one execution's timing, iteration counts, failed iteration numbers and status, and derives
 * passes as total minus fails. A missing end time forces the status to "Running".
 */
package com.talnoro.ghTester.results.model;

/**
 * Stores results from running a particular resource
 */
public class Result extends TimeInterval  {
	private static final int[] s_emptyIntArray = new int[0];

    private final Integer m_totalIterationCount;
    /**
     * Not final, because the count-based constructor overwrites the value that the array-based one
     * sets.
     */
    private Integer m_failedIterationCount;
    private final int[] m_failedIterations;
    private final String m_status;

    public Result(Long startTime, Long endTime, Integer totalIterations, int[] failedIterations, String status) {
        super(startTime, endTime);
        m_totalIterationCount = totalIterations;
        // With a known total, a null array becomes empty, so failed-iteration lookups read an
        // array rather than null; with no total it stays null.
        m_failedIterations = (failedIterations == null && totalIterations != null ? s_emptyIntArray : failedIterations);
        // The fail count is the array length, or 0 for null: {4, 7} gives 2.
        m_failedIterationCount = (failedIterations == null ? new Integer(0) : new Integer(failedIterations.length));
        m_status = (endTime == null ? "Running" : status); //$NON-NLS-1$
    }

    public Result(Long startTime, Long endTime, Integer totalIterations, Integer failedIterations, String status) {
        this(startTime, endTime, totalIterations, (int[])null, status);
        // Replaces the derived 0 with the given count, which may be null.
        m_failedIterationCount = failedIterations;
    }

    public Integer getNumOfIterations() {
        return m_totalIterationCount;
    }

    public Integer getNumOfFails() {
        return m_failedIterationCount;
    }

    public Integer getFailedIteration(int i) {
        // The index points into the failed-iteration list, not at an iteration number; an
        // out-of-range index throws.
        return (m_failedIterations == null ? null : Integer.valueOf(m_failedIterations[i]));
    }

    /**
     * 10 iterations with 2 fails gives 8; the result is null if either count is missing.
     */
    public Integer getNumOfPasses() {
        return (getNumOfIterations() != null && getNumOfFails() != null
                    ? Integer.valueOf(getNumOfIterations().intValue() - getNumOfFails().intValue())
                    : null);
    }

    public String getOverallStatus() {
        return m_status;
    }

    @Override
    public String toString() {
        return "Iters : " + valueOrNA(getNumOfIterations()) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "Passes : " + valueOrNA(getNumOfPasses()) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "Fails : " + valueOrNA(getNumOfFails()) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "Overall status : " + valueOrNA(getOverallStatus()) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "StartTime : " + valueOrNA(getStartTime()) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "EndTime : " + valueOrNA(getEndTime()) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "Duration : " + valueOrNA(getDuration()); //$NON-NLS-1$
    }

    private Object valueOrNA(Object v) {
        Object txt = (v == null ? "N/A" : v); //$NON-NLS-1$
        return txt;
    }

}
