/*
 * Walks a ProjectMetadata component tree and returns flat lists of environments, service
 * components, database components and stubs. The metadata is stored at construction and never
 * replaced. Each list getter builds a new list on every call, so callers can change the result
 * without affecting the parser or other results. The tree-wide getters start at each top-level
 * component and recurse depth-first through getChildren, adding a node before its descendants, so
 * results come back in pre-order. The root and per-parent database getters look only one level
 * deep.
 */
package com.zaldarex.server.vie.server.project;

import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.vie.comms.deployment1.Component;
import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProjectMetadataParser {
    /**
     * The source model; returned unchanged by getSourceMetadata.
     */
    private final ProjectMetadata metadata;

    public ProjectMetadataParser(ProjectMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Turns each environment of the metadata's domain into a server-side Environment that carries
     * only its name, keeping domain order; metadata with no domain gives an empty list rather than
     * null.
     */
    public List<Environment> getEnvironments() {
        if (metadata.getDomain() == null) {
            return new ArrayList<Environment>();
        }
        // Sized to the domain's environment count because exactly one Environment is added per
        // source entry.
        List<Environment> environments = new ArrayList<Environment>(metadata
                .getDomain().getEnvironments().size());
        // Fully qualified because the imported Environment is the server-side datamodel type built
        // from it.
        for (com.zaldarex.vie.comms.deployment1.Environment e : metadata
                .getDomain().getEnvironments()) {
            Environment env = new Environment(e.getName());
            environments.add(env);
        }
        return environments;
    }

    /**
     * Collects ServiceComponents at any depth, in pre-order; e.g. root S1 with children D1 and S2,
     * then root S3, gives [S1, S2, S3].
     */
    public List<ServiceComponent> getServiceComponents() {
        List<ServiceComponent> components = new LinkedList<ServiceComponent>();
        for (Component comp : metadata.getComponents()) {
            recurseServiceComponentTree(comp, components);
        }
        return components;
    }

    /**
     * Adds comp only if it is a service component, but recurses into all its children whatever
     * their type, so service components nested under database or other components are still found.
     */
    private void recurseServiceComponentTree(Component comp,
            List<ServiceComponent> components) {
        if (comp instanceof ServiceComponent) {
            components.add((ServiceComponent) comp);
        }
        for (Component child : comp.getChildren()) {
            recurseServiceComponentTree(child, components);
        }
    }

    /**
     * Examines top-level components only; a database component nested under a service component is
     * not returned here, unlike the tree-wide getDBComponents().
     */
    public List<DatabaseComponent> getRootDBComponents() {
        List<DatabaseComponent> components = new LinkedList<DatabaseComponent>();
        for (Component comp : metadata.getComponents()) {
            if (comp instanceof DatabaseComponent) {
                components.add((DatabaseComponent) comp);
            }
        }
        return components;
    }

    /**
     * Gets the Database components which are immediate children of the
     * parameterised service component.
     *
     * @return list of child database components
     */
    public List<DatabaseComponent> getDBComponents(ServiceComponent parent) {
        List<DatabaseComponent> components = new LinkedList<DatabaseComponent>();
        for (Component comp : parent.getChildren()) {
            if (comp instanceof DatabaseComponent) {
                components.add((DatabaseComponent) comp);
            }
        }
        return components;
    }

    /**
     * Gets all DB components anywhere in the component tree.
     *
     * @return list of database components
     */
    public List<DatabaseComponent> getDBComponents() {
        List<DatabaseComponent> components = new LinkedList<DatabaseComponent>();
        for (Component comp : metadata.getComponents()) {
            recurseDatabaseComponentTree(comp, components);
        }
        return components;
    }

    /**
     * The same pre-order walk as recurseServiceComponentTree, but it keeps DatabaseComponent nodes
     * and still descends through every child type.
     */
    private void recurseDatabaseComponentTree(Component comp,
            List<DatabaseComponent> components) {
        if (comp instanceof DatabaseComponent) {
            components.add((DatabaseComponent) comp);
        }
        for (Component child : comp.getChildren()) {
            recurseDatabaseComponentTree(child, components);
        }
    }

    /**
     * Collects the stubs of every component in the tree, including those of
     * the operations of service components.
     *
     * @return list of stubs
     */
    public List<Stub> getStubs() {
        List<Stub> stubs = new LinkedList<Stub>();

        for (Component component : metadata.getComponents()) {
            recurseStubTree(component, stubs);
        }

        return stubs;
    }

    /**
     * Appends the component's own stubs first, then, for a service component, the stubs of each
     * operation in order, then those of its children recursively; no deduplication is done.
     */
    private void recurseStubTree(Component component, List<Stub> stubs) {

        stubs.addAll(component.getStubs());

        if (component instanceof ServiceComponent) {
            ServiceComponent serviceComponent = (ServiceComponent) component;
            for (Operation child : serviceComponent.getOperations()) {
                stubs.addAll(child.getStubs());
            }
        }

        for (Component child : component.getChildren()) {
            recurseStubTree(child, stubs);
        }
    }

    public ProjectMetadata getSourceMetadata() {
        return metadata;
    }
}
