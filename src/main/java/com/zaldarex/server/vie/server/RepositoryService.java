package com.zaldarex.server.vie.server;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;

import java.io.IOException;
import java.util.Set;

/**
 * The published projects: zips with their metadata, per domain and environment.
 */
public interface RepositoryService {

	/**
	 * Publishes a project zip to the domain, which is made if need be.
	 */
	void storeProject(Domain domain, byte[] data) throws IOException, InvalidProjectPublishContentsException,
			UnableToDeleteProjectException;

	byte[] getProjectData(String uniqueId) throws IOException;

	byte[] getScheduleProjectData(String uniqueId) throws IOException;

	/**
	 * @return whether the project was deleted; it is not while stubs of it run
	 */
	boolean deleteProject(Domain domain, String projectID);

	ProjectMetadata getMetadata(Domain domain, String uniqueId);

	/**
	 * Being a Set, metadata that are equal appear only once in the result.
	 */
	Set<ProjectMetadata> getMetadata(Domain domain);

	Set<ProjectMetadata> getMetadata(Domain domain, Environment environment);

	String getUniqueId(ProjectMetadata data);
}
