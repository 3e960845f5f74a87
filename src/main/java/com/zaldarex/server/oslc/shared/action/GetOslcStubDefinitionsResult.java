/*
 * Result carrying the OSLC stub definition references. equals and hashCode depend only on the
 * stubs collection, and two null collections count as equal.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.oslc.shared.datamodel.OslcStubDefinitionReference;

import java.util.Collection;

import net.customware.gwt.dispatch.shared.Result;

public class GetOslcStubDefinitionsResult implements Result {

    /**
     * Typed as Collection, so equality is left to the concrete type's equals: a List and a Set
     * with the same elements are not equal.
     */
    public Collection<OslcStubDefinitionReference> stubs;

    @SuppressWarnings("unused")
    GetOslcStubDefinitionsResult() {
    }

    public GetOslcStubDefinitionsResult(Collection<OslcStubDefinitionReference> stubs) {
        this.stubs = stubs;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 plus the collection's hash, or 31 when stubs is null.
        result = prime * result + ((stubs == null) ? 0 : stubs.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GetOslcStubDefinitionsResult other = (GetOslcStubDefinitionsResult) obj;
        if (stubs == null) {
            if (other.stubs != null)
                return false;
        } else if (!stubs.equals(other.stubs))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "GetOslcStubDefinitionsResult [stubs=" + stubs + "]";
    }
}
