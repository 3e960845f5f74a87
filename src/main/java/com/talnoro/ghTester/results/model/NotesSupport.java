/*
 * Binds a notes source to one execution id. The text is read from the source on every call, while
 * the presence of notes is a locally held flag.
 */
package com.talnoro.ghTester.results.model;

public class NotesSupport implements NotesProperty {
    private final NotesSource source;
    private final Object executionId;
    private boolean notes;

    public NotesSupport(NotesSource source, Object executionId, boolean notes) {
        this.source = source;
        this.executionId = executionId;
        this.notes = notes;
    }

    @Override
    public boolean hasNotes() {
        return notes;
    }

    @Override
    public String getNotes() {
        return source.getNotes(executionId);
    }

    @Override
    public void setNotes(String notes) {
        // The flag becomes whatever the source returns for this write.
        this.notes = source.setNotes(executionId, notes);
    }

}
