package com.zaldarex.server.container.server.dbdescriptor;

import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.orm.Transactions;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * The results databases known to the server, stored in its own database.
 */
public class DatabaseDescriptorService {

	private final EntityManagerFactory entityManagerFactory;

	public DatabaseDescriptorService(final EntityManagerFactory entityManagerFactory) {
		this.entityManagerFactory = entityManagerFactory;
	}

	/**
	 * @return the descriptor, or null when there is none with this id
	 */
	public DatabaseDescriptor getDatabaseDescriptorById(final long id) {
		// The entity manager is closed before returning, so the result is detached. Changes to it
		// are stored only through updateDatabaseDescriptor.
		final EntityManager session = entityManagerFactory.createEntityManager();
		try {
			return session.find(DatabaseDescriptor.class, id);
		} finally {
			session.close();
		}
	}

	public List<DatabaseDescriptor> getDatabaseDescriptors() {
		final EntityManager session = entityManagerFactory.createEntityManager();
		try {
			// Sorted by name.
			return session.createQuery("SELECT d FROM DatabaseDescriptor d ORDER BY d.name", DatabaseDescriptor.class).getResultList();
		} finally {
			session.close();
		}
	}

	/**
	 * Stores a new descriptor.
	 */
	public void saveDatabaseDescriptor(final DatabaseDescriptor descriptor) {
		// The id is generated on insert and is then set on the given descriptor.
		Transactions.inTransaction(entityManagerFactory, session -> {
			session.persist(descriptor);
			return null;
		});
	}

	/**
	 * Stores the values of the given descriptor in the stored one of this id.
	 *
	 * @return the stored descriptor, or null when there is none with this id
	 */
	public DatabaseDescriptor updateDatabaseDescriptor(final long id, final DatabaseDescriptor values) {
		// Copies the values onto the managed entity, so the commit writes them. The id of values
		// is not used.
		return Transactions.inTransaction(entityManagerFactory, session -> {
			final DatabaseDescriptor stored = session.find(DatabaseDescriptor.class, id);
			if (stored != null) {
				stored.setValues(values);
			}
			return stored;
		});
	}

	/**
	 * @return the deleted descriptor, or null when there was none with this id
	 */
	public DatabaseDescriptor deleteDatabaseDescriptor(final long id) {
		// A missing id returns null instead of failing.
		return Transactions.inTransaction(entityManagerFactory, session -> {
			final DatabaseDescriptor stored = session.find(DatabaseDescriptor.class, id);
			if (stored != null) {
				session.remove(stored);
			}
			return stored;
		});
	}
}
