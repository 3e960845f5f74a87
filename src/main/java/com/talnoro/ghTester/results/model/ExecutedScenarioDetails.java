/*
 * Represents one scenario execution in the results tree. Its own Result carries only start and end
 * times, while getResult lazily builds a summary that adds up its children's iteration and failure
 * counts. Notes are read and written through a NotesProperty, and each write fires a "notes"
 * change that climbs to the root's listeners. Its tree identity is keyed on resource ID, or
 * failing that on child index and name, and always combined with the parent's identity.
 */
package com.talnoro.ghTester.results.model;

import java.util.List;

import org.apache.commons.lang.ObjectUtils;

public class ExecutedScenarioDetails extends AbstractExecutedResourceDetails implements NotesProperty {
    private final NotesProperty m_notes;
    private final String m_status;
    private Result m_summaryResult;

    public ExecutedScenarioDetails(
            AbstractExecutedResourceDetails parent,
            Object executionId,
            String scenarioId,
            String name,
            Long startTime,
            Long endTime,
            NotesProperty notes,
            String status,
            String rootSuite) {
        super(parent, executionId, newResult(startTime, endTime), scenarioId, name, null, rootSuite);
        m_notes = notes;
        m_status = status;
    }

    /**
     * Widens the inherited protected accessor to public.
     */
    @Override
    public Object getExecutionId() {
        return super.getExecutionId();
    }

    @SuppressWarnings("static-method")
    public String getIcon() {
        if ((getDisplayLabel() != null) && "Test Cycle".equals(getDisplayLabel())) {
            return "com/talnoro/ghTester/images/TestRun.png";
        }
        return "com/talnoro/ghTester/images/movietake.gif";
    }

    @Override
    public String getUriScheme() {
        return "scenario-execution-data";
    }

    /**
     * Returns the full name, not the two-segment label that the base class derives.
     */
    @Override
    public String getDisplayLabel() {
        return getName();
    }

    @Override
    public String getNotes() {
        return m_notes.getNotes();
    }

    @Override
    public boolean hasNotes() {
        return m_notes.hasNotes();
    }

    @Override
    public void setNotes(String notes) {
        // The old value is read before the write so that listeners receive both.
        String old = getNotes();
        m_notes.setNotes(notes);
        firePropertyChange("notes", old, notes);
    }

    public String getStatus() {
        return m_status;
    }

    @Override
    public Result getResult() {
        // Computed on the first call and cached, so children added afterwards are not counted. For
        // example, children reporting 5 iterations with 1 fail and 3 iterations with 0 fails give
        // 8 iterations and 1 fail; children with a null Result or null counts add nothing.
        if (m_summaryResult == null) {
            Result result = super.getResult();
            int numIterations = 0;
            int numFail = 0;
            List<AbstractExecutedResourceDetails> children = getChildren();
            for (AbstractExecutedResourceDetails details : children) {
                Result childResult = details.getResult();
                if (childResult != null) {
                    if (childResult.getNumOfIterations() != null) {
                        numIterations += childResult.getNumOfIterations().intValue();
                    }
                    if (childResult.getNumOfFails() != null) {
                        numFail += childResult.getNumOfFails().intValue();
                    }
                }
            }

            // Times and status come from the scenario's own Result, which was built without a
            // status, so the status here is "Running" when the end time is missing.
            m_summaryResult = new Result(result.getStartTime(), result.getEndTime(), new Integer(numIterations), new Integer(numFail), result.getOverallStatus());
        }

        return m_summaryResult;
    }


    @Override
    public ExecutedResourceTreePathIdentity getTreePathIdentity() {
        return new Key();
    }

    public class Key implements ExecutedResourceTreePathIdentity {
        /**
         * getParent() is dereferenced, so a Key can only be made for a scenario that has a parent.
         */
        int indexOf = getParent().getChildren().indexOf(this.getDetails());

        @Override
        public ExecutedScenarioDetails getDetails() {
            return ExecutedScenarioDetails.this;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) { return true; }
            if (obj == null) { return false; }
            if (getClass() != obj.getClass()) { return false; }
            Key other = (Key) obj;
            // Resource IDs decide when both are present; otherwise the index and the name must
            // both match.
            if ((getResourceID() == null) || (other.getDetails().getResourceID() == null)) {
                if (this.indexOf != other.indexOf) { return false; }
                if (getName() == null) {
                    if (other.getDetails().getName() != null) { return false; }
                } else if (!getName().equals(other.getDetails().getName())) { return false; }
            } else if (!getResourceID().equals(other.getDetails().getResourceID())) { return false; }

            // Both keys must also sit under equal parent identities, compared null-safely.
            if (!ObjectUtils.equals(getParent().getTreePathIdentity(), other.getDetails().getParent().getTreePathIdentity())) {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + Key.class.hashCode();
            // Combines only the type and the parent identity, which equal keys always share.
            result = prime * result + getParent().getTreePathIdentity().hashCode();
            return result;
        }
    }
}
