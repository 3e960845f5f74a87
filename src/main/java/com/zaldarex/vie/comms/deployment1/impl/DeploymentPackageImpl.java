/*
 * Builds the Ecore metadata for the deployment model in two guarded passes and exposes each class,
 * attribute, reference and the enum through typed accessors. createPackageContents creates the
 * EClass and EEnum objects with their features. initializePackageContents then sets names,
 * supertypes, types, bounds and flags on them. The static init() runs both in that order, freezes
 * the result and registers it under eNS_URI. Feature accessors look each feature up by its
 * position in its class's own feature list, so they depend on the creation order in
 * createPackageContents.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.Behaviour;
import com.zaldarex.vie.comms.deployment1.BehaviourParameter;
import com.zaldarex.vie.comms.deployment1.Component;
import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.DeploymentFactory;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Domain;
import com.zaldarex.vie.comms.deployment1.Environment;
import com.zaldarex.vie.comms.deployment1.EnvironmentTask;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.PassThrough;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviour;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviourProperties;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ProjectMetadataContainer;
import com.zaldarex.vie.comms.deployment1.Property;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.Stubable;
import com.zaldarex.vie.comms.deployment1.Tag;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class DeploymentPackageImpl extends EPackageImpl implements DeploymentPackage
{
	/**
	 * Creates an instance of the model <b>Package</b> for the package namespace URI; {@link #init init()} creates,
	 * initializes and registers it.
	 */
	private DeploymentPackageImpl()
	{
		// Private, so instances are made only inside this class by init(). It passes the namespace
		// URI and DeploymentFactory.eINSTANCE to EPackageImpl, which later backs
		// getEFactoryInstance.
		super(eNS_URI, DeploymentFactory.eINSTANCE);
	}

	/**
	 * Each EClass field starts null and is set only by createPackageContents. Until then its
	 * getter returns null, and the feature getters that dereference it throw NullPointerException.
	 */
	private EClass projectMetadataContainerEClass = null;

	private EClass projectMetadataEClass = null;

	private EClass projectDetailsEClass = null;

	private EClass domainEClass = null;

	private EClass environmentEClass = null;

	/**
	 * Stubable is declared abstract during initialization and serves as supertype for Component
	 * and Operation; the factory has no case for it.
	 */
	private EClass stubableEClass = null;

	/**
	 * Component is abstract as well; ServiceComponent and DatabaseComponent take it as their
	 * supertype.
	 */
	private EClass componentEClass = null;

	private EClass serviceComponentEClass = null;

	private EClass databaseComponentEClass = null;

	private EClass operationEClass = null;

	private EClass stubEClass = null;

	private EClass tagEClass = null;

	private EClass propertyEClass = null;

	private EClass behaviourEClass = null;

	private EClass behaviourParameterEClass = null;

	private EClass environmentTaskEClass = null;

	private EClass eventEClass = null;

	private EClass passThroughEClass = null;

	private EClass passThroughBehaviourPropertiesEClass = null;

	/**
	 * The package's only data type. It is created empty, gets its literals in
	 * initializePackageContents, and types the behaviour attribute of both PassThrough and
	 * PassThroughBehaviourProperties.
	 */
	private EEnum passThroughBehaviourEEnum = null;

	/**
	 * Lets createPackageContents run its body at most once per instance, so repeated calls keep
	 * returning the same EClass objects.
	 */
	private boolean isCreated = false;

	public void createPackageContents()
	{
		if (isCreated)
			return;
		// The flag is set before anything is created, so a nested call during creation returns
		// early instead of building duplicates.
		isCreated = true;

		// Create classes and their features
		projectMetadataContainerEClass = createEClass(PROJECT_METADATA_CONTAINER);
		// createEClass takes the classifier id, and each createEAttribute/createEReference call
		// appends a feature to that class's own list. The append order fixes the index that the
		// matching accessor reads; here projectMetadatas lands at index 0.
		createEReference(projectMetadataContainerEClass, PROJECT_METADATA_CONTAINER__PROJECT_METADATAS);

		projectMetadataEClass = createEClass(PROJECT_METADATA);
		// Creation order gives projectDetails index 0, domain index 1 and components index 2,
		// which are the indexes the three ProjectMetadata accessors read.
		createEReference(projectMetadataEClass, PROJECT_METADATA__PROJECT_DETAILS);
		createEReference(projectMetadataEClass, PROJECT_METADATA__DOMAIN);
		createEReference(projectMetadataEClass, PROJECT_METADATA__COMPONENTS);

		projectDetailsEClass = createEClass(PROJECT_DETAILS);
		// The eight ProjectDetails attributes take indexes 0 to 7, from projectUUID to dbPass.
		// Inserting one in the middle would shift every later accessor onto the wrong attribute.
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__PROJECT_UUID);
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__PROJECT_NAME);
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__VERSION_MAJOR);
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__VERSION_MINOR);
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__DB_DRIVER);
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__DB_URL);
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__DB_USER);
		createEAttribute(projectDetailsEClass, PROJECT_DETAILS__DB_PASS);

		domainEClass = createEClass(DOMAIN);
		// Domain has a single feature, environments, at index 0.
		createEReference(domainEClass, DOMAIN__ENVIRONMENTS);

		environmentEClass = createEClass(ENVIRONMENT);
		createEAttribute(environmentEClass, ENVIRONMENT__NAME);
		// Environment gets name at index 0 and uuid at index 1.
		createEAttribute(environmentEClass, ENVIRONMENT__UUID);

		stubableEClass = createEClass(STUBABLE);
		// Stubable carries only stubs. Component and Operation receive it through the supertypes
		// set later, not by repeating it here.
		createEReference(stubableEClass, STUBABLE__STUBS);

		componentEClass = createEClass(COMPONENT);
		// Component's own list holds name at index 0 and children at index 1; the inherited stubs
		// reference is not part of this list.
		createEAttribute(componentEClass, COMPONENT__NAME);
		createEReference(componentEClass, COMPONENT__CHILDREN);

		serviceComponentEClass = createEClass(SERVICE_COMPONENT);
		// ServiceComponent's operations is index 0 of its own list, even though the class also
		// inherits name, children and stubs.
		createEReference(serviceComponentEClass, SERVICE_COMPONENT__OPERATIONS);

		// DatabaseComponent is created with no features of its own.
		databaseComponentEClass = createEClass(DATABASE_COMPONENT);

		operationEClass = createEClass(OPERATION);
		createEAttribute(operationEClass, OPERATION__NAME);
		// Operation's own list holds name at 0 and uuid at 1; stubs comes from Stubable.
		createEAttribute(operationEClass, OPERATION__UUID);

		stubEClass = createEClass(STUB);
		// Stub gets sixteen features. The ten attributes take indexes 0 to 9 and the five
		// references 10 to 14. operationIds comes last at 15 because it is appended after the
		// references, which getStub_OperationIds depends on.
		createEAttribute(stubEClass, STUB__UUID);
		createEAttribute(stubEClass, STUB__NAME);
		createEAttribute(stubEClass, STUB__DESCRIPTION);
		createEAttribute(stubEClass, STUB__EXTERNAL_ID);
		createEAttribute(stubEClass, STUB__CREATED);
		createEAttribute(stubEClass, STUB__CREATED_BY);
		createEAttribute(stubEClass, STUB__UPDATED);
		createEAttribute(stubEClass, STUB__UPDATED_BY);
		createEAttribute(stubEClass, STUB__PUBLISHED);
		createEAttribute(stubEClass, STUB__PUBLISHED_BY);
		createEReference(stubEClass, STUB__INPUT_TAGS);
		createEReference(stubEClass, STUB__BEHAVIOURS);
		createEReference(stubEClass, STUB__ENVIRONMENT_TASKS);
		createEReference(stubEClass, STUB__PROPERTIES);
		createEReference(stubEClass, STUB__EVENTS);
		createEAttribute(stubEClass, STUB__OPERATION_IDS);

		tagEClass = createEClass(TAG);
		createEAttribute(tagEClass, TAG__NAME);
		// Tag and Property below each get name at index 0 and value at index 1.
		createEAttribute(tagEClass, TAG__VALUE);

		propertyEClass = createEClass(PROPERTY);
		createEAttribute(propertyEClass, PROPERTY__NAME);
		createEAttribute(propertyEClass, PROPERTY__VALUE);

		behaviourEClass = createEClass(BEHAVIOUR);
		createEAttribute(behaviourEClass, BEHAVIOUR__NAME);
		createEAttribute(behaviourEClass, BEHAVIOUR__TYPE);
		createEAttribute(behaviourEClass, BEHAVIOUR__DESCRIPTION);
		// Behaviour's order is name 0, type 1, description 2 and parameters 3.
		createEReference(behaviourEClass, BEHAVIOUR__PARAMETERS);

		behaviourParameterEClass = createEClass(BEHAVIOUR_PARAMETER);
		createEAttribute(behaviourParameterEClass, BEHAVIOUR_PARAMETER__NAME);
		createEAttribute(behaviourParameterEClass, BEHAVIOUR_PARAMETER__DESCRIPTION);
		// BehaviourParameter's order is name 0, description 1 and defaultValue 2.
		createEAttribute(behaviourParameterEClass, BEHAVIOUR_PARAMETER__DEFAULT_VALUE);

		environmentTaskEClass = createEClass(ENVIRONMENT_TASK);
		createEAttribute(environmentTaskEClass, ENVIRONMENT_TASK__NAME);
		// EnvironmentTask gets name at 0 and resourceId at 1.
		createEAttribute(environmentTaskEClass, ENVIRONMENT_TASK__RESOURCE_ID);

		eventEClass = createEClass(EVENT);
		createEAttribute(eventEClass, EVENT__UUID);
		createEAttribute(eventEClass, EVENT__NAME);
		// Event's passThrough follows uuid and name, so it sits at index 2.
		createEReference(eventEClass, EVENT__PASS_THROUGH);

		passThroughEClass = createEClass(PASS_THROUGH);
		// PassThrough's order is behaviour 0, transportType 1 and properties 2.
		createEAttribute(passThroughEClass, PASS_THROUGH__BEHAVIOUR);
		createEAttribute(passThroughEClass, PASS_THROUGH__TRANSPORT_TYPE);
		createEReference(passThroughEClass, PASS_THROUGH__PROPERTIES);

		passThroughBehaviourPropertiesEClass = createEClass(PASS_THROUGH_BEHAVIOUR_PROPERTIES);
		createEAttribute(passThroughBehaviourPropertiesEClass, PASS_THROUGH_BEHAVIOUR_PROPERTIES__BEHAVIOUR);
		// PassThroughBehaviourProperties holds behaviour at 0 and properties at 1.
		createEReference(passThroughBehaviourPropertiesEClass, PASS_THROUGH_BEHAVIOUR_PROPERTIES__PROPERTIES);

		// The enum is created empty here; its three literals are attached only during
		// initializePackageContents.
		passThroughBehaviourEEnum = createEEnum(PASS_THROUGH_BEHAVIOUR);	}

	/**
	 * Guards initializePackageContents the same way isCreated guards creation.
	 */
	private boolean isInitialized = false;

	/**
	 * Requires createPackageContents to have run first, because each step below dereferences the
	 * EClass fields, which are null until then.
	 */
	public void initializePackageContents()
	{
		if (isInitialized)
			return;
		// Set before any work, so a second or nested call leaves the already configured metadata
		// untouched.
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		// Name, prefix and namespace URI come from constants of the DeploymentPackage interface.
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Add supertypes to classes
		componentEClass.getESuperTypes().add(this.getStubable());
		// Together with the line above, this sets the supertypes. Component extends Stubable,
		// ServiceComponent and DatabaseComponent extend Component, and Operation extends Stubable.
		// As a result, a ServiceComponent carries name, children, stubs and its own operations,
		// while an Operation carries stubs plus name and uuid.
		serviceComponentEClass.getESuperTypes().add(this.getComponent());
		databaseComponentEClass.getESuperTypes().add(this.getComponent());
		operationEClass.getESuperTypes().add(this.getStubable());

		// Initialize classes and features
		initEClass(projectMetadataContainerEClass, ProjectMetadataContainer.class, "ProjectMetadataContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// In each initEReference the numeric pair is the lower and upper bound. 0 and -1 make
		// projectMetadatas an unbounded list that may be empty, while 0 and 1 elsewhere mean one
		// optional value. IS_COMPOSITE makes it a containment, so each ProjectMetadata has at most
		// one container. !IS_RESOLVE_PROXIES means eGet does not try to resolve proxies here.
		initEReference(getProjectMetadataContainer_ProjectMetadatas(), this.getProjectMetadata(), null, "projectMetadatas", null, 0, -1, ProjectMetadataContainer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(projectMetadataEClass, ProjectMetadata.class, "ProjectMetadata", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// projectDetails and domain are single-valued containments. Setting a new value replaces
		// the old child, which then loses this container.
		initEReference(getProjectMetadata_ProjectDetails(), this.getProjectDetails(), null, "projectDetails", null, 0, 1, ProjectMetadata.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getProjectMetadata_Domain(), this.getDomain(), null, "domain", null, 0, 1, ProjectMetadata.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// components is typed by the abstract Component class, so it can hold ServiceComponent and
		// DatabaseComponent objects alike.
		initEReference(getProjectMetadata_Components(), this.getComponent(), null, "components", null, 0, -1, ProjectMetadata.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(projectDetailsEClass, ProjectDetails.class, "ProjectDetails", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An attribute call takes the data type, the name, a default literal (null here, so the
		// strings read null until set), bounds 0..1 and flags. Every attribute in this package is
		// marked !IS_ID, so none is the class's id attribute.
		initEAttribute(getProjectDetails_ProjectUUID(), ecorePackage.getEString(), "projectUUID", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProjectDetails_ProjectName(), ecorePackage.getEString(), "projectName", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// versionMajor and versionMinor are typed EInt, so they read 0, not null, before a value
		// is set.
		initEAttribute(getProjectDetails_VersionMajor(), ecorePackage.getEInt(), "versionMajor", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProjectDetails_VersionMinor(), ecorePackage.getEInt(), "versionMinor", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProjectDetails_DbDriver(), ecorePackage.getEString(), "dbDriver", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProjectDetails_DbUrl(), ecorePackage.getEString(), "dbUrl", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProjectDetails_DbUser(), ecorePackage.getEString(), "dbUser", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProjectDetails_DbPass(), ecorePackage.getEString(), "dbPass", null, 0, 1, ProjectDetails.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(domainEClass, Domain.class, "Domain", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// environments is an unbounded containment, so each Environment belongs to at most one
		// Domain.
		initEReference(getDomain_Environments(), this.getEnvironment(), null, "environments", null, 0, -1, Domain.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(environmentEClass, Environment.class, "Environment", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEnvironment_Name(), ecorePackage.getEString(), "name", null, 0, 1, Environment.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEnvironment_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Environment.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Stubable and Component are marked IS_ABSTRACT and can serve only as supertypes;
		// DeploymentFactoryImpl.create throws if asked for either.
		initEClass(stubableEClass, Stubable.class, "Stubable", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getStubable_Stubs(), this.getStub(), null, "stubs", null, 0, -1, Stubable.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(componentEClass, Component.class, "Component", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getComponent_Name(), ecorePackage.getEString(), "name", null, 0, 1, Component.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// children is typed by Component itself, so components nest recursively. Because the
		// reference is a containment, a component can sit in only one container and the nesting
		// stays a tree.
		initEReference(getComponent_Children(), this.getComponent(), null, "children", null, 0, -1, Component.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(serviceComponentEClass, ServiceComponent.class, "ServiceComponent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// operations holds Operation objects by containment; each Operation brings its own stubs
		// through Stubable.
		initEReference(getServiceComponent_Operations(), this.getOperation(), null, "operations", null, 0, -1, ServiceComponent.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// DatabaseComponent is concrete with no features, so it can be instantiated and carries
		// only what it inherits from Component.
		initEClass(databaseComponentEClass, DatabaseComponent.class, "DatabaseComponent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(operationEClass, Operation.class, "Operation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOperation_Name(), ecorePackage.getEString(), "name", null, 0, 1, Operation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOperation_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Operation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stubEClass, Stub.class, "Stub", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStub_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_Name(), ecorePackage.getEString(), "name", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_Description(), ecorePackage.getEString(), "description", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_ExternalId(), ecorePackage.getEString(), "externalId", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// created and updated are ELong and read 0 until set, whereas published is an EString.
		initEAttribute(getStub_Created(), ecorePackage.getELong(), "created", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_CreatedBy(), ecorePackage.getEString(), "createdBy", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_Updated(), ecorePackage.getELong(), "updated", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_UpdatedBy(), ecorePackage.getEString(), "updatedBy", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_Published(), ecorePackage.getEString(), "published", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStub_PublishedBy(), ecorePackage.getEString(), "publishedBy", null, 0, 1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Stub's five references are unbounded containments, so a stub owns its tags, behaviours,
		// environment tasks, properties and events, and moving the stub moves them with it.
		initEReference(getStub_InputTags(), this.getTag(), null, "inputTags", null, 0, -1, Stub.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getStub_Behaviours(), this.getBehaviour(), null, "behaviours", null, 0, -1, Stub.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getStub_EnvironmentTasks(), this.getEnvironmentTask(), null, "environmentTasks", null, 0, -1, Stub.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getStub_Properties(), this.getProperty(), null, "properties", null, 0, -1, Stub.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getStub_Events(), this.getEvent(), null, "events", null, 0, -1, Stub.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// operationIds is an attribute, not a reference: an unbounded list of plain strings.
		// IS_UNIQUE makes the list refuse a string it already holds, so adding the same id twice
		// leaves one entry.
		initEAttribute(getStub_OperationIds(), ecorePackage.getEString(), "operationIds", null, 0, -1, Stub.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tagEClass, Tag.class, "Tag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTag_Name(), ecorePackage.getEString(), "name", null, 0, 1, Tag.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTag_Value(), ecorePackage.getEString(), "value", null, 0, 1, Tag.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(propertyEClass, Property.class, "Property", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProperty_Name(), ecorePackage.getEString(), "name", null, 0, 1, Property.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProperty_Value(), ecorePackage.getEString(), "value", null, 0, 1, Property.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(behaviourEClass, Behaviour.class, "Behaviour", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBehaviour_Name(), ecorePackage.getEString(), "name", null, 0, 1, Behaviour.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBehaviour_Type(), ecorePackage.getEString(), "type", null, 0, 1, Behaviour.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBehaviour_Description(), ecorePackage.getEString(), "description", null, 0, 1, Behaviour.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// parameters is an unbounded containment of BehaviourParameter objects.
		initEReference(getBehaviour_Parameters(), this.getBehaviourParameter(), null, "parameters", null, 0, -1, Behaviour.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(behaviourParameterEClass, BehaviourParameter.class, "BehaviourParameter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBehaviourParameter_Name(), ecorePackage.getEString(), "name", null, 0, 1, BehaviourParameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBehaviourParameter_Description(), ecorePackage.getEString(), "description", null, 0, 1, BehaviourParameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBehaviourParameter_DefaultValue(), ecorePackage.getEString(), "defaultValue", null, 0, 1, BehaviourParameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(environmentTaskEClass, EnvironmentTask.class, "EnvironmentTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEnvironmentTask_Name(), ecorePackage.getEString(), "name", null, 0, 1, EnvironmentTask.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEnvironmentTask_ResourceId(), ecorePackage.getEString(), "resourceId", null, 0, 1, EnvironmentTask.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eventEClass, Event.class, "Event", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEvent_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Event.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEvent_Name(), ecorePackage.getEString(), "name", null, 0, 1, Event.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// passThrough is a single optional containment, so setting a new PassThrough on an event
		// detaches the previous one.
		initEReference(getEvent_PassThrough(), this.getPassThrough(), null, "passThrough", null, 0, 1, Event.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(passThroughEClass, PassThrough.class, "PassThrough", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// behaviour is typed by the package's own enum rather than an Ecore data type, so its
		// string form goes through DeploymentFactoryImpl.createFromString and convertToString.
		initEAttribute(getPassThrough_Behaviour(), this.getPassThroughBehaviour(), "behaviour", null, 0, 1, PassThrough.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPassThrough_TransportType(), ecorePackage.getEString(), "transportType", null, 0, 1, PassThrough.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// properties here holds PassThroughBehaviourProperties objects, not Property objects.
		initEReference(getPassThrough_Properties(), this.getPassThroughBehaviourProperties(), null, "properties", null, 0, -1, PassThrough.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(passThroughBehaviourPropertiesEClass, PassThroughBehaviourProperties.class, "PassThroughBehaviourProperties", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPassThroughBehaviourProperties_Behaviour(), this.getPassThroughBehaviour(), "behaviour", null, 0, 1, PassThroughBehaviourProperties.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is the same Property class that Stub contains. Because both are containments, a
		// given Property can be in only one of these lists at a time.
		initEReference(getPassThroughBehaviourProperties_Properties(), this.getProperty(), null, "properties", null, 0, -1, PassThroughBehaviourProperties.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Initialize enums and add enum literals
		initEEnum(passThroughBehaviourEEnum, PassThroughBehaviour.class, "PassThroughBehaviour");
		// DISCARD, DELAY and SIMULATE_ERROR are added in that order, matching their values 0, 1
		// and 2. After the literals, createResource puts the package in a resource named by
		// eNS_URI.
		addEEnumLiteral(passThroughBehaviourEEnum, PassThroughBehaviour.DISCARD);
		addEEnumLiteral(passThroughBehaviourEEnum, PassThroughBehaviour.DELAY);
		addEEnumLiteral(passThroughBehaviourEEnum, PassThroughBehaviour.SIMULATE_ERROR);

		// Create resource
		createResource(eNS_URI);
	}

	/**
	 * Class getters return the field set during creation, so they return null before
	 * createPackageContents has run. The feature getters below instead index into the class's own
	 * getEStructuralFeatures list.
	 */
	@Override
	public EClass getProjectMetadataContainer()
	{
		return projectMetadataContainerEClass;
	}

	@Override
	public EReference getProjectMetadataContainer_ProjectMetadatas()
	{
		// Index 0 matches the single createEReference call for this class; the cast holds only
		// while that position contains a reference.
		return (EReference) projectMetadataContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getProjectMetadata()
	{
		return projectMetadataEClass;
	}

	@Override
	public EReference getProjectMetadata_ProjectDetails()
	{
		// Indexes 0, 1 and 2 here and in the next two getters follow the projectDetails, domain,
		// components creation order.
		return (EReference) projectMetadataEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getProjectMetadata_Domain()
	{
		return (EReference) projectMetadataEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getProjectMetadata_Components()
	{
		return (EReference) projectMetadataEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getProjectDetails()
	{
		return projectDetailsEClass;
	}

	@Override
	public EAttribute getProjectDetails_ProjectUUID()
	{
		// Indexes 0 to 7 in this and the following ProjectDetails getters follow the
		// createEAttribute order; DbPass at 7 is the eighth and last.
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getProjectDetails_ProjectName()
	{
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getProjectDetails_VersionMajor()
	{
		// VersionMajor is index 2, the third attribute created, after projectUUID and projectName.
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getProjectDetails_VersionMinor()
	{
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getProjectDetails_DbDriver()
	{
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getProjectDetails_DbUrl()
	{
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getProjectDetails_DbUser()
	{
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getProjectDetails_DbPass()
	{
		return (EAttribute) projectDetailsEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getDomain()
	{
		return domainEClass;
	}

	@Override
	public EReference getDomain_Environments()
	{
		// environments is the only feature of Domain, hence index 0.
		return (EReference) domainEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getEnvironment()
	{
		return environmentEClass;
	}

	@Override
	public EAttribute getEnvironment_Name()
	{
		// Name at 0 and Uuid at 1 follow Environment's creation order.
		return (EAttribute) environmentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEnvironment_Uuid()
	{
		return (EAttribute) environmentEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getStubable()
	{
		return stubableEClass;
	}

	@Override
	public EReference getStubable_Stubs()
	{
		// stubs stays at index 0 of Stubable's own list. Subclasses do not shift it, because
		// inherited features never appear in a class's getEStructuralFeatures.
		return (EReference) stubableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getComponent()
	{
		return componentEClass;
	}

	@Override
	public EAttribute getComponent_Name()
	{
		// Component's name is index 0 of Component's own list, not of any subclass's list.
		return (EAttribute) componentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getComponent_Children()
	{
		// children at index 1 follows name in Component's creation order.
		return (EReference) componentEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getServiceComponent()
	{
		return serviceComponentEClass;
	}

	@Override
	public EReference getServiceComponent_Operations()
	{
		// Index 0 even though ServiceComponent inherits three features, since only its own
		// operations reference is in this list.
		return (EReference) serviceComponentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getDatabaseComponent()
	{
		return databaseComponentEClass;
	}

	@Override
	public EClass getOperation()
	{
		return operationEClass;
	}

	@Override
	public EAttribute getOperation_Name()
	{
		// Operation's name is index 0 and uuid index 1, unaffected by the inherited stubs
		// reference.
		return (EAttribute) operationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getOperation_Uuid()
	{
		return (EAttribute) operationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getStub()
	{
		return stubEClass;
	}

	@Override
	public EAttribute getStub_Uuid()
	{
		// The ten Stub attribute getters read indexes 0 to 9 in creation order, from uuid to
		// publishedBy.
		return (EAttribute) stubEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStub_Name()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getStub_Description()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getStub_ExternalId()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getStub_Created()
	{
		// created at index 4 is an EAttribute of type ELong; its value reads back as a long
		// through StubImpl.
		return (EAttribute) stubEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getStub_CreatedBy()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getStub_Updated()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getStub_UpdatedBy()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getStub_Published()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getStub_PublishedBy()
	{
		return (EAttribute) stubEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getStub_InputTags()
	{
		// Index 10 is the first reference, right after the ten attributes at 0 to 9.
		return (EReference) stubEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getStub_Behaviours()
	{
		return (EReference) stubEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EReference getStub_EnvironmentTasks()
	{
		return (EReference) stubEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getStub_Properties()
	{
		return (EReference) stubEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EReference getStub_Events()
	{
		// events at 14 is the last of the five references.
		return (EReference) stubEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getStub_OperationIds()
	{
		// Index 15 is last because operationIds was appended after all five references. If that
		// createEAttribute call moved, this getter would return a different feature or fail the
		// cast.
		return (EAttribute) stubEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EClass getTag()
	{
		return tagEClass;
	}

	@Override
	public EAttribute getTag_Name()
	{
		// Tag reads name at 0 and value at 1, like Property below.
		return (EAttribute) tagEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTag_Value()
	{
		return (EAttribute) tagEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getProperty()
	{
		return propertyEClass;
	}

	@Override
	public EAttribute getProperty_Name()
	{
		return (EAttribute) propertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getProperty_Value()
	{
		return (EAttribute) propertyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getBehaviour()
	{
		return behaviourEClass;
	}

	@Override
	public EAttribute getBehaviour_Name()
	{
		return (EAttribute) behaviourEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getBehaviour_Type()
	{
		return (EAttribute) behaviourEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getBehaviour_Description()
	{
		return (EAttribute) behaviourEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getBehaviour_Parameters()
	{
		// parameters is index 3, after Behaviour's three string attributes.
		return (EReference) behaviourEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getBehaviourParameter()
	{
		return behaviourParameterEClass;
	}

	@Override
	public EAttribute getBehaviourParameter_Name()
	{
		return (EAttribute) behaviourParameterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getBehaviourParameter_Description()
	{
		return (EAttribute) behaviourParameterEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getBehaviourParameter_DefaultValue()
	{
		// defaultValue at 2 is the last BehaviourParameter attribute created.
		return (EAttribute) behaviourParameterEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getEnvironmentTask()
	{
		return environmentTaskEClass;
	}

	@Override
	public EAttribute getEnvironmentTask_Name()
	{
		return (EAttribute) environmentTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEnvironmentTask_ResourceId()
	{
		// resourceId at 1 follows name in EnvironmentTask's creation order.
		return (EAttribute) environmentTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getEvent()
	{
		return eventEClass;
	}

	@Override
	public EAttribute getEvent_Uuid()
	{
		return (EAttribute) eventEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEvent_Name()
	{
		return (EAttribute) eventEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getEvent_PassThrough()
	{
		// passThrough at 2 is the single reference on Event, created after uuid and name.
		return (EReference) eventEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPassThrough()
	{
		return passThroughEClass;
	}

	@Override
	public EAttribute getPassThrough_Behaviour()
	{
		// behaviour at 0 is the enum-typed attribute; transportType and properties follow at 1 and
		// 2.
		return (EAttribute) passThroughEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPassThrough_TransportType()
	{
		return (EAttribute) passThroughEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPassThrough_Properties()
	{
		return (EReference) passThroughEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPassThroughBehaviourProperties()
	{
		return passThroughBehaviourPropertiesEClass;
	}

	@Override
	public EAttribute getPassThroughBehaviourProperties_Behaviour()
	{
		// PassThroughBehaviourProperties reads behaviour at 0 and properties at 1.
		return (EAttribute) passThroughBehaviourPropertiesEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPassThroughBehaviourProperties_Properties()
	{
		return (EReference) passThroughBehaviourPropertiesEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getPassThroughBehaviour()
	{
		// Null until createPackageContents runs; the literals are present only after
		// initializePackageContents.
		return passThroughBehaviourEEnum;
	}

	@Override
	public DeploymentFactory getDeploymentFactory()
	{
		// Casts the factory held by EPackageImpl, which the constructor seeded with
		// DeploymentFactory.eINSTANCE.
		return (DeploymentFactory) getEFactoryInstance();
	}

	/**
	 * Static, so within one class loader the build in init() runs at most once.
	 */
	private static boolean isInited = false;

	/**
	 * Complete the initialization of the package and its meta-model. Later invocations return the registered package.
	 */
	public static DeploymentPackage init()
	{
		// A repeat call asks the registry rather than a field, so it returns whatever is
		// registered under eNS_URI at that moment.
		if (isInited)
			return (DeploymentPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);

		// Obtain or create and register package
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// The registry entry may be a descriptor or another object. Only an existing
		// DeploymentPackageImpl is reused; anything else leads to a new package.
		DeploymentPackageImpl theDeploymentPackage = registered instanceof DeploymentPackageImpl ? (DeploymentPackageImpl) registered : new DeploymentPackageImpl();

		// Set before building, so an init() call made while the contents are being built takes the
		// registry branch instead of starting a second build.
		isInited = true;

		// Order matters: creation must come before initialization, which dereferences the created
		// classes. freeze() comes after both, so the metadata is complete when frozen.
		theDeploymentPackage.createPackageContents();
		theDeploymentPackage.initializePackageContents();
		theDeploymentPackage.freeze();

		// Puts the finished package under eNS_URI, replacing any descriptor or other entry there,
		// and returns it.
		EPackage.Registry.INSTANCE.put(eNS_URI, theDeploymentPackage);
		return theDeploymentPackage;
	}

} //DeploymentPackageImpl
