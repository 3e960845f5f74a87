/*
 * Records one stub execution as a tree node. Its Result is built by newResult from timing,
 * iteration and status data, it has no environment, and its notes are delegated to a
 * NotesProperty.
 */
package com.talnoro.ghTester.results.model;

public class ExecutedStubDetails extends ExecutedBaseDetails implements NotesProperty {
    private final NotesProperty notes;

    public ExecutedStubDetails(
            AbstractExecutedResourceDetails parent,
            Object executionId,
            String path,
            Long startTime, Long endTime,
            Integer totalIterations,
            String failedIterations,
            Integer failedIterationCount,
            String status,
            String resourceID,
            NotesProperty notes) {
        super(parent, executionId, newResult(startTime, endTime, totalIterations, failedIterations, failedIterationCount, status), resourceID, path, null);
        this.notes = notes;
    }

    @Override
    @SuppressWarnings("static-method")
    public String getIcon() {
        return "com/talnoro/ghTester/images/stub.png";
    }

    @Override
    public String getUriScheme() {
        return "stub-execution-data";
    }

    @Override
    public String getNotes() {
        return notes.getNotes();
    }

    @Override
    public boolean hasNotes() {
        return notes.hasNotes();
    }

    @Override
    public void setNotes(String notes) {
        // The previous notes are captured first so the "notes" event, passed up to the root's
        // listeners, carries both the old and the new values.
        String old = getNotes();
        this.notes.setNotes(notes);
        firePropertyChange("notes", old, notes);
    }
}
