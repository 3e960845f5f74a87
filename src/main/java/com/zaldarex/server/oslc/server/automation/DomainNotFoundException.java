/*
 * Checked exception that carries the id of a domain that could not be found. No message is passed
 * to Exception, so handlers read the id through getDomainId.
 */
package com.zaldarex.server.oslc.server.automation;

public class DomainNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String domainId;

    public DomainNotFoundException(final String domainId) {

        this.domainId = domainId;
    }

    public String getDomainId() {

        return domainId;
    }
}
