/*
 * Converts a deployment model rooted at a ProjectMetadata into entries of a shared Dashboard for
 * one project identifier, merging into what the dashboard already holds instead of replacing it.
 * doSwitch sends each deployment object to the matching case method. The traversal tracks its
 * position in currentComponent, currentStubbable and currentOperationId, which each case method
 * sets before visiting its children and clears afterwards. Service components become dashboard
 * components, operations and database components become operations, and stubs become stub
 * definitions linked to whatever is current. caseProjectMetadata is the entry point: it sets the
 * version and project that caseStub relies on, and after walking all components it runs a second
 * pass that links stubs naming several operations to the other operations.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.ComponentType;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.OperationType;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.ProjectEntity;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.util.DeploymentSwitch;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class DashboardTransformVisitor extends DeploymentSwitch<Dashboard> {
    private static final Logger logger = Logger
            .getLogger(DashboardTransformVisitor.class.getName());
    private static final Vie1Factory FACTORY = Vie1Factory.eINSTANCE;
    private final Dashboard dashboard;
    private String version;
    /**
     * Component that operations are added to while its subtree is walked; when null, database
     * components go to virtualDbComponent instead.
     */
    private Component currentComponent;
    /**
     * Shared component named Databases that collects database components found outside any service
     * component; it is created here but added to the dashboard only on first use, and it may be
     * swapped for an equal component the dashboard already has.
     */
    private Component virtualDbComponent;
    /**
     * Target of new stub links: a component, or an operation while an operation or database
     * subtree is being visited.
     */
    private Stubbable currentStubbable;
    /**
     * Uuid of the operation being visited, so caseStub can leave it out of the multi-operation
     * queue and still record it on the definition.
     */
    private String currentOperationId;
    private final String uniqueProjectId;
    private boolean virtualDbComponentAdded;
    private Project project;
    /**
     * Stub definitions paired with the ids of further operations they belong to; caseStub fills
     * this and caseProjectMetadata resolves it at the end, because those operations may not have
     * been visited yet when the stub is seen.
     */
    private final List<Pair<StubDefinition, Set<String>>> multiOpStubs;
    /**
     * Maps an operation uuid to its component name and operation name, which locateOperation uses
     * to find the dashboard operation.
     */
    private final Map<String, Pair<String, String>> operationMap;

    public DashboardTransformVisitor(final String uniqueProjectId,
            final Dashboard dashboard) {
        this.uniqueProjectId = uniqueProjectId;
        this.dashboard = dashboard;
        multiOpStubs = new LinkedList<Pair<StubDefinition, Set<String>>>();
        operationMap = new HashMap<String, Pair<String, String>>();

        // Reuses the dashboard's existing project with this identifier; the loop does not stop, so
        // if several match the last one wins. When none match, project stays null until
        // caseProjectMetadata creates it.
        for (final Project project : dashboard.getProjects()) {
            if(project.getUniqueProjectIdentifier()
                    .equals(uniqueProjectId)) {
                this.project = project;
            }
        }

        virtualDbComponent = FACTORY.createComponent();
        virtualDbComponent.setName("Databases");
        virtualDbComponent.setType(ComponentType.DB);
    }

    @Override
    public Dashboard caseProjectMetadata(final ProjectMetadata object) {
        final int major = object.getProjectDetails().getVersionMajor();
        final int minor = object.getProjectDetails().getVersionMinor();

        // For example, major 2 and minor 5 give "2.5"; every stub definition made in this run is
        // stamped with it, while an already existing project keeps its own version.
        version = String.format("%s.%s", major, minor);

        if (project == null) {
            project = FACTORY.createProject();
            project.setUniqueProjectIdentifier(uniqueProjectId);
            project.setVersion(version);
            dashboard.getProjects().add(project);
        }

        final List<com.zaldarex.vie.comms.deployment1.Component> components =
                object.getComponents();

        for (final com.zaldarex.vie.comms.deployment1.Component component : components) {
            doSwitch(component);
        }

        // Second pass: every visited operation is now in operationMap, so each queued definition
        // is linked to each further operation it names, unless that operation already links an
        // equal definition. Ids never visited as operations are logged and skipped.
        for (final Pair<StubDefinition, Set<String>> multiOpStubDef : multiOpStubs) {
            final StubDefinition stub = multiOpStubDef.getFirst();
            final Set<String> operationIds = multiOpStubDef.getSecond();

            for (final String opId : operationIds) {
                final Operation op = locateOperation(opId);
                if (op != null) {

                    final List<StubLink> stubLinks = op.getStubLinks();

                    if (!stubLinksContain(stubLinks, stub)) {
                        // Need to add it then!
                        final StubLink link = FACTORY.createStubLink();
                        link.setStubbable(op);
                        link.setStubDefinition(stub);
                        stub.getStubLinks().add(link);
                    }
                } else {
                    logger.warning("Unable to locate operation for operation id: "
                            + opId);
                }
            }
        }

        return dashboard;
    }

    /**
     * True when any link points to a definition that compareTo reports equal to stub.
     */
    private boolean stubLinksContain(final List<StubLink> stubLinks,
            final StubDefinition stub) {
        for (final StubLink stubLink : stubLinks) {
            if(stubLink.getStubDefinition().compareTo(stub) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves the uuid to names through operationMap, then returns the first dashboard component
     * with that name and the first of its operations with that operation name; null if the uuid is
     * unknown or either name has no match.
     */
    private Operation locateOperation(final String opId) {
        final Pair<String, String> opPair = operationMap.get(opId);

        if(opPair==null) {
            return null;
        }

        final String componentName = opPair.getFirst();
        final String operationName = opPair.getSecond();

        final List<Component> components = dashboard.getComponents();

        for (final Component component : components) {
            if(component.getName().equals(componentName)) {
                final List<Operation> operations = component.getOperations();

                for (final Operation op : operations) {
                    if(op.getName().equals(operationName)) {
                        return op;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Dashboard caseServiceComponent(final ServiceComponent object) {
        // The new component is only a probe: mergeComponent returns an equal component already in
        // the dashboard when one exists, and the returned object is used from here on.
        Component comp = FACTORY.createComponent();
        comp.setName(object.getName());
        comp.setType(ComponentType.SERVICE);
        comp = mergeComponent(dashboard.getComponents(), comp);

        currentComponent = comp;
        currentStubbable = comp;

        // Stubs are visited before operations, while currentStubbable is still the component,
        // because each operation leaves currentStubbable null when it finishes.
        final List<Stub> stubs = object.getStubs();

        for (final Stub stub : stubs) {
            doSwitch(stub);
        }

        final List<com.zaldarex.vie.comms.deployment1.Operation> operations =
                object.getOperations();

        for (final com.zaldarex.vie.comms.deployment1.Operation operation : operations) {
            doSwitch(operation);
        }

        final List<com.zaldarex.vie.comms.deployment1.Component> children =
                object.getChildren();

        // Nested components merge into the same top-level dashboard list; a nested service
        // component clears currentComponent when done, so it is restored after each child for the
        // next sibling.
        for (final com.zaldarex.vie.comms.deployment1.Component component : children) {
            doSwitch(component);
            currentComponent = comp;
        }

        currentComponent = null;
        currentStubbable = null;

        return dashboard;
    }

    @Override
    public Dashboard
            caseDatabaseComponent(final DatabaseComponent object) {

        // A database component becomes a DB-type operation on the enclosing service component, or
        // on the shared Databases component when there is none.
        Operation op = FACTORY.createOperation();
        op.setName(object.getName());
        op.setType(OperationType.DB);

        if(currentComponent==null) {
            addVirtualDbComponentIfRequired();
            op = mergeOperation(virtualDbComponent.getOperations(), op);
        } else {
            op = mergeOperation(currentComponent.getOperations(), op);
        }

        currentStubbable = op;

        final List<com.zaldarex.vie.comms.deployment1.Component> children =
                object.getChildren();

        for (final com.zaldarex.vie.comms.deployment1.Component component : children) {
            doSwitch(component);
        }

        // Children may have cleared currentStubbable, so it is set back to this operation before
        // its own stubs are visited.
        currentStubbable = op;

        final List<Stub> stubs = object.getStubs();

        for (final Stub stub : stubs) {
            doSwitch(stub);
        }

        currentStubbable = null;

        return dashboard;
    }

    @Override
    public Dashboard caseOperation(
            final com.zaldarex.vie.comms.deployment1.Operation object) {
        Operation op = FACTORY.createOperation();
        op.setName(object.getName());

        if (currentComponent == null) {
            throw new IllegalStateException(
                "No current component to add operation " + object.getName()
                    + " into");
        }

        // Recorded before merging, so the second pass in caseProjectMetadata can find this
        // operation by uuid through its component and operation names.
        operationMap.put(object.getUuid(), new Pair<String, String>(
                currentComponent.getName(), object.getName()));

        op = mergeOperation(currentComponent.getOperations(), op);
        currentStubbable = op;
        // Kept until the stubs below finish, so caseStub can tell this operation apart from other
        // operation ids a stub names.
        currentOperationId = object.getUuid();

        final List<Stub> stubs = object.getStubs();

        for (final Stub stub : stubs) {
            doSwitch(stub);
        }

        currentStubbable = null;
        currentOperationId = null;

        return dashboard;
    }

    @Override
    public Dashboard caseStub(final Stub object) {

        if (currentStubbable == null) {
            throw new IllegalStateException(
                "No current Stubbable to put stub: " + object.getName()
                    + " into");
        }

        final StubDefinition stub = FACTORY.createStubDefinition();
        stub.setName(object.getName());
        stub.setUuid(object.getUuid());
        stub.setVersion(version);
        stub.setStubReference(object);
        stub.setUniqueProjectIdentifier(uniqueProjectId);

        final List<StubLink> stubLinks = currentStubbable.getStubLinks();

        // If the current stubbable already links an equal definition, the stub is skipped
        // entirely: no link, no merge into the project, and no operation ids or events.
        for (final StubLink stubLink : stubLinks) {
            if(stubLink.getStubDefinition().compareTo(stub) == 0) {
                return dashboard;
            }
        }

        final StubLink link = FACTORY.createStubLink();
        link.setStubbable(currentStubbable);
        link.setStubDefinition(stub);
        stub.getStubLinks().add(link);

        // Needs project, which is set by the constructor or by caseProjectMetadata. If the project
        // already holds an equal definition, that one gets the project link and this one is not
        // added to the list.
        mergeStubs(project.getStubDefinitions(), stub);

        final List<String> operationIds = object.getOperationIds();
        // Ids other than the current operation are queued for the second pass, while the
        // definition records the full list. For example, with ids A and B while visiting operation
        // A, only B is queued.
        if (operationIds.size() > 0) {
            final Set<String> opIds = new HashSet<String>();
            for (final String operationId : operationIds) {
                // Don't add the one we are currently creating a stub definition
                // in
                if (operationId.equals(currentOperationId)) {
                    continue;
                }

                opIds.add(operationId);
            }
            multiOpStubs.add(new Pair<StubDefinition, Set<String>>(stub, opIds));
            stub.getOperationIds().addAll(operationIds);
        }

        if (currentOperationId != null) {
            stub.getOperationIds().add(currentOperationId);
        }

        final List<Event> events = object.getEvents();

        for (final Event event : events) {
            // Each event is added as a deep copy made by EcoreUtil.copy, so the deployment model's
            // own event objects stay where they are.
            stub.getEvents().add(EcoreUtil.copy(event));
        }

        return dashboard;
    }

    public Project getProject() {
        return project;
    }

    /**
     * Adds stub unless an equal definition is present; either way, the definition kept in the list
     * ends up linked to this project.
     */
    private void mergeStubs(final List<StubDefinition> stubs,
            final StubDefinition stub) {
        for (final StubDefinition stubDefinition : stubs) {
            if(stubDefinition.compareTo(stub) == 0) {
                addProjectLinkIfRequired(stubDefinition);
                return;
            }
        }

        addProjectLinkIfRequired(stub);

        stubs.add(stub);
    }

    /**
     * Returns an existing equal component if there is one, otherwise adds and returns the given
     * one; the returned component always carries a link to this project, so callers must use the
     * returned object.
     */
    private Component mergeComponent(final List<Component> components,
            final Component component) {
        for (final Component comp : components) {
            if(comp.compareTo(component) == 0) {
                addProjectLinkIfRequired(comp);
                return comp;
            }
        }

        components.add(component);
        addProjectLinkIfRequired(component);

        return component;
    }

    /**
     * Links the entity to this project at most once. The check compares projects by identity, so a
     * different Project object with the same identifier would get a link of its own.
     */
    private void addProjectLinkIfRequired(
            final ProjectEntity entity) {
        final List<ProjectLink> links = entity.getProjectLinks();

        for (final ProjectLink projectLink : links) {
            if(projectLink.getProject() == project) {
                return;
            }
        }

        final ProjectLink link = Vie1Factory.eINSTANCE.createProjectLink();
        link.setProject(project);
        link.setProjectEntity(entity);
        links.add(link);
    }

    /**
     * Same merge rule as mergeComponent, applied to the operations of one component.
     */
    private Operation mergeOperation(final List<Operation> operations,
            final Operation op) {
        for (final Operation operation : operations) {
            if(operation.compareTo(op) == 0) {
                addProjectLinkIfRequired(operation);
                return operation;
            }
        }

        operations.add(op);
        addProjectLinkIfRequired(op);

        return op;
    }

    /**
     * The body runs once per visitor. An equal component already in the dashboard replaces
     * virtualDbComponent, so database operations merge into it and no duplicate is added.
     */
    private void addVirtualDbComponentIfRequired() {

        if(!virtualDbComponentAdded) {

            for (final Component component : dashboard.getComponents()) {
                if(virtualDbComponent.compareTo(component) == 0) {
                    virtualDbComponent = component;
                    virtualDbComponentAdded=true;
                    addProjectLinkIfRequired(virtualDbComponent);
                    return;
                }
            }
            virtualDbComponentAdded = true;
            addProjectLinkIfRequired(virtualDbComponent);
            dashboard.getComponents().add(virtualDbComponent);
        }
    }
}
