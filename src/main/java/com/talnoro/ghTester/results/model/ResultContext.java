/*
 * Wraps a resource execution id as a value object whose equality and hash rest solely on that id,
 * null included.
 */
package com.talnoro.ghTester.results.model;

/**
 * The context within which an individual result was obtained, identified by the id of the resource execution.
 */
public class ResultContext {
    private final String resourceExecutionId;

    public ResultContext(String resourceExecutionId) {
        this.resourceExecutionId = resourceExecutionId;
    }

    public String getResourceExecutionId() {
        return resourceExecutionId;
    }

    /**
     * Hashes only the id that equals compares; a null id hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((resourceExecutionId == null) ? 0 : resourceExecutionId.hashCode());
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
        ResultContext other = (ResultContext) obj;
        // Two contexts with null ids are equal.
        if (resourceExecutionId == null) {
            if (other.resourceExecutionId != null)
                return false;
        } else if (!resourceExecutionId.equals(other.resourceExecutionId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ResultContext [resourceExecutionId=" + resourceExecutionId + "]";
    }


}
