package com.zaldarex.server.examples.server.rest.phonebook;

import java.util.ArrayList;

/**
 * Phonebook Entries.
 * 
 */
public class PhonebookEntries {
	/**
	 * entries list.
	 */
	public ArrayList<PhonebookEntry> entries = new ArrayList<PhonebookEntry>();

	/**
	 * Returns the entries list.
	 * @return entries
	 */
	public ArrayList<PhonebookEntry> getEntries() {
		// Returns the stored list itself, so a caller's changes alter this object.
		return entries;
	}

	/**
	 * set the entries list.
	 * @param entries
	 */
	public void setEntries(ArrayList<PhonebookEntry> entries) {
		// Keeps the caller's list as given; null is accepted unchecked.
		this.entries = entries;
	}
}
