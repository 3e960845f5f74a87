/*
 * Reads and writes notes keyed by execution id; setNotes returns a boolean.
 */
package com.talnoro.ghTester.results.model;

public interface NotesSource {

    boolean setNotes(Object executionId, String notes);
    String getNotes(Object executionId);
}
