package com.zaldarex.server.library.server;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.library.shared.Artifact;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Every operation is scoped by a DomainId: queries search only within that domain, and reads,
 * updates and deletes must name the domain that holds the artifact. Queries and getAllArtifacts
 * return metadata only, and content comes only from getArtifact by ID. updateArtifactMetadata
 * locates its target by the ID inside the passed artifact, so that ID must already be set. Labels,
 * match mode and search fields each arrive as a single string, so splitting and checking them is
 * left to each implementation. Let InvalidArtifactZipException propagate unwrapped, since its
 * annotation yields a 422 response when it escapes a Spring handler.
 */
public interface ArtifactsRepositoryService {
    /**
     * Store the artifacts for a domain for later querying.
     *
     * @param domainId The source domain ID.
     * @param data The artifacts as a zipped byte array.
     * @throws IOException If there is an error reading artifacts.
     * @throws InvalidArtifactZipException If the artifacts zip structure is not
     * valid.
     * @throws InvalidRequestException If the artifacts metadata is not valid.
     * @throws InternalServerException If processing the artifacts fails.
     *
     */
    public void storeArtifacts(DomainId domainId, byte[] data) throws IOException, InvalidArtifactZipException, InvalidRequestException, InternalServerException;

    /**
     * Return all labels known for the artifacts in the domain.
     * @param domainId The domain to collect labels from.
     * @return The unique labels.
     */
    public Set<String> getLabels(DomainId domainId);

    /**
     * Find artifacts whose labels match the given labels.
     *
     * @param domainId Search within this domain only.
     * @param type The artifact type to limit the scope of the search.
     * @param matchRequired which label methodology is used to find the results
     *  e.g. has to match all specified tags or only one of the tags
     * @param labels One or more labels for the search.
     * @return All matching artifacts (metadata only).
     */
    public List<Artifact> queryByLabels(DomainId domainId, String type,
        String matchRequired, String labels);

    /**
     * Find artifacts where the query occurs in the selected search fields.
     *
     * @param domainId Search within this domain only.
     * @param type The artifact type to limit the scope of the search.
     * @param matchRequired how the search terms have to match
     * @param searchFields the fields to search in
     * @param query text to search for
     * @param fromDate search from date and time
     * @param toDate search to date and time
     * @return All matching artifacts (metadata only).
     */
    public List<Artifact> queryByFields(DomainId domainId, String type,
        String matchRequired,  String searchFields, String query, long fromDate, long toDate);

    /**
     * Return the stored content for the specified artifact ID.
     *
     * @param domainId Must match the domain for which the artifact was stored.
     * @param id The unique artifact ID.
     * @return The artifact content.
     * @throws IOException If there is an error reading from the artifact store.
     * @throws InternalServerException If processing the artifact fails.
     */
    public byte[] getArtifact(DomainId domainId, String id) throws IOException, InternalServerException;

    /**
     * Update the metadata for the specified artifact.
     *
     * @param domainId Must match the domain that contains the artifact.
     * @param artifact New artifact metadata to store in-place of the existing
     * metadata. The ID of this artifact is used to locate the artifact.
     */
    public void updateArtifactMetadata(DomainId domainId, Artifact artifact);

    /**
     * Delete the artifact.
     *
     * @param domainId Must match the domain that contains the artifact.
     * @param artifact The artifact to delete.
     */
    public void deleteArtifact(DomainId domainId, Artifact artifact);

    /**
     * Return metadata for all artifacts in the specified domain.
     *
     * @param domainId The specified domain.
     * @return Metadata for all artifacts in the domain.
     */
    public List<Artifact> getAllArtifacts(DomainId domainId);
}
