/*
 * Declares the accessors every artifact record exposes: its id and owning domain, creation time
 * and user, name, type, descriptive text, labels, source environment name, and content and disk
 * file names with size on disk. Labels travel here as a single String rather than a collection.
 * The width constants give fixed limits for the name, short description, description and label
 * text.
 */
package com.zaldarex.server.library.shared;

public interface ArtifactCommonFields {

	public static final int NAME_WIDTH = 64;
	public static final int SHORT_DESCRIPTION_WIDTH = 64;
    public static final int DESCRIPTION_WIDTH = 255;
	public static final int LABEL_WIDTH = 32;

	public Long getId();
	public void setId(Long id);
	public String getDomain();
	public void setDomain(String domain);
	public Long getDomainId();
	public void setDomainId(Long domainId);
	public Long getCreatedTimestamp();
	public void setCreatedTimestamp(Long createdTimestamp);
	public String getCreatedUser();
	public void setCreatedUser(String createdUser);
	
	public String getName();
	public void setName(String name);
	public ArtifactType getType();
	public void setType(ArtifactType type);
	public String getShortDescription();
	public void setShortDescription(String description);
	public String getDescription();
	public void setDescription(String description);
	public String getLabels();
	public void setLabels(String labels);
	
	public String getSourceEnvName();
	public void setSourceEnvName(String enviroName);

	public String getContentFile();
	public void setContentFile(String contentFile);
	public String getDiskFile();
	public void setDiskFile(String diskFile);

    public Long getSizeOnDisk();
    public void setSizeOnDisk(Long raw);

}
