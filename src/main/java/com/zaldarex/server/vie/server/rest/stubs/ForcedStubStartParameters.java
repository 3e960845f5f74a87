/*
 * Holds which problem identifiers to ignore or respect: by default every problem is ignored, and
 * calling either setter turns that off. For non-blank input, a setter splits the text on spaces
 * into a fresh set. A list never set with non-blank text stays null, and the getters return null
 * for it. Equality, hashing and printing cover the flag and both sets.
 */
package com.zaldarex.server.vie.server.rest.stubs;

import com.zaldarex.server.container.server.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ForcedStubStartParameters {

    /**
     * Cleared by either setter even when its text is blank, so setProblemIdsToIgnore("") leaves
     * both sets null yet makes shouldIgnoreAllProblems return false.
     */
    private boolean ignoreAll = true;

    private Set<String> ignoredProblemIds;
    private Set<String> respectedProblemIds;

    private void unpackIdentifiers(Collection<String> destination, String values) {

        // Splits on each single space, so "a  b" yields "a", "", "b" and puts an empty identifier
        // in the set; repeated identifiers collapse in the HashSet.
        destination.addAll(Arrays.asList(values.split(" ")));
    }

    public void setProblemIdsToIgnore(String values) {

        ignoreAll = false;
        if (!StringUtils.isBlank(values)) {
            // A new set replaces any earlier one, so a second call discards the identifiers from
            // the first rather than adding to them.
            ignoredProblemIds = new HashSet<String>();
            unpackIdentifiers(ignoredProblemIds, values);
        }
    }

    public void setProblemIdsToRespect(String values) {

        ignoreAll = false;
        if (!StringUtils.isBlank(values)) {
            respectedProblemIds = new HashSet<String>();
            unpackIdentifiers(respectedProblemIds, values);
        }
    }

    public Collection<String> getIgnoredProblemIdentifiers() {

        // Returns the internal set itself, so callers can modify it; returns null if no non-blank
        // text was ever given.
        return ignoredProblemIds;
    }
    
    public Collection<String> getRespectedProblemIdentifiers() {
 
        return respectedProblemIds;
    }

    public boolean shouldIgnoreAllProblems() {

        return ignoreAll;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (ignoreAll ? 1231 : 1237);
        result = prime * result + ((ignoredProblemIds == null) ? 0 : ignoredProblemIds.hashCode());
        result = prime * result + ((respectedProblemIds == null) ? 0 : respectedProblemIds.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ForcedStubStartParameters other = (ForcedStubStartParameters) obj;
        if (ignoreAll != other.ignoreAll)
            return false;
        // Set.equals ignores order, so "x y" and "y x" give equal parameters.
        if (ignoredProblemIds == null) {
            if (other.ignoredProblemIds != null)
                return false;
        } else if (!ignoredProblemIds.equals(other.ignoredProblemIds))
            return false;
        if (respectedProblemIds == null) {
            if (other.respectedProblemIds != null)
                return false;
        } else if (!respectedProblemIds.equals(other.respectedProblemIds))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ForcedStubStartParameters [ignoreAll=" + ignoreAll + ", ignoredProblemIds=" + ignoredProblemIds
                + ", respectedProblemIds=" + respectedProblemIds + "]";
    }

}
