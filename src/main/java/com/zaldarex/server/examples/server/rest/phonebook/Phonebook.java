package com.zaldarex.server.examples.server.rest.phonebook;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * In memory phonebook.
 *
 */
public class Phonebook {
	/**
	 * entries map.
	 */
	private final Map<Integer, PhonebookEntry> entries = new ConcurrentHashMap<Integer, PhonebookEntry>();
	/**
	 * atomic integer.
	 */
	private final AtomicInteger latest = new AtomicInteger(0);

	/**
	 * Add an entry.
	 * @Param entry PhonebookEntry.
	 * @return PhonebookEntry.
	 * @throws InsufficentStorageException.
	 */
	public PhonebookEntry addEntry(PhonebookEntry entry) throws InsufficentStorageException {
		// Caps the book at 100 entries; removing an entry frees room again.
		if (entries.size() >= 100) {
			throw new InsufficentStorageException();
		}
		// Ids come from a counter that never reuses a value, even after a removal; the first id is
		// 1.
		Integer key = latest.incrementAndGet();
		entry.id = key;
		entries.put(key, entry);
		return entry;
	}

	/**
	 * Remove an entry.
	 * @Param key.
	 * @return  removed entry, or <tt>null</tt> if no entry was removed.
	 */
	public PhonebookEntry removeEntry(Integer key) {
		return entries.remove(key);
	}

	/**
	 * Returns the entries map.
	 * @return entries map.
	 */
	public Map<Integer, PhonebookEntry> getEntries() {
		// Returns a copy of the map, so callers can iterate while entries change; the entry
		// objects themselves are shared.
		return new HashMap<Integer, PhonebookEntry>(entries);
	}

	/**
	 * Returns the entry by id.
	 * @Param id of n entry.
	 * @return entry
	 */
	public PhonebookEntry getEntry(Integer id) {
		return entries.get(id);
	}

	/**
	 * delete an entry.
	 * @Param id
	 * @return removed entry.
	 */
	public PhonebookEntry deleteEntry(Integer id) {
		// Same effect as removeEntry.
		return entries.remove(id);
	}
}
