/*
 * Builds and registers the Ecore metamodel for the vie1 model: fourteen classes and five enums,
 * with their attributes, references, supertypes and enum literals, all under one namespace URI.
 * The static init() is the entry point. It obtains or constructs the single package object and
 * makes sure the agent and deployment packages it refers to are ready. It then runs
 * createPackageContents(), which allocates classes and features by numeric id, and
 * initializePackageContents(), which names and types them and sets bounds, opposites and flags,
 * before freezing and registering the package. Every accessor reads either a field set during
 * creation or a position in a class's own feature list, so the create calls, the accessor indices
 * and the init calls must stay aligned.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Agent;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.ComponentType;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.OperationType;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.ProjectEntity;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.ScenarioStatus;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms1.agent.AgentPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class Vie1PackageImpl extends EPackageImpl implements Vie1Package
{
	/**
	 * Creates an instance of the model <b>Package</b> for the package namespace URI.
	 * <p>
	 * Note: the correct way to create the package is via the static factory method {@link #init init()}, which also
	 * performs initialization of the package, or returns the registered package, if one already exists.
	 * @see #init()
	 */
	private Vie1PackageImpl()
	{
		// Passes the namespace URI and the factory singleton to the base package, which ties the
		// factory to this package. The same URI string appears again in
		// initializePackageContents() and init(), so every copy must change together.
		super("http://www.zaldarex.com/1/vie", Vie1Factory.eINSTANCE);
	}

	/**
	 * The classifier fields stay null until createPackageContents() assigns them. Before that, the
	 * class and enum getters below return null and the feature getters throw NullPointerException,
	 * because they index into a null class.
	 */
	private EClass dashboardEClass = null;

	/**
	 * ProjectEntity is abstract and an interface. StubDefinition, Component and Operation take it
	 * as a supertype and inherit its projectLinks reference.
	 */
	private EClass projectEntityEClass = null;

	private EClass projectLinkEClass = null;

	/**
	 * Stubbable is abstract and an interface. Component and Operation take it as their first
	 * supertype and inherit its stubLinks reference.
	 */
	private EClass stubbableEClass = null;

	private EClass stubDefinitionEClass = null;

	private EClass componentEClass = null;

	private EClass operationEClass = null;

	private EClass stubInstanceEClass = null;

	private EClass projectEClass = null;

	private EClass stubLinkEClass = null;

	private EClass agentEClass = null;

	private EClass engineEClass = null;

	private EClass stubConfigurationEClass = null;

	private EClass scenarioEClass = null;

	/**
	 * The enum ids 14 to 18 continue the classifier numbering after the class ids 0 to 13, so
	 * classes and enums share one sequence.
	 */
	private EEnum componentTypeEEnum = null;

	private EEnum operationTypeEEnum = null;

	private EEnum stubInstanceStatusEEnum = null;

	private EEnum engineStatusEEnum = null;

	private EEnum scenarioStatusEEnum = null;

	/**
	 * Guard so that {@link #createPackageContents()}, which creates the meta-model objects for the package, only takes
	 * effect on its first invocation.
	 */
	private boolean isCreated = false;

	/**
	 * Allocates each class with its classifier id and each feature with its feature id. Nothing is
	 * named, typed or bounded here; initializePackageContents() does that afterwards. That method
	 * must run second because every feature getter it calls indexes the lists this method fills.
	 */
	public void createPackageContents()
	{
		if (isCreated)
			return;
		// The flag is set before any class is created. A second call therefore returns at once,
		// even when the first call failed partway.
		isCreated = true;

		// Create classes and their features
		dashboardEClass = createEClass(0);
		// Dashboard's three references, ids 0 to 2, later become the components, projects and
		// scenarios containment lists.
		createEReference(dashboardEClass, 0);
		createEReference(dashboardEClass, 1);
		createEReference(dashboardEClass, 2);

		projectEntityEClass = createEClass(1);
		// This single reference, projectLinks, is inherited by every class that later lists
		// ProjectEntity as a supertype.
		createEReference(projectEntityEClass, 0);

		projectLinkEClass = createEClass(2);
		// ProjectLink has two references, project (id 0) and projectEntity (id 1). Each is paired
		// later with a projectLinks list on the other side.
		createEReference(projectLinkEClass, 0);
		createEReference(projectLinkEClass, 1);

		stubbableEClass = createEClass(3);
		// This single reference, stubLinks, is inherited by Component and Operation because they
		// list Stubbable as their first supertype.
		createEReference(stubbableEClass, 0);

		// Feature ids of subclasses continue after the features inherited from their supertypes
		stubDefinitionEClass = createEClass(4);
		// StubDefinition starts at feature id 1 because its one supertype, ProjectEntity,
		// contributes id 0 (projectLinks). Its own feature list still starts at position 0, so for
		// this class position = id − 1. For example, the attribute created here with id 1 is read
		// back by getStubDefinition_Uuid() at get(0).
		createEAttribute(stubDefinitionEClass, 1);
		createEAttribute(stubDefinitionEClass, 2);
		createEAttribute(stubDefinitionEClass, 3);
		// Id 4 is the stubReference reference, which sits between attributes. Whether each id is
		// created as an attribute or a reference must match the cast in its accessor, or that
		// accessor throws ClassCastException.
		createEReference(stubDefinitionEClass, 4);
		createEAttribute(stubDefinitionEClass, 5);
		createEReference(stubDefinitionEClass, 6);
		createEReference(stubDefinitionEClass, 7);
		createEReference(stubDefinitionEClass, 8);
		createEAttribute(stubDefinitionEClass, 9);
		createEReference(stubDefinitionEClass, 10);

		componentEClass = createEClass(5);
		// Component starts at id 2 because it gets two supertypes, Stubbable and ProjectEntity,
		// each with one feature. The attribute created here with id 2 (type) is therefore read
		// back at position 0 by getComponent_Type().
		createEAttribute(componentEClass, 2);
		createEAttribute(componentEClass, 3);
		createEReference(componentEClass, 4);
		createEReference(componentEClass, 5);

		operationEClass = createEClass(6);
		// Operation has the same two supertypes as Component, so its ids 2, 3 and 4 map to
		// positions 0, 1 and 2 (type, name, parent).
		createEAttribute(operationEClass, 2);
		createEAttribute(operationEClass, 3);
		createEReference(operationEClass, 4);

		stubInstanceEClass = createEClass(7);
		// StubInstance has no supertype, so each id equals its list position. Ids 0 to 3 are
		// attributes, 4 to 6 are references (taskReference, stubDefinition, scenario) and 7 to 9
		// are attributes again.
		createEAttribute(stubInstanceEClass, 0);
		createEAttribute(stubInstanceEClass, 1);
		createEAttribute(stubInstanceEClass, 2);
		createEAttribute(stubInstanceEClass, 3);
		createEReference(stubInstanceEClass, 4);
		createEReference(stubInstanceEClass, 5);
		createEReference(stubInstanceEClass, 6);
		createEAttribute(stubInstanceEClass, 7);
		createEAttribute(stubInstanceEClass, 8);
		createEAttribute(stubInstanceEClass, 9);

		projectEClass = createEClass(8);
		// Project's ids 0 to 4 run reference, reference, attribute, attribute, reference, matching
		// dashboard, stubDefinitions, uniqueProjectIdentifier, version and projectLinks.
		createEReference(projectEClass, 0);
		createEReference(projectEClass, 1);
		createEAttribute(projectEClass, 2);
		createEAttribute(projectEClass, 3);
		createEReference(projectEClass, 4);

		stubLinkEClass = createEClass(9);
		// StubLink's two references connect a StubDefinition (id 0) to a Stubbable (id 1).
		createEReference(stubLinkEClass, 0);
		createEReference(stubLinkEClass, 1);

		agentEClass = createEClass(10);
		// Agent's ids run attribute, reference, attribute: uuid, engines and capabilities.
		createEAttribute(agentEClass, 0);
		createEReference(agentEClass, 1);
		createEAttribute(agentEClass, 2);

		engineEClass = createEClass(11);
		// Engine's reference sits at id 2 between four attributes. getEngine_Agent() reads
		// position 2 and casts it to a reference.
		createEAttribute(engineEClass, 0);
		createEAttribute(engineEClass, 1);
		createEReference(engineEClass, 2);
		createEAttribute(engineEClass, 3);
		createEAttribute(engineEClass, 4);

		stubConfigurationEClass = createEClass(12);
		// StubConfiguration has one reference (task, id 0) and one attribute
		// (uniqueProjectIdentifier, id 1).
		createEReference(stubConfigurationEClass, 0);
		createEAttribute(stubConfigurationEClass, 1);

		scenarioEClass = createEClass(13);
		// Scenario's seven features alternate between kinds. Ids 1, 4 and 5 are references and the
		// rest are attributes.
		createEAttribute(scenarioEClass, 0);
		createEReference(scenarioEClass, 1);
		createEAttribute(scenarioEClass, 2);
		createEAttribute(scenarioEClass, 3);
		createEReference(scenarioEClass, 4);
		createEReference(scenarioEClass, 5);
		createEAttribute(scenarioEClass, 6);

		// Create enums
		componentTypeEEnum = createEEnum(14);
		// Enum ids must not overlap the class ids, since both come from the same classifier
		// numbering.
		operationTypeEEnum = createEEnum(15);
		stubInstanceStatusEEnum = createEEnum(16);
		engineStatusEEnum = createEEnum(17);
		scenarioStatusEEnum = createEEnum(18);
	}

	/**
	 * Guard so that {@link #initializePackageContents()} only takes effect on its first invocation.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in what createPackageContents() allocated: package name, prefix and URI; supertypes;
	 * each class's instance class and abstract or interface flags; each feature's name, type,
	 * bounds, opposite and flags; and the enum literals. Last, it creates a resource for the
	 * package under its namespace URI. The method relies on the feature lists already being
	 * populated and on the deployment and agent packages being present in the global registry.
	 */
	public void initializePackageContents()
	{
		if (isInitialized)
			return;
		// As with creation, the flag is set first, so a repeated or nested call does nothing.
		isInitialized = true;

		// Initialize package
		setName("vie1");
		// The prefix and URI set here must match the URI given to the constructor and used by
		// init() for registry lookups.
		setNsPrefix("vie1");
		setNsURI("http://www.zaldarex.com/1/vie");

		// Obtain other dependent packages
		DeploymentPackage theDeploymentPackage = (DeploymentPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.zaldarex.com/1/deployment");
		// Both dependent packages are fetched from the global registry by namespace URI and cast.
		// If either is absent, the lookup yields null and the later getStub(), getEvent() or
		// getTask() calls throw NullPointerException. For that reason init() touches both packages
		// before this method runs.
		AgentPackage theAgentPackage = (AgentPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.zaldarex.com/1/comms/agent");

		// Add supertypes to classes
		stubDefinitionEClass.getESuperTypes().add(this.getProjectEntity());
		// Component and Operation get Stubbable first and ProjectEntity second. This order makes
		// stubLinks inherited feature 0 and projectLinks inherited feature 1, which is why their
		// own features were created from id 2. Swapping the two lines would change the inherited
		// ids, though not the accessor positions.
		componentEClass.getESuperTypes().add(this.getStubbable());
		componentEClass.getESuperTypes().add(this.getProjectEntity());
		operationEClass.getESuperTypes().add(this.getStubbable());
		operationEClass.getESuperTypes().add(this.getProjectEntity());

		// Initialize classes and features; add operations and parameters
		initEClass(dashboardEClass, Dashboard.class, "Dashboard", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each of the three Dashboard lists is containment with bounds 0 and -1, where -1 means
		// unbounded. The opposite on the child class (Component.parent, Project.dashboard,
		// Scenario.dashboard) becomes the child's container reference, so adding a child here also
		// sets its back-reference. Containment lists are declared without proxy resolution.
		initEReference(getDashboard_Components(), this.getComponent(), this.getComponent_Parent(), "components", null, 0,
				-1, Dashboard.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDashboard_Projects(), this.getProject(), this.getProject_Dashboard(), "projects", null, 0, -1,
				Dashboard.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDashboard_Scenarios(), this.getScenario(), this.getScenario_Dashboard(), "scenarios", null, 0,
				-1, Dashboard.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ProjectEntity is flagged abstract and interface, so the factory cannot create plain
		// ProjectEntity objects. It exists only as a supertype.
		initEClass(projectEntityEClass, ProjectEntity.class, "ProjectEntity", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// projectLinks is a non-containment list that resolves proxies and pairs with
		// ProjectLink.projectEntity. No reference in this package contains ProjectLink objects;
		// they are only referenced.
		initEReference(getProjectEntity_ProjectLinks(), this.getProjectLink(), this.getProjectLink_ProjectEntity(),
				"projectLinks", null, 0, -1, ProjectEntity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(projectLinkEClass, ProjectLink.class, "ProjectLink", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A ProjectLink holds at most one Project and one ProjectEntity. Each side is paired with
		// a many-valued projectLinks list on the other object, so setting one end keeps both lists
		// consistent.
		initEReference(getProjectLink_Project(), this.getProject(), this.getProject_ProjectLinks(), "project", null, 0,
				1, ProjectLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProjectLink_ProjectEntity(), this.getProjectEntity(), this.getProjectEntity_ProjectLinks(),
				"projectEntity", null, 0, 1, ProjectLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stubbableEClass, Stubbable.class, "Stubbable", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// stubLinks pairs with StubLink.stubbable and is not containment. The StubLink objects it
		// lists are contained by StubDefinition.stubLinks instead.
		initEReference(getStubbable_StubLinks(), this.getStubLink(), this.getStubLink_Stubbable(), "stubLinks", null, 0,
				-1, Stubbable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stubDefinitionEClass, StubDefinition.class, "StubDefinition", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Bounds 1 and 1 mark uuid, name and version as required single strings. Most other
		// attributes use a lower bound of 0. No attribute in the package is flagged as an ID
		// attribute.
		initEAttribute(getStubDefinition_Uuid(), ecorePackage.getEString(), "uuid", null, 1, 1, StubDefinition.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubDefinition_Name(), ecorePackage.getEString(), "name", null, 1, 1, StubDefinition.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubDefinition_Version(), ecorePackage.getEString(), "version", null, 1, 1,
				StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// stubReference points into the deployment package with no opposite, so the Stub side
		// knows nothing of this link. It resolves proxies, so it can refer to an object in another
		// resource.
		initEReference(getStubDefinition_StubReference(), theDeploymentPackage.getStub(), null, "stubReference", null,
				0, 1, StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubDefinition_UniqueProjectIdentifier(), ecorePackage.getEString(), "uniqueProjectIdentifier",
				null, 0, 1, StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// instances is the containment list for StubInstance. Its opposite,
		// StubInstance.stubDefinition, is the container side, which is why that side is declared
		// without proxy resolution.
		initEReference(getStubDefinition_Instances(), this.getStubInstance(), this.getStubInstance_StubDefinition(),
				"instances", null, 0, -1, StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// project has bounds 1 and 1 and is the container side of Project.stubDefinitions. A
		// StubDefinition is therefore expected to live inside exactly one Project.
		initEReference(getStubDefinition_Project(), this.getProject(), this.getProject_StubDefinitions(), "project",
				null, 1, 1, StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStubDefinition_StubLinks(), this.getStubLink(), this.getStubLink_StubDefinition(),
				"stubLinks", null, 0, -1, StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// operationIds is a many-valued string attribute with bounds 0 and -1, kept as an ordered
		// list of plain values rather than references to Operation objects.
		initEAttribute(getStubDefinition_OperationIds(), ecorePackage.getEString(), "operationIds", null, 0, -1,
				StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// events contains deployment Event objects without an opposite, so those events have no
		// typed link back to this StubDefinition.
		initEReference(getStubDefinition_Events(), theDeploymentPackage.getEvent(), null, "events", null, 0, -1,
				StubDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(componentEClass, Component.class, "Component", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The type attribute is typed by this package's ComponentType enum, so its values are
		// limited to the literals added at the end of this method.
		initEAttribute(getComponent_Type(), this.getComponentType(), "type", null, 1, 1, Component.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getComponent_Name(), ecorePackage.getEString(), "name", null, 1, 1, Component.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// parent is required (bounds 1 and 1) and is the container side of Dashboard.components.
		initEReference(getComponent_Parent(), this.getDashboard(), this.getDashboard_Components(), "parent", null, 1, 1,
				Component.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// operations contains Operation objects; Operation.parent is its container-side opposite.
		initEReference(getComponent_Operations(), this.getOperation(), this.getOperation_Parent(), "operations", null,
				0, -1, Component.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(operationEClass, Operation.class, "Operation", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Operation's type uses OperationType, a separate enum from ComponentType even though both
		// define a DB literal.
		initEAttribute(getOperation_Type(), this.getOperationType(), "type", null, 1, 1, Operation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOperation_Name(), ecorePackage.getEString(), "name", null, 1, 1, Operation.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOperation_Parent(), this.getComponent(), this.getComponent_Operations(), "parent", null, 1, 1,
				Operation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stubInstanceEClass, StubInstance.class, "StubInstance", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The status attribute is optional here (lower bound 0), unlike Component.type, and takes
		// StubInstanceStatus literals.
		initEAttribute(getStubInstance_Status(), this.getStubInstanceStatus(), "status", null, 0, 1, StubInstance.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubInstance_GroupName(), ecorePackage.getEString(), "groupName", null, 0, 1,
				StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubInstance_UniqueProjectString(), ecorePackage.getEString(), "uniqueProjectString", null, 0,
				1, StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubInstance_StubInstanceUUID(), ecorePackage.getEString(), "stubInstanceUUID", null, 0, 1,
				StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// taskReference is a one-way, proxy-resolving pointer to an agent-package Task. It does
		// not own the Task, unlike StubConfiguration.task.
		initEReference(getStubInstance_TaskReference(), theAgentPackage.getTask(), null, "taskReference", null, 0, 1,
				StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// stubDefinition is the container side of StubDefinition.instances. It is single-valued
		// and has no proxy resolution.
		initEReference(getStubInstance_StubDefinition(), this.getStubDefinition(), this.getStubDefinition_Instances(),
				"stubDefinition", null, 0, 1, StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// scenario and Scenario.stubInstances form a non-containment pair that resolves proxies. A
		// StubInstance can thus be contained by its StubDefinition while being listed by a
		// Scenario.
		initEReference(getStubInstance_Scenario(), this.getScenario(), this.getScenario_StubInstances(), "scenario",
				null, 0, 1, StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubInstance_AgentId(), ecorePackage.getEString(), "agentId", null, 0, 1, StubInstance.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubInstance_InstanceId(), ecorePackage.getEString(), "instanceId", null, 0, 1,
				StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubInstance_ErrorMessage(), ecorePackage.getEString(), "errorMessage", null, 0, 1,
				StubInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(projectEClass, Project.class, "Project", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// dashboard is the container side of Dashboard.projects, with bounds 0 and 1.
		initEReference(getProject_Dashboard(), this.getDashboard(), this.getDashboard_Projects(), "dashboard", null, 0,
				1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// stubDefinitions is Project's containment list; each StubDefinition's required project
		// reference points back here.
		initEReference(getProject_StubDefinitions(), this.getStubDefinition(), this.getStubDefinition_Project(),
				"stubDefinitions", null, 0, -1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_UniqueProjectIdentifier(), ecorePackage.getEString(), "uniqueProjectIdentifier", null,
				0, 1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_Version(), ecorePackage.getEString(), "version", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Project.projectLinks pairs with ProjectLink.project, mirroring how
		// ProjectEntity.projectLinks pairs with ProjectLink.projectEntity.
		initEReference(getProject_ProjectLinks(), this.getProjectLink(), this.getProjectLink_Project(), "projectLinks",
				null, 0, -1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stubLinkEClass, StubLink.class, "StubLink", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// stubDefinition is the container side of StubDefinition.stubLinks, so it skips proxy
		// resolution. The stubbable reference below does resolve proxies.
		initEReference(getStubLink_StubDefinition(), this.getStubDefinition(), this.getStubDefinition_StubLinks(),
				"stubDefinition", null, 0, 1, StubLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStubLink_Stubbable(), this.getStubbable(), this.getStubbable_StubLinks(), "stubbable", null,
				0, 1, StubLink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(agentEClass, Agent.class, "Agent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAgent_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Agent.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// engines contains Engine objects, and Engine.agent is their container-side opposite.
		initEReference(getAgent_Engines(), this.getEngine(), this.getEngine_Agent(), "engines", null, 0, -1,
				Agent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// capabilities is a many-valued string attribute (bounds 0 and -1).
		initEAttribute(getAgent_Capabilities(), ecorePackage.getEString(), "capabilities", null, 0, -1, Agent.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(engineEClass, Engine.class, "Engine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEngine_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Engine.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEngine_Name(), ecorePackage.getEString(), "name", null, 0, 1, Engine.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// agent is the container side of Agent.engines.
		initEReference(getEngine_Agent(), this.getAgent(), this.getAgent_Engines(), "agent", null, 0, 1, Engine.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEngine_Status(), this.getEngineStatus(), "status", null, 0, 1, Engine.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEngine_DeployedProjectString(), ecorePackage.getEString(), "deployedProjectString", null, 0,
				1, Engine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(stubConfigurationEClass, StubConfiguration.class, "StubConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Unlike StubInstance.taskReference, task here is containment. A StubConfiguration owns
		// its Task, and there is no opposite.
		initEReference(getStubConfiguration_Task(), theAgentPackage.getTask(), null, "task", null, 0, 1,
				StubConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStubConfiguration_UniqueProjectIdentifier(), ecorePackage.getEString(),
				"uniqueProjectIdentifier", null, 0, 1, StubConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(scenarioEClass, Scenario.class, "Scenario", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// id is typed as a long, making it the only attribute in the package that is neither a
		// string nor an enum.
		initEAttribute(getScenario_Id(), ecorePackage.getELong(), "id", null, 0, 1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Dashboard(), this.getDashboard(), this.getDashboard_Scenarios(), "dashboard", null,
				0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_Name(), ecorePackage.getEString(), "name", null, 0, 1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_Owner(), ecorePackage.getEString(), "owner", null, 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// stubConfigurations contains StubConfiguration objects with no opposite, so a
		// StubConfiguration has no typed reference to its Scenario.
		initEReference(getScenario_StubConfigurations(), this.getStubConfiguration(), null, "stubConfigurations", null,
				0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// stubInstances is the many side of the non-containment pair with StubInstance.scenario.
		initEReference(getScenario_StubInstances(), this.getStubInstance(), this.getStubInstance_Scenario(),
				"stubInstances", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// status takes ScenarioStatus literals and is optional.
		initEAttribute(getScenario_Status(), this.getScenarioStatus(), "status", null, 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(componentTypeEEnum, ComponentType.class, "ComponentType");
		// Each addEEnumLiteral call takes its value and name from the Java enumerator. The call
		// order sets the order of the EEnum's literal list.
		addEEnumLiteral(componentTypeEEnum, ComponentType.SERVICE);
		addEEnumLiteral(componentTypeEEnum, ComponentType.DB);

		initEEnum(operationTypeEEnum, OperationType.class, "OperationType");
		addEEnumLiteral(operationTypeEEnum, OperationType.STANDARD);
		addEEnumLiteral(operationTypeEEnum, OperationType.DB);

		initEEnum(stubInstanceStatusEEnum, StubInstanceStatus.class, "StubInstanceStatus");
		// StubInstanceStatus has seven literals, added in this order, which is the order its
		// literal list reports.
		addEEnumLiteral(stubInstanceStatusEEnum, StubInstanceStatus.RUNNING);
		addEEnumLiteral(stubInstanceStatusEEnum, StubInstanceStatus.DEPLOYING);
		addEEnumLiteral(stubInstanceStatusEEnum, StubInstanceStatus.STOPPING);
		addEEnumLiteral(stubInstanceStatusEEnum, StubInstanceStatus.ERROR);
		addEEnumLiteral(stubInstanceStatusEEnum, StubInstanceStatus.SETTING);
		addEEnumLiteral(stubInstanceStatusEEnum, StubInstanceStatus.RESETTING);
		addEEnumLiteral(stubInstanceStatusEEnum, StubInstanceStatus.STOPPED);

		initEEnum(engineStatusEEnum, EngineStatus.class, "EngineStatus");
		// EngineStatus includes EMPTY and EXECUTING, which the other two status enums lack.
		addEEnumLiteral(engineStatusEEnum, EngineStatus.EMPTY);
		addEEnumLiteral(engineStatusEEnum, EngineStatus.DEPLOYING);
		addEEnumLiteral(engineStatusEEnum, EngineStatus.RUNNING);
		addEEnumLiteral(engineStatusEEnum, EngineStatus.STOPPING);
		addEEnumLiteral(engineStatusEEnum, EngineStatus.ERROR);
		addEEnumLiteral(engineStatusEEnum, EngineStatus.EXECUTING);

		initEEnum(scenarioStatusEEnum, ScenarioStatus.class, "ScenarioStatus");
		// ScenarioStatus lists STOPPED first, whereas StubInstanceStatus lists it last.
		addEEnumLiteral(scenarioStatusEEnum, ScenarioStatus.STOPPED);
		addEEnumLiteral(scenarioStatusEEnum, ScenarioStatus.RUNNING);
		addEEnumLiteral(scenarioStatusEEnum, ScenarioStatus.DEPLOYING);
		addEEnumLiteral(scenarioStatusEEnum, ScenarioStatus.STOPPING);
		addEEnumLiteral(scenarioStatusEEnum, ScenarioStatus.ERROR);

		// Create resource
		createResource("http://www.zaldarex.com/1/vie");
	}

	/**
	 * Returns the class object that createPackageContents() stored, or null before that call.
	 */
	@Override
	public EClass getDashboard()
	{
		return dashboardEClass;
	}

	@Override
	public EReference getDashboard_Components()
	{
		// Reads position 0 of Dashboard's own feature list, which holds the reference created with
		// id 0. The cast assumes the creation order produced a reference at that position.
		return (EReference) dashboardEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDashboard_Projects()
	{
		return (EReference) dashboardEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDashboard_Scenarios()
	{
		return (EReference) dashboardEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getProjectEntity()
	{
		return projectEntityEClass;
	}

	@Override
	public EReference getProjectEntity_ProjectLinks()
	{
		return (EReference) projectEntityEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getProjectLink()
	{
		return projectLinkEClass;
	}

	@Override
	public EReference getProjectLink_Project()
	{
		return (EReference) projectLinkEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getProjectLink_ProjectEntity()
	{
		return (EReference) projectLinkEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getStubbable()
	{
		return stubbableEClass;
	}

	@Override
	public EReference getStubbable_StubLinks()
	{
		return (EReference) stubbableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getStubDefinition()
	{
		return stubDefinitionEClass;
	}

	@Override
	public EAttribute getStubDefinition_Uuid()
	{
		// Position 0 holds the attribute created with id 1, because inherited projectLinks takes
		// id 0 but does not appear in this class's own list.
		return (EAttribute) stubDefinitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStubDefinition_Name()
	{
		return (EAttribute) stubDefinitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getStubDefinition_Version()
	{
		return (EAttribute) stubDefinitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getStubDefinition_StubReference()
	{
		// Position 3 corresponds to creation id 4, the stubReference reference.
		return (EReference) stubDefinitionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getStubDefinition_UniqueProjectIdentifier()
	{
		return (EAttribute) stubDefinitionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getStubDefinition_Instances()
	{
		return (EReference) stubDefinitionEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getStubDefinition_Project()
	{
		return (EReference) stubDefinitionEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getStubDefinition_StubLinks()
	{
		return (EReference) stubDefinitionEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getStubDefinition_OperationIds()
	{
		return (EAttribute) stubDefinitionEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getStubDefinition_Events()
	{
		return (EReference) stubDefinitionEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EClass getComponent()
	{
		return componentEClass;
	}

	@Override
	public EAttribute getComponent_Type()
	{
		// Position 0 corresponds to creation id 2, because Component inherits ids 0 and 1 from
		// Stubbable and ProjectEntity.
		return (EAttribute) componentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getComponent_Name()
	{
		return (EAttribute) componentEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getComponent_Parent()
	{
		return (EReference) componentEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getComponent_Operations()
	{
		return (EReference) componentEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getOperation()
	{
		return operationEClass;
	}

	@Override
	public EAttribute getOperation_Type()
	{
		return (EAttribute) operationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getOperation_Name()
	{
		return (EAttribute) operationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getOperation_Parent()
	{
		return (EReference) operationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getStubInstance()
	{
		return stubInstanceEClass;
	}

	@Override
	public EAttribute getStubInstance_Status()
	{
		return (EAttribute) stubInstanceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStubInstance_GroupName()
	{
		return (EAttribute) stubInstanceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getStubInstance_UniqueProjectString()
	{
		return (EAttribute) stubInstanceEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getStubInstance_StubInstanceUUID()
	{
		return (EAttribute) stubInstanceEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getStubInstance_TaskReference()
	{
		// StubInstance has no supertype, so position 4 is exactly creation id 4, its first
		// reference.
		return (EReference) stubInstanceEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getStubInstance_StubDefinition()
	{
		return (EReference) stubInstanceEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getStubInstance_Scenario()
	{
		return (EReference) stubInstanceEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getStubInstance_AgentId()
	{
		return (EAttribute) stubInstanceEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getStubInstance_InstanceId()
	{
		return (EAttribute) stubInstanceEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getStubInstance_ErrorMessage()
	{
		return (EAttribute) stubInstanceEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EClass getProject()
	{
		return projectEClass;
	}

	@Override
	public EReference getProject_Dashboard()
	{
		return (EReference) projectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getProject_StubDefinitions()
	{
		return (EReference) projectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getProject_UniqueProjectIdentifier()
	{
		return (EAttribute) projectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getProject_Version()
	{
		return (EAttribute) projectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getProject_ProjectLinks()
	{
		return (EReference) projectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getStubLink()
	{
		return stubLinkEClass;
	}

	@Override
	public EReference getStubLink_StubDefinition()
	{
		return (EReference) stubLinkEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getStubLink_Stubbable()
	{
		return (EReference) stubLinkEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getAgent()
	{
		return agentEClass;
	}

	@Override
	public EAttribute getAgent_Uuid()
	{
		return (EAttribute) agentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getAgent_Engines()
	{
		return (EReference) agentEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAgent_Capabilities()
	{
		return (EAttribute) agentEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getEngine()
	{
		return engineEClass;
	}

	@Override
	public EAttribute getEngine_Uuid()
	{
		return (EAttribute) engineEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEngine_Name()
	{
		return (EAttribute) engineEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getEngine_Agent()
	{
		// Engine's only reference sits at position 2, between the name and status attributes.
		return (EReference) engineEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getEngine_Status()
	{
		return (EAttribute) engineEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getEngine_DeployedProjectString()
	{
		return (EAttribute) engineEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getStubConfiguration()
	{
		return stubConfigurationEClass;
	}

	@Override
	public EReference getStubConfiguration_Task()
	{
		return (EReference) stubConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStubConfiguration_UniqueProjectIdentifier()
	{
		return (EAttribute) stubConfigurationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getScenario()
	{
		return scenarioEClass;
	}

	@Override
	public EAttribute getScenario_Id()
	{
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getScenario_Dashboard()
	{
		return (EReference) scenarioEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getScenario_Name()
	{
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getScenario_Owner()
	{
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getScenario_StubConfigurations()
	{
		return (EReference) scenarioEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getScenario_StubInstances()
	{
		return (EReference) scenarioEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getScenario_Status()
	{
		// Position 6 is Scenario's last feature, the status attribute created with id 6.
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EEnum getComponentType()
	{
		// The enum getters return the fields assigned in createPackageContents(), so they return
		// null before that method runs.
		return componentTypeEEnum;
	}

	@Override
	public EEnum getOperationType()
	{
		return operationTypeEEnum;
	}

	@Override
	public EEnum getStubInstanceStatus()
	{
		return stubInstanceStatusEEnum;
	}

	@Override
	public EEnum getEngineStatus()
	{
		return engineStatusEEnum;
	}

	@Override
	public EEnum getScenarioStatus()
	{
		return scenarioStatusEEnum;
	}

	@Override
	public Vie1Factory getVie1Factory()
	{
		// The factory passed to the constructor is returned through the base class and cast back
		// to Vie1Factory.
		return (Vie1Factory) getEFactoryInstance();
	}

	/**
	 * This flag is static and shared by all callers, so the whole build in init() happens at most
	 * once per class loader.
	 */
	private static boolean isInited = false;

	/**
	 * Complete the initialization of the package and its meta-model. Later invocations return the registered package.
	 */
	public static Vie1Package init()
	{
		// Later calls return whatever the global registry holds for the namespace URI. On the
		// first call, the raw registry entry is reused only if it is already a Vie1PackageImpl;
		// any other entry, or none, leads to a new instance, which is built and then registered
		// under the URI.
		if (isInited)
			return (Vie1Package) EPackage.Registry.INSTANCE.getEPackage("http://www.zaldarex.com/1/vie");

		// Obtain or create and register package
		Vie1PackageImpl theVie1Package = (Vie1PackageImpl) (EPackage.Registry.INSTANCE
				.get("http://www.zaldarex.com/1/vie") instanceof Vie1PackageImpl
						? EPackage.Registry.INSTANCE.get("http://www.zaldarex.com/1/vie")
						: new Vie1PackageImpl());

		// The flag is set before the contents are built. A nested init() call made during the
		// build therefore returns the registry's entry instead of starting a second build.
		isInited = true;

		// Initialize simple dependencies
		AgentPackage.eINSTANCE.eClass();
		// Touching each dependency's eINSTANCE initializes its package interface. This is done so
		// the registry lookups in initializePackageContents() find the deployment and agent
		// packages.
		DeploymentPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theVie1Package.createPackageContents();

		// Initialize created meta-data
		theVie1Package.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theVie1Package.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.zaldarex.com/1/vie", theVie1Package);
		// Returns the instance just placed in the registry, the same object later calls obtain by
		// URI unless the registry entry is replaced.
		return theVie1Package;
	}

} //Vie1PackageImpl
