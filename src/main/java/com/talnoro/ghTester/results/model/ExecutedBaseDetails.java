/*
 * Base for non-scenario nodes. It fixes the root suite to null and identifies a node in the tree
 * by its position among its parent's children together with its resource ID.
 */
package com.talnoro.ghTester.results.model;

public abstract class ExecutedBaseDetails extends AbstractExecutedResourceDetails {
    public ExecutedBaseDetails(
            AbstractExecutedResourceDetails parent,
            Object executionId,
            Result executionResult,
            String resourceID,
            String name,
            String environment) {
        super(parent, executionId, executionResult, resourceID, name, environment, null);
    }

    @Override
    public ExecutedResourceTreePathIdentity getTreePathIdentity() {
        return new Key();
    }

    public class Key implements ExecutedResourceTreePathIdentity {
        /**
         * Captured when the Key is created, as the node's position in its parent's child list;
         * root nodes use 0.
         */
        int indexOf = getParent() == null ? 0 : getParent().getChildren().indexOf(this.getDetails());

        @Override
        public ExecutedBaseDetails getDetails() {
            return ExecutedBaseDetails.this;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) { return true; }
            if (obj == null) { return false; }
            if (getClass() != obj.getClass()) { return false; }
            Key other = (Key) obj;
            if (indexOf != other.indexOf) { return false; }
            if (getResourceID() == null) {
                if (other.getDetails().getResourceID() != null) { return false; }
            } else if (!getResourceID().equals(other.getDetails().getResourceID())) { return false; }
            return true;
        }
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((getResourceID() == null) ? 0 : getResourceID().hashCode());
            return result;
        }
    }
}
