package com.zaldarex.server.library.server.orm;

import com.zaldarex.server.container.shared.datamodel.DomainId;

import java.util.List;

/**
 * Manages JPA persistence operations for the library artifacts table
 * 
 */
public interface JpaArtifactManager {

	/**
	 * Insert a list of artifact records into the server database.
	 * 
	 * @param jpaList
	 *            a list of JpaArtifact objects to be inserted into the server database - see class
	 *            {@link com.zaldarex.server.library.server.orm.JpaArtifact} for details of fields
	 */
	public void save(List<JpaArtifact> jpaList);

	/**
	 * Retrieve artifact information for the specified domain and artifact labels
	 * 
	 * @param labels
	 *            the labels by which artifacts should be queried
	 * @return the List of artifact records that matched the query
	 */
	public List<JpaArtifact> findByLabels(DomainId domainId, String type, String matchRequired,
			String labels);

	/**
	 * Retrieve artifact information for the specified domain whose search fields match the
	 * search term
	 * 
	 * @param domainId
	 *            identifies the domain to be queried for artifacts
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
	public List<JpaArtifact> findByFields(DomainId domainId, String type, String matchRequired,
			String searchFields, String searchTerm, long fromTime, long toTime);

	/**
	 * Retrieve artifact information for the specified domain and artifact ID
	 * 
	 * @param domainId
	 *            domain to which the artifact belongs
	 * @param artifactId
	 *            unique ID for the artifact
	 * @return the artifact information
	 */
	public JpaArtifact getJpaArtifact(DomainId domainId, Long artifactId);

	/**
	 * Retrieve artifact information for the specified domain
	 * 
	 * @param domainId
	 *            domain to which the artifacts belong
	 * @return the list of artifact information for the specified domain
	 */
	public List<JpaArtifact> getArtifactsByDomain(DomainId domainId);

	/**
	 * Retrieve all artifact information
	 * 
	 * @return the artifact information
	 */
	public List<JpaArtifact> getAllArtifacts();

	/**
	 * Update information about an artifact
	 * 
	 * @param jpaArtifact
	 */
	public void updateJpaArtifact(JpaArtifact jpaArtifact);

	/**
	 * Delete an artifact from the server database
	 * 
	 * @param jpaArtifact
	 */
	public void deleteJpaArtifact(JpaArtifact jpaArtifact);

}
