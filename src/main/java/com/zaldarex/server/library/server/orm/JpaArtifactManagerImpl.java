package com.zaldarex.server.library.server.orm;

import com.zaldarex.server.container.shared.datamodel.DomainId;

import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.TypedQuery;

/**
 * Every method opens its own EntityManager and transaction and closes both before returning.
 * Returned entities are therefore detached, and changes made to them are not saved.
 */
public class JpaArtifactManagerImpl implements JpaArtifactManager {
	private static final Logger logger = Logger.getLogger(JpaArtifactManagerImpl.class.getName());

	private final EntityManagerFactory sessionFactory;

	private static final String NAME = "name";
	private static final String DESCRIPTIONS = "descriptions";
	private static final String LABELS = "labels";
	private static final String USER = "user";

	public JpaArtifactManagerImpl(EntityManagerFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Insert a list of artifact records into the server database.
	 * 
	 * @param jpaList
	 *            a list of JpaArtifact objects to be inserted into the server database - see class
	 *            {@link com.zaldarex.server.library.server.orm.JpaArtifact} for details of fields
	 */
	@Override
	public void save(List<JpaArtifact> jpaList) {
		// Records whose id is already stored are logged and skipped, never updated. All new
		// records commit together in one transaction.
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();

		try {
			for (JpaArtifact artifact : jpaList) {
				Long id = artifact.id;
				Object obj = session.find(JpaArtifact.class, id);
				if (obj == null) {
					session.persist(artifact);
				} else {
					logger.severe("Artifact already found in database, of class: "
							+ obj.getClass().getName());
				}

			}
			// If anything above throws, commit is never reached and the finally rolls back the
			// whole batch, so none of the list is stored.
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			session.close();
		}
	}

	/**
	 * Retrieve artifact information for the specified domain and artifact labels
	 * 
	 * @param domainId
	 *            ID for the domain to which the artifact belongs
	 * @param type
	 *            the artifact type
	 * @param matchRequired
	 *            whether all of the labels need to match, or if just one
	 * @param labels
	 *            the labels by which artifacts should be queried
	 * @return the List of artifact records that matched the query
	 */
	@Override
	public List<JpaArtifact> findByLabels(DomainId domainId, String type, String matchRequired,
			String labels) {
		EntityManager session = getSession();
		List<JpaArtifact> artifacts = null;
		// Example: " red, blue  big " gives ["red", "blue", "big"]. A blank string gives one empty
		// label, so :search0 becomes "%%". A null labels throws NullPointerException before any
		// transaction starts.
		String[] searchLabels = labels.trim().split("[\\s,]+"); // split up space/comma-delimited list
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			// Build up the query string, based on the criteria passed in.
			// We have to do this here, rather than use a named query, because the number
			// of labels to be matched against is different every time.
			String queryStr = "SELECT s FROM JpaArtifact s WHERE s.domainId = :domain_id AND s.type = :art_type AND (s.labels LIKE :search0";
			// If the matchRequired value is "any" then change all the ANDs to ORs
			// so long as there is at least one label
			if (matchRequired.equals("any")) {
				// Starts at 1 because :search0 is already in the base string. Only the exact,
				// case-sensitive value "any" gives OR. For "red,blue" with "any" the bracket reads
				// (s.labels LIKE :search0 OR s.labels LIKE :search1).
				for (int i = 1; i < searchLabels.length; i++) {
					queryStr += " OR s.labels LIKE :search" + String.valueOf(i);
				}
			} else {
				// AND together all the different label searches
				for (int i = 1; i < searchLabels.length; i++) {
					queryStr += " AND s.labels LIKE :search" + String.valueOf(i);
				}
			}
			queryStr += ")";

			TypedQuery<JpaArtifact> query = session.createQuery(queryStr, JpaArtifact.class);
			query.setParameter("domain_id", domainId.id);
			query.setParameter("art_type", type);
			for (int i = 0; i < searchLabels.length; i++) {
				// Names must match those appended above, search0 to searchN-1. Matching is by
				// substring, so the label "red" also matches a stored "reddish".
				query.setParameter("search" + String.valueOf(i), "%" + searchLabels[i] + "%");
			}
			artifacts = query.getResultList();
		} finally {
			// The transaction is committed and the session closed whether or not the query
			// succeeded.
			tx.commit();
			session.close();
		}

		return artifacts;
	}

	/**
	 * Retrieve artifact information for the specified domain whose search fields match the
	 * search term
	 * 
	 * @param domainId
	 *            domain to which the artifact belongs
	 * @param type
	 * @param matchRequired
	 * @param searchFields
	 *            descriptions, name, labels or user
	 * @param searchTerm
	 *            the search term
	 * @param fromTime
	 *            the lowest timestamp to be considered in the search (can be zero to mean all
	 *            time)
	 * @param toTime
	 *            the highest time in the search
	 * @return the List of artifact records that matched the query
	 */
	@Override
	public List<JpaArtifact> findByFields(DomainId domainId, String type, String matchRequired,
			String searchFields, String searchTerm, long fromTime, long toTime) {
		EntityManager session = getSession();
		List<JpaArtifact> artifacts = null;
		// Split up space/comma-delimited list
		String[] searchTerms = searchTerm.trim().toLowerCase().split("[\\s,]+");
		for (int i = 0; i < searchTerms.length; i++) {
			searchTerms[i] = searchTerms[i].replaceAll("\\*+", "%");
			if (searchTerms[i].startsWith("%") && !searchTerms[i].endsWith("%")) {
				searchTerms[i] = searchTerms[i] + "%";
			} else if (!searchTerms[i].startsWith("%") && searchTerms[i].endsWith("%")) {
				searchTerms[i] = ("%" + searchTerms[i]);
			}
		}
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			// Build up the query string, based on the criteria passed in.
			// We have to do this here, rather than use a named query, because the number
			// of search terms to be matched against is different every time.
			boolean searchName = false;
			boolean searchDescriptions = false;
			boolean searchLabels = false;
			boolean searchUser = false;

			// BETWEEN includes both ends of the time range.
			String queryStr = "SELECT s FROM JpaArtifact s WHERE s.domainId = :domain_id AND s.type = :art_type AND (s.timestamp BETWEEN :from_time AND :to_time) AND (";
			// Each term adds one clause per selected field, and every clause is ORed. For fields
			// "name,labels" and terms ["a","b"]: (LOWER(s.name) LIKE :search0 OR LOWER(s.labels)
			// LIKE :label_search0 OR LOWER(s.name) LIKE :search1 OR LOWER(s.labels) LIKE
			// :label_search1).
			for (int i = 0; i < searchTerms.length; i++) {
				// contains is a substring test on the whole field list, so "username" selects both
				// name and user.
				if (searchFields.contains(NAME.subSequence(0, NAME.length()))) {
					searchName = true;
					queryStr += "LOWER(s.name) LIKE :search" + String.valueOf(i) + " OR ";
				}
				if (searchFields.contains(DESCRIPTIONS.subSequence(0, DESCRIPTIONS.length()))) {
					searchDescriptions = true;
					queryStr += "LOWER(s.shortDescription) LIKE :search" + String.valueOf(i)
							+ " OR s.description LIKE :search" + String.valueOf(i) + " OR ";
				}
				if (searchFields.contains(LABELS.subSequence(0, LABELS.length()))) {
					searchLabels = true;
					queryStr += "LOWER(s.labels) LIKE :label_search" + String.valueOf(i) + " OR ";
				}
				if (searchFields.contains(USER.subSequence(0, USER.length()))) {
					searchUser = true;
					queryStr += "LOWER(s.createdUser) LIKE :search" + String.valueOf(i) + " OR ";
				}
			}
			// Just in case none of the "if" statements above inserted anything between the
			// "( )" brackets, strip them from the query string
			if (queryStr.endsWith(" AND (")) {
				// 6 is the length of " AND (". With no field selected the query then ends after
				// the time range, and no bracket is added below.
				queryStr = queryStr.substring(0, queryStr.length() - 6);
			}
			// Chop off the "OR" at the end and close the brackets
			if (queryStr.endsWith(" OR ")) {
				// 4 is the length of " OR ". The ")" closes the bracket opened at the end of the
				// base string.
				queryStr = queryStr.substring(0, queryStr.length() - 4) + ")";
			}
			TypedQuery<JpaArtifact> query = session.createQuery(queryStr, JpaArtifact.class);

			query.setParameter("domain_id", domainId.id);
			query.setParameter("art_type", type);
			query.setParameter("from_time", fromTime);
			query.setParameter("to_time", toTime);
			for (int i = 0; i < searchTerms.length; i++) {
				// Set the "%...%" search term if the name, descriptions or user fields are being
				// searched
				if (searchName || searchDescriptions || searchUser) {
					query.setParameter("search" + String.valueOf(i), "%" + searchTerms[i] + "%");
				}
				// The labels field has its own parameter name
				if (searchLabels) {
					query.setParameter("label_search" + String.valueOf(i), "%" + searchTerms[i] + "%");
				}
			}
			artifacts = query.getResultList();
		} finally {
			tx.commit();
			session.close();
		}

		return artifacts;
	}

	/**
	 * Retrieve artifact information for the specified domain and artifact ID
	 * 
	 * @param domainId
	 *            valid DomainId for a configured container domain
	 * @param id
	 *            unique ID for the artifact
	 * @return the artifact information
	 */
	@Override
	public JpaArtifact getJpaArtifact(DomainId domainId, Long id) {
		EntityManager session = getSession();
		JpaArtifact jpaArtifact = null;
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			// getSingleResult throws NoResultException when no row matches and
			// NonUniqueResultException for more than one row. The finally still commits.
			TypedQuery<JpaArtifact> query = session.createNamedQuery("ARTIFACT.getArtifact",
					JpaArtifact.class);
			query.setParameter("domain_id", domainId.id);
			query.setParameter("artifact_id", id);
			jpaArtifact = query.getSingleResult();
		} finally {
			tx.commit();
			session.close();
		}
		return jpaArtifact;
	}

	/**
	 * Retrieve list of artifact information for the specified domain
	 * 
	 * @param domainId
	 *            domain to which the artifacts belong
	 * @return artifacts relating to the specified domain
	 */
	@Override
	public List<JpaArtifact> getArtifactsByDomain(DomainId domainId) {
		EntityManager session = getSession();
		List<JpaArtifact> jpaArtifacts = null;
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			TypedQuery<JpaArtifact> query = session.createNamedQuery("ARTIFACT.getLabels",
					JpaArtifact.class);
			query.setParameter("domain_id", domainId.id);
			jpaArtifacts = query.getResultList();
		} finally {
			tx.commit();
			session.close();
		}
		return jpaArtifacts;
	}

	/**
	 * Retrieve all artifact information
	 * 
	 * @return the artifact information
	 */
	@Override
	public List<JpaArtifact> getAllArtifacts() {
		EntityManager session = getSession();
		List<JpaArtifact> jpaArtifacts = null;
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			TypedQuery<JpaArtifact> query = session.createNamedQuery("ARTIFACT.getLabelsNoDomain",
					JpaArtifact.class);
			jpaArtifacts = query.getResultList();
		} finally {
			tx.commit();
			session.close();
		}
		return jpaArtifacts;
	}

	/**
	 * Update information about an artifact
	 * 
	 * @param jpaArtifact
	 */
	@Override
	public void updateJpaArtifact(JpaArtifact jpaArtifact) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			// A bulk update: the row is found by domain_id and artifact_id, and its name,
			// descriptions and labels are overwritten. Zero matching rows raises no error.
			TypedQuery<JpaArtifact> query = session.createNamedQuery("ARTIFACT.updateArtifact",
					JpaArtifact.class);
			query.setParameter("artifact_name", jpaArtifact.getName());
			query.setParameter("short_desc", jpaArtifact.getShortDescription());
			query.setParameter("full_desc", jpaArtifact.getDescription());
			query.setParameter("artifact_labels", jpaArtifact.getLabels());
			query.setParameter("domain_id", jpaArtifact.getDomainId());
			query.setParameter("artifact_id", jpaArtifact.getId());
			query.executeUpdate();
		} finally {
			tx.commit();
			session.close();
		}
	}

	/**
	 * Delete an artifact from the server database
	 * 
	 * @param jpaArtifact
	 */
	@Override
	public void deleteJpaArtifact(JpaArtifact jpaArtifact) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			// Zero matching rows raises no error.
			TypedQuery<JpaArtifact> query = session.createNamedQuery("ARTIFACT.deleteArtifact",
					JpaArtifact.class);
			query.setParameter("domain_id", jpaArtifact.getDomainId());
			query.setParameter("artifact_id", jpaArtifact.getId());
			query.executeUpdate();
		} finally {
			tx.commit();
			session.close();
		}
	}

	/**
	 * Each call creates a new EntityManager, which the caller must close.
	 */
	private EntityManager getSession() {
		return sessionFactory.createEntityManager();
	}
}
