package com.zaldarex.server.examples.server.rest.phonebook;

/**
 * Phonebook Entry.
 * 
 */
public class PhonebookEntry {
	/**
	 * Id.
	 */
	public Integer id;
	/**
	 * title.
	 */
	public String title;
	/**
	 * first name.
	 */
	public String firstname;
	/**
	 * last name.
	 */
	public String lastname;
	/**
	 * phone number.
	 */
	public String phonenumber;

	/**
	 * Phonebook Entry.
	 */
	public PhonebookEntry() {
	}

	/**
	 * Instantiates a new phonebook entry.
	 *
	 * @param title 		the title
	 * @param firstname 	the first name
	 * @param lastname 		the last name
	 * @param phonenumber 	the phone number
	 */
	public PhonebookEntry(String title, String firstname, String lastname, String phonenumber) {
		// The id stays null here. None of the four values is checked, so null or empty strings are
		// stored exactly as passed.
		this.title = title;
		this.firstname = firstname;
		this.lastname = lastname;
		this.phonenumber = phonenumber;
	}
}
