/*
 * Records one test execution as a tree node. It builds its Result from timing, iteration and
 * status data via newResult and, unlike stubs, keeps the environment name; notes go through a
 * NotesProperty with "notes" change events.
 */
package com.talnoro.ghTester.results.model;

public class ExecutedTestDetails extends ExecutedBaseDetails implements NotesProperty {
    private final NotesProperty m_notes;

    public ExecutedTestDetails(
            AbstractExecutedResourceDetails parent,
            Object executionId,
            String path,
            Long startTime, Long endTime,
            Integer totalIterations,
            String failedIterations,
            Integer failedIterationCount,
            String status,
            String resourceID,
            NotesProperty notes,
            String environment) {
        super(parent, executionId, newResult(startTime, endTime, totalIterations, failedIterations, failedIterationCount, status), resourceID, path, environment);
        m_notes = notes;
    }

    /**
     * Widens the protected accessor to public.
     */
    @Override
    public Object getExecutionId() {
        return super.getExecutionId();
    }

    @Override
    @SuppressWarnings("static-method")
    public String getIcon() {
        return "com/talnoro/ghTester/images/testsmall.gif";
    }

    @Override
    public String getUriScheme() {
        return "test-execution-data";
    }

    @Override
    public String getNotes() {
        return m_notes.getNotes();
    }

    @Override
    public boolean hasNotes() {
        return m_notes.hasNotes();
    }

    @Override
    public void setNotes(String notes) {
        // The old notes are read before the write so the event carries both values.
        String old = getNotes();
        m_notes.setNotes(notes);
        firePropertyChange("notes", old, notes);
    }

}
