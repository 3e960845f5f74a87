/*
 * Reads, writes and checks for notes attached to one result.
 */
package com.talnoro.ghTester.results.model;

public interface NotesProperty {
    String getNotes();
    void setNotes(String notes);
    boolean hasNotes();

}
