/*
 * Mutable bean with a getter and setter for each field. Every field is an object reference or a
 * boxed number, so a newly constructed Artifact holds only nulls until the caller fills in what it
 * needs.
 */
package com.zaldarex.server.library.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A recorded artifact of the library, as the server keeps it and the library page shows it.
 */
public class Artifact implements ArtifactCommonFields, IsSerializable {

	/**
	 * Public, and also reached through getId and setId; both touch the same field.
	 */
	public Long id;
	private String domain;
	/**
	 * Set on its own, apart from the domain name; the setters do not cross-check the two.
	 */
	private Long domainId;
	/**
	 * Boxed Long, so it is null until set.
	 */
	private Long createdTimestamp;
	private String createdUser;
	private String name;
	private ArtifactType type;
	private String shortDescription;
	private String description;
	/**
	 * All labels are held in one string; this class neither splits nor parses it.
	 */
	private String labels;
	private String sourceEnvName;
	private String contentFile;
	private String diskFile;
	/**
	 * Boxed Long, null until setSizeOnDisk is called.
	 */
	private Long sizeOnDisk;

	/**
	 * No-argument constructor, as GWT serialization needs one; it sets nothing.
	 */
	public Artifact() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Long getDomainId() {
		return domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Long getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(Long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public String getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(String createdUser) {
		this.createdUser = createdUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArtifactType getType() {
		return type;
	}

	public void setType(ArtifactType type) {
		this.type = type;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getSourceEnvName() {
		return sourceEnvName;
	}

	public void setSourceEnvName(String sourceEnvName) {
		this.sourceEnvName = sourceEnvName;
	}

	public String getContentFile() {
		return contentFile;
	}

	public void setContentFile(String contentFile) {
		this.contentFile = contentFile;
	}

	public String getDiskFile() {
		return diskFile;
	}

	public void setDiskFile(String diskFile) {
		this.diskFile = diskFile;
	}

	public Long getSizeOnDisk() {
		return sizeOnDisk;
	}

	public void setSizeOnDisk(Long sizeOnDisk) {
		this.sizeOnDisk = sizeOnDisk;
	}

}
