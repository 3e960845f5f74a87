/*
 * Artifact kinds, each with a key string.
 */
package com.zaldarex.server.library.shared;

public enum ArtifactType {
	RECORDING    ("recording"),
    ;
	
	private String key;
	
	ArtifactType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	
    /**
     * Matches the constant name case-insensitively, not the key: "Recording" gives RECORDING, and
     * unknown or null text gives null.
     */
    public static ArtifactType lookupArtifactType(String artifactString) {
    	for(ArtifactType type : ArtifactType.values()) {
    		if (type.toString().equalsIgnoreCase(artifactString)) {
    			return type;
    		}
    	}
    	return null;
    }
}
