package com.zaldarex.server.container.shared.datamodel;

/**
 * How a results database descriptor came to be: published with a project, or entered by hand.
 */
public enum DatabaseDescriptorType {
	PROJECT, MANUAL
}
