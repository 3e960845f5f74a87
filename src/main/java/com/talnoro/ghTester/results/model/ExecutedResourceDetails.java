package com.talnoro.ghTester.results.model;

import java.net.URI;
import java.util.List;

/**
 * Stores details of a <i>single</i> execution of a runnable TestTonic <i>resource</i>.
 * Specific types of resource (<i>c.f.</i> test-cases, stubs, functional-tests) implement this interface so as to provide details relevant to the specific type of resource.
 * @see ExecutedStubDetails
 */
public interface ExecutedResourceDetails {

    /**
     * Gets details of any descendants.
     * @return A collection of <i>executed-resource</i> instances.
     */
    List<AbstractExecutedResourceDetails> getChildren();

    /**
     * Gets a user-friendly name for this details.
     * @return may be null
     */
    String getDisplayLabel();

    /**
     * Gets the path to the icon to use for this resource.
     * @return a loadable string ; not null
     */
    String getIcon();

    /**
     * Gets the name of the environment under which this details (amongst others)
     * was obtained.
     * <br> may be null
     */
    String getEnvironmentDisplayName();

    /**
     * Gets the base result for the execution of this resource.
     * The amount of information available may vary.
     */
    Result getResult();

    /**
     * For resources other than scenarios, the root scenario being executed.
     * For a scenario details will return <code>this</code>.
     * @return might be <code>null</code>
     */
    ExecutedScenarioDetails getExecutedScenarioDetails();

    /**
     * Get the URI for this resource.
     * @return might be <code>null</code>
     */
    URI getURI();

    /**
     * Gets the parent of this instance.
     * @return might be <code>null</code>
     */
    ExecutedResourceDetails getParent();

    /**
     * Returns an identity for this node's position in the tree. The implementations shown build a
     * fresh key on every call, so keys must be compared with equals and hashCode, never by
     * reference.
     */
    ExecutedResourceTreePathIdentity getTreePathIdentity();

    /**
     * Retrieve the root suite where the object was obtained from, in case it was
     * inside a suite; may be <code>null</code>
     */
    String getRootSuite();
}
