/*
 * A GWT-serializable value that names one stub instance by pairing its definition reference with
 * its instance id. equals and hashCode both use these two fields and accept null in either, so two
 * references built from equal parts compare equal and hash alike. That makes the class usable as a
 * key in hash-based sets and maps.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Represents the classes and identifiers that uniquely identify a stub in the system.
 */
public class StubInstanceReference implements IsSerializable {

    /**
     * Public and mutable: changing either field after the object is placed in a hash set or map
     * changes its hash and makes it unreachable there.
     */
    public StubDefinitionReference stubDefinition;
    public StubInstanceId stubInstanceId;

    // Used for GWT serialization
    StubInstanceReference() {
    }

    public StubInstanceReference(StubDefinitionReference stubDefinition, StubInstanceId stubInstanceId) {
        this.stubDefinition = stubDefinition;
        this.stubInstanceId = stubInstanceId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0, so with both null the hash is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((stubDefinition == null) ? 0 : stubDefinition.hashCode());
        result = prime * result + ((stubInstanceId == null) ? 0 : stubInstanceId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match rather than instanceof, so an instance of a subclass never equals a
        // plain StubInstanceReference.
        if (getClass() != obj.getClass()) {
            return false;
        }
        StubInstanceReference other = (StubInstanceReference) obj;
        if (stubDefinition == null) {
            if (other.stubDefinition != null) {
                return false;
            }
        } else if (!stubDefinition.equals(other.stubDefinition)) {
            return false;
        }
        if (stubInstanceId == null) {
            if (other.stubInstanceId != null) {
                return false;
            }
        } else if (!stubInstanceId.equals(other.stubInstanceId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "StubInstanceReference [stubDefinition=" + stubDefinition + ", stubInstanceId=" + stubInstanceId + "]";
    }

}
