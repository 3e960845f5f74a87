/*
 * Models one node in a tree of execution results and links itself into its parent's child list
 * when constructed. Each node holds an execution id, a name, a resource id, an environment, a root
 * suite and a Result. Property-change events climb the tree by chain of responsibility, so a
 * change fired on any node reaches the listeners held by the root, and only the root accepts
 * listeners. Subclasses supply the URI scheme, which together with the execution id forms both the
 * URI and the string form. Static newResult helpers turn raw iteration data into a Result for
 * subclass constructors.
 */
package com.talnoro.ghTester.results.model;

import com.talnoro.utils.NumericSet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores details of a <i>single</i> execution of a runnable TestTonic <i>resource</i>.
 * Specific types of resource (<i>c.f.</i> test-cases, stubs, functional-tests) extend this class so as to provide details relevant to the specific type of resource.
 * @see ExecutedStubDetails
 */
public abstract class AbstractExecutedResourceDetails implements ExecutedResourceDetails {
    /**
     * Filled only by child constructors and exposed read-only through getChildren, so its order is
     * the order in which the children were created.
     */
    private final List<AbstractExecutedResourceDetails> m_children = new ArrayList<AbstractExecutedResourceDetails>();
    private final AbstractExecutedResourceDetails m_parent;

    private final Object m_executionId;
    private final String m_name;
    private final Result m_result;
    private final TreeNodeChangeModel m_chainOfResponsibility;
    private final String m_resourceId;
    private final String m_environment;
    private final String m_rootSuite;


    public AbstractExecutedResourceDetails(final AbstractExecutedResourceDetails parent, final Object executionId, final Result executionResult, final String resourceId, final String name, final String environment, final String rootSuite) {
        // Note : 'parent' may be null for root-level tree nodes
        m_parent = parent;
        this.m_resourceId = resourceId;
        this.m_rootSuite = rootSuite;
        // Linking here means every node built with a parent is reachable from that parent without
        // a separate add call.
        if (parent != null) {
            parent.m_children.add(this);
        }

        if (parent != null) {
            // Non-root nodes keep no listeners; each event goes to the parent, then that node's
            // parent, up to the root, whose PropertyChangeSupport does the notifying.
            this.m_chainOfResponsibility = new TreeNodeChangeModel() {

                public void addPropertyChangeListener(PropertyChangeListener l) {
                    throw new RuntimeException("TreeModelListeners may only be added to tree roots");
                }

                public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
                    getParent().firePropertyChange(propertyName, oldValue, newValue);
                }

                public void removePropertyChangeListener(PropertyChangeListener l) {
                    throw new RuntimeException("TreeModelListeners may only be removed from tree roots");
                }

            };
        } else {
            this.m_chainOfResponsibility = new TreeNodeChangeModel() {
                // The event source is the root node, so listeners see the root as the source
                // whichever node fired the change.
                PropertyChangeSupport support = new PropertyChangeSupport(AbstractExecutedResourceDetails.this);

                public void addPropertyChangeListener(PropertyChangeListener l) {
                    support.addPropertyChangeListener(l);
                }

                public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
                    support.firePropertyChange(propertyName, oldValue, newValue);
                }

                public void removePropertyChangeListener(PropertyChangeListener l) {
                    support.removePropertyChangeListener(l);
                }
            };
        }

        this.m_executionId = executionId;
        this.m_result = executionResult;
        this.m_name = name;
        this.m_environment = environment;
    }

    @Override
    public List<AbstractExecutedResourceDetails> getChildren() {
        return Collections.unmodifiableList(m_children);
    }

    /**
     * Builds a Result with timing only: no iteration counts, failures or status.
     */
    protected static Result newResult(Long startTime, Long endTime) {
        return newResult(startTime, endTime, null, null, null, null);
    }

    protected static Result newResult(Long startTime, Long endTime, Integer totalIterations, String failedIterations, Integer failedIterationCount, String status) {
        Result result = null;
        int[] failedItersArray = null;

        // An explicit failed-iteration list takes precedence over failedIterationCount; a null or
        // blank list falls through to the count branch.
        if ((failedIterations != null) && !failedIterations.trim().equals("")) {
            try {
                // If NumericSet rejects the text, the exception is printed and the array stays
                // null without consulting the count, so the Result records zero failures.
                final NumericSet iterations = new NumericSet(failedIterations);
                failedItersArray = new int[iterations.size()];
                int i = 0;
                for (final Number n : iterations) {
                    failedItersArray[i++] = n.intValue();
                }
            } catch (final IllegalArgumentException ex) {
                // FIXME Could post a log-listener-event
                ex.printStackTrace();
            }
        } else if ((failedIterationCount != null) && failedIterationCount.intValue() > 0) {
            // Only the length matters here, because Result takes the array length as its fail
            // count: a count of 3 yields {0,0,0}, which is three failures with unknown iteration
            // numbers.
            failedItersArray = new int[failedIterationCount.intValue()];
        }

        result = new Result(startTime, endTime, totalIterations, failedItersArray, status);

        return result;
    }

    /**
     * Keeps the last two path segments. For "/root/dir/file" the last slash is at index 9 and the
     * one before it at 5, giving "dir/file". "a/b", "/a" and names with no slash come back whole.
     */
    private static String trimToLastSegment(String path) {
        final int lastSlash = path.lastIndexOf('/');
        if (lastSlash > 0) {
            // And again ...
            path = path.substring(path.lastIndexOf('/', lastSlash - 1) + 1);
        }

        return path;
    }

    /**
     * The full path of the resource.
     */
    protected String getName() {
        return m_name;
    }

    /**
     * A null name becomes an empty label rather than reaching trimToLastSegment.
     */
    @Override
    public String getDisplayLabel() {
        // use the most significant part of the path
        return trimToLastSegment(m_name != null ? m_name: "");
    }

    protected Object getExecutionId() {
        return m_executionId;
    }

    public Result getResult() {
        return m_result;
    }

    @Override
    public AbstractExecutedResourceDetails getParent() {
        return m_parent;
    }

    public String getResourceID() {
        return m_resourceId;
    }

    @Override
    public String getEnvironmentDisplayName() {
        return m_environment;
    }

    public String getRootSuite() {
        return m_rootSuite;
    }

    /**
     * Built from the scheme and the execution id; a string that URI rejects yields null instead of
     * an exception.
     */
    public URI getURI() {
        try {
        return new URI(this.getUriScheme() + ":" + getExecutionId());
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Gives the same text as getURI, but unvalidated, so it still yields a string where getURI
     * returns null.
     */
    @Override
    public String toString() {
        return getUriScheme() + ":" + getExecutionId();
    }

    protected abstract String getUriScheme();

    /**
     * Walks up the parent links until it finds a scenario node, counting the node itself; if no
     * scenario lies on that path, the result is null.
     */
    public ExecutedScenarioDetails getExecutedScenarioDetails() {
        return (this instanceof ExecutedScenarioDetails
                    ? (ExecutedScenarioDetails)this
                    : getParent() != null
                        ? getParent().getExecutedScenarioDetails()
                        : null);
    }

    /**
     * Throws RuntimeException on any node that has a parent, so listeners must be attached to the
     * root.
     */
    protected void addPropertyChangeListener(PropertyChangeListener l) {
        m_chainOfResponsibility.addPropertyChangeListener(l);
    }

    protected void removePropertyChangeListener(PropertyChangeListener l) {
        m_chainOfResponsibility.removePropertyChangeListener(l);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        m_chainOfResponsibility.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * The strategy is chosen once in the constructor: forwarding for child nodes,
     * PropertyChangeSupport for roots.
     */
    private interface TreeNodeChangeModel {
        void addPropertyChangeListener(PropertyChangeListener l);
        void removePropertyChangeListener(PropertyChangeListener l);
        void firePropertyChange(String propertyName, Object oldValue, Object newValue);
    }
}
