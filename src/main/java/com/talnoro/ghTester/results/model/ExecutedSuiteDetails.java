package com.talnoro.ghTester.results.model;

import java.beans.PropertyChangeListener;
import java.util.Date;

/**
 * Represents a suite node that has no execution data of its own: execution id, result, URI scheme
 * and scenario details are all taken from its first child. It adds a user label, which fires a
 * "label" change when set, plus a lock holder and date, which change silently.
 */
public class ExecutedSuiteDetails extends ExecutedBaseDetails {

    public static final String PROPERTY_LABEL = "label";

    /**
     * Stores a user-defined label, associated with this suite.
     * Labels provide a simple mechanism for grouping and categorising results.
     */
    private String label;
    private String lockedBy;
    private Date lockedDate;

    public ExecutedSuiteDetails(
            AbstractExecutedResourceDetails parent,
            String path,
            String resourceId,
            String label,
            String lockedBy,
            Date lockedDate) {
        super(parent, null,null, resourceId, path, null);
        this.lockedBy = lockedBy;
        this.lockedDate = lockedDate;
        this.label = label;
    }

    @Override
    protected Object getExecutionId() {
        // Needs at least one child; get(0) throws on an empty list.
        return getChildren().get(0).getExecutionId();
    }

    @Override
    @SuppressWarnings("static-method")
    public String getIcon() {
        return "com/talnoro/ghTester/images/settings.png";
    }

    @Override
    public Result getResult() {
        return getChildren().get(0).getResult();
    }

    @Override
    protected String getUriScheme() {
        return getChildren().get(0).getUriScheme();
    }

    @Override
    public ExecutedScenarioDetails getExecutedScenarioDetails() {
        // The cast assumes the first child is a scenario node; any other type throws
        // ClassCastException.
        return (ExecutedScenarioDetails)getChildren().get(0);
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        String old = getLabel();
        this.label = label;
        firePropertyChange(PROPERTY_LABEL, old, label);
    }

    public String getLockedBy() {
        return this.lockedBy;
    }

    /**
     * Unlike setLabel, this fires no change event.
     */
    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;

    }

    public Date getLockedDate() {
        return this.lockedDate;
    }

    public void setLockedDate(Date lockedDate) {
        this.lockedDate = lockedDate;
    }

    /**
     * Made public, but the base class still throws unless this suite is a tree root.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        super.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        super.removePropertyChangeListener(l);
    }
}
