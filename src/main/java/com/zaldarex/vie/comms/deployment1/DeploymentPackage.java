/*
 * Describes the deployment1 EMF metamodel in three matching forms. Int constants give each
 * classifier's ID, each class's feature IDs and its feature count. Accessor methods return the
 * matching EClass, EAttribute, EReference or EEnum objects, and the nested Literals holds those
 * same objects as fields. Classifier IDs run 0 to 19 in declaration order, and within a class
 * feature IDs start at 0 with inherited features first. eINSTANCE must exist before Literals
 * loads, which Java ensures because Literals reads it.
 */
package com.zaldarex.vie.comms.deployment1;

import com.zaldarex.vie.comms.deployment1.impl.DeploymentPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the deployment1 model (namespace http://www.zaldarex.com/1/deployment).
 */
public interface DeploymentPackage extends EPackage {
	/**
	 * Package name; the prefix below has the same value and is what EMF writes as the namespace
	 * prefix in serialised documents.
	 */
	String eNAME = "deployment1";
	/**
	 * Namespace URI under which EMF registers and looks up this package. Saved documents name the
	 * package by this string, so changing it affects loading them.
	 */
	String eNS_URI = "http://www.zaldarex.com/1/deployment";
	String eNS_PREFIX = "deployment1";
	/**
	 * Set from DeploymentPackageImpl.init() when this interface is first initialised, and every
	 * Literals field reads from it.
	 */
	DeploymentPackage eINSTANCE = DeploymentPackageImpl.init();
	/**
	 * These ints are compile-time constants, so javac copies their values into callers. Changing
	 * one without recompiling those classes leaves them using the old number.
	 */
	int PROJECT_METADATA_CONTAINER = 0;
	int PROJECT_METADATA_CONTAINER__PROJECT_METADATAS = 0;
	/**
	 * A FEATURE_COUNT equals the number of feature IDs of its class, here just PROJECT_METADATAS
	 * at 0.
	 */
	int PROJECT_METADATA_CONTAINER_FEATURE_COUNT = 1;
	int PROJECT_METADATA = 1;
	int PROJECT_METADATA__PROJECT_DETAILS = 0;
	int PROJECT_METADATA__DOMAIN = 1;
	int PROJECT_METADATA__COMPONENTS = 2;
	int PROJECT_METADATA_FEATURE_COUNT = 3;
	int PROJECT_DETAILS = 2;
	/**
	 * Eight attributes, numbered 0 to 7, all matched by EAttribute getters below.
	 */
	int PROJECT_DETAILS__PROJECT_UUID = 0;
	int PROJECT_DETAILS__PROJECT_NAME = 1;
	int PROJECT_DETAILS__VERSION_MAJOR = 2;
	int PROJECT_DETAILS__VERSION_MINOR = 3;
	int PROJECT_DETAILS__DB_DRIVER = 4;
	int PROJECT_DETAILS__DB_URL = 5;
	int PROJECT_DETAILS__DB_USER = 6;
	int PROJECT_DETAILS__DB_PASS = 7;
	int PROJECT_DETAILS_FEATURE_COUNT = 8;
	int DOMAIN = 3;
	int DOMAIN__ENVIRONMENTS = 0;
	int DOMAIN_FEATURE_COUNT = 1;
	int ENVIRONMENT = 4;
	int ENVIRONMENT__NAME = 0;
	int ENVIRONMENT__UUID = 1;
	int ENVIRONMENT_FEATURE_COUNT = 2;
	/**
	 * Stubable has one feature, stubs at 0. Classes that inherit it keep stubs at 0 and number
	 * their own features after it.
	 */
	int STUBABLE = 5;
	int STUBABLE__STUBS = 0;
	int STUBABLE_FEATURE_COUNT = 1;
	int COMPONENT = 6;
	/**
	 * Inherited from Stubable, so it equals STUBABLE__STUBS, with name and children following at 1
	 * and 2.
	 */
	int COMPONENT__STUBS = 0;
	int COMPONENT__NAME = 1;
	int COMPONENT__CHILDREN = 2;
	int COMPONENT_FEATURE_COUNT = 3;
	/**
	 * Repeats COMPONENT's three IDs and adds operations at 3, giving a count of 4.
	 */
	int SERVICE_COMPONENT = 7;
	int SERVICE_COMPONENT__STUBS = 0;
	int SERVICE_COMPONENT__NAME = 1;
	int SERVICE_COMPONENT__CHILDREN = 2;
	int SERVICE_COMPONENT__OPERATIONS = 3;
	int SERVICE_COMPONENT_FEATURE_COUNT = 4;
	/**
	 * Same three IDs and the same count as COMPONENT, since DatabaseComponent declares nothing of
	 * its own.
	 */
	int DATABASE_COMPONENT = 8;
	int DATABASE_COMPONENT__STUBS = 0;
	int DATABASE_COMPONENT__NAME = 1;
	int DATABASE_COMPONENT__CHILDREN = 2;
	int DATABASE_COMPONENT_FEATURE_COUNT = 3;
	int OPERATION = 9;
	/**
	 * Operation also starts with stubs at 0, the same layout as Stubable, followed by name and
	 * uuid.
	 */
	int OPERATION__STUBS = 0;
	int OPERATION__NAME = 1;
	int OPERATION__UUID = 2;
	int OPERATION_FEATURE_COUNT = 3;
	/**
	 * Stub starts with uuid rather than stubs and numbers 16 features from 0 to 15. Ten attributes
	 * come first, then five references, then OPERATION_IDS, which the getters below show is an
	 * attribute.
	 */
	int STUB = 10;
	int STUB__UUID = 0;
	int STUB__NAME = 1;
	int STUB__DESCRIPTION = 2;
	int STUB__EXTERNAL_ID = 3;
	int STUB__CREATED = 4;
	int STUB__CREATED_BY = 5;
	int STUB__UPDATED = 6;
	int STUB__UPDATED_BY = 7;
	int STUB__PUBLISHED = 8;
	int STUB__PUBLISHED_BY = 9;
	int STUB__INPUT_TAGS = 10;
	int STUB__BEHAVIOURS = 11;
	int STUB__ENVIRONMENT_TASKS = 12;
	int STUB__PROPERTIES = 13;
	int STUB__EVENTS = 14;
	int STUB__OPERATION_IDS = 15;
	int STUB_FEATURE_COUNT = 16;
	/**
	 * Tag and Property share one shape: name at 0 and value at 1.
	 */
	int TAG = 11;
	int TAG__NAME = 0;
	int TAG__VALUE = 1;
	int TAG_FEATURE_COUNT = 2;
	int PROPERTY = 12;
	int PROPERTY__NAME = 0;
	int PROPERTY__VALUE = 1;
	int PROPERTY_FEATURE_COUNT = 2;
	/**
	 * parameters at 3 corresponds to Behaviour.getParameters.
	 */
	int BEHAVIOUR = 13;
	int BEHAVIOUR__NAME = 0;
	int BEHAVIOUR__TYPE = 1;
	int BEHAVIOUR__DESCRIPTION = 2;
	int BEHAVIOUR__PARAMETERS = 3;
	int BEHAVIOUR_FEATURE_COUNT = 4;
	int BEHAVIOUR_PARAMETER = 14;
	/**
	 * The same three attributes, in the same order, as the fields of BehaviourParameterDetails.
	 */
	int BEHAVIOUR_PARAMETER__NAME = 0;
	int BEHAVIOUR_PARAMETER__DESCRIPTION = 1;
	int BEHAVIOUR_PARAMETER__DEFAULT_VALUE = 2;
	int BEHAVIOUR_PARAMETER_FEATURE_COUNT = 3;
	int ENVIRONMENT_TASK = 15;
	int ENVIRONMENT_TASK__NAME = 0;
	int ENVIRONMENT_TASK__RESOURCE_ID = 1;
	int ENVIRONMENT_TASK_FEATURE_COUNT = 2;
	/**
	 * The pass-through at 2 is the only reference; uuid and name are attributes.
	 */
	int EVENT = 16;
	int EVENT__UUID = 0;
	int EVENT__NAME = 1;
	int EVENT__PASS_THROUGH = 2;
	int EVENT_FEATURE_COUNT = 3;
	int PASS_THROUGH = 17;
	/**
	 * Behaviour and transport type are attributes at 0 and 1, and properties is a reference at 2.
	 * These are the same three parts WirePassThrough holds.
	 */
	int PASS_THROUGH__BEHAVIOUR = 0;
	int PASS_THROUGH__TRANSPORT_TYPE = 1;
	int PASS_THROUGH__PROPERTIES = 2;
	int PASS_THROUGH_FEATURE_COUNT = 3;
	/**
	 * A behaviour attribute at 0 and a properties reference at 1, like the two fields of
	 * WirePassThroughBehaviourProperties.
	 */
	int PASS_THROUGH_BEHAVIOUR_PROPERTIES = 18;
	int PASS_THROUGH_BEHAVIOUR_PROPERTIES__BEHAVIOUR = 0;
	int PASS_THROUGH_BEHAVIOUR_PROPERTIES__PROPERTIES = 1;
	int PASS_THROUGH_BEHAVIOUR_PROPERTIES_FEATURE_COUNT = 2;
	/**
	 * The last classifier is an EEnum rather than a class, so it has no feature IDs and no
	 * FEATURE_COUNT.
	 */
	int PASS_THROUGH_BEHAVIOUR = 19;

	/**
	 * Each getter returns the metadata object for the classifier or feature its name gives, in the
	 * form Class or Class_Feature. The return type shows which kind it is.
	 */
	EClass getProjectMetadataContainer();
	EReference getProjectMetadataContainer_ProjectMetadatas();

	EClass getProjectMetadata();
	EReference getProjectMetadata_ProjectDetails();
	EReference getProjectMetadata_Domain();
	EReference getProjectMetadata_Components();

	EClass getProjectDetails();
	EAttribute getProjectDetails_ProjectUUID();
	EAttribute getProjectDetails_ProjectName();
	EAttribute getProjectDetails_VersionMajor();
	EAttribute getProjectDetails_VersionMinor();
	EAttribute getProjectDetails_DbDriver();
	EAttribute getProjectDetails_DbUrl();
	EAttribute getProjectDetails_DbUser();
	EAttribute getProjectDetails_DbPass();

	EClass getDomain();
	EReference getDomain_Environments();

	EClass getEnvironment();
	EAttribute getEnvironment_Name();
	EAttribute getEnvironment_Uuid();

	/**
	 * Stubable has only getStubable_Stubs, and subclasses have no getter of their own for the
	 * stubs feature they share.
	 */
	EClass getStubable();
	EReference getStubable_Stubs();

	EClass getComponent();
	EAttribute getComponent_Name();
	EReference getComponent_Children();

	/**
	 * Only operations is declared here; the stubs, name and children of a service component share
	 * COMPONENT's IDs and have no getters of their own.
	 */
	EClass getServiceComponent();
	EReference getServiceComponent_Operations();

	/**
	 * There are no feature getters after this one, because the class adds no features.
	 */
	EClass getDatabaseComponent();

	EClass getOperation();
	EAttribute getOperation_Name();
	EAttribute getOperation_Uuid();

	EClass getStub();
	EAttribute getStub_Uuid();
	EAttribute getStub_Name();
	EAttribute getStub_Description();
	EAttribute getStub_ExternalId();
	EAttribute getStub_Created();
	EAttribute getStub_CreatedBy();
	EAttribute getStub_Updated();
	EAttribute getStub_UpdatedBy();
	EAttribute getStub_Published();
	EAttribute getStub_PublishedBy();
	EReference getStub_InputTags();
	EReference getStub_Behaviours();
	EReference getStub_EnvironmentTasks();
	EReference getStub_Properties();
	EReference getStub_Events();
	/**
	 * An EAttribute, unlike the five list features before it, so its values are plain data rather
	 * than model objects.
	 */
	EAttribute getStub_OperationIds();

	EClass getTag();
	EAttribute getTag_Name();
	EAttribute getTag_Value();

	EClass getProperty();
	EAttribute getProperty_Name();
	EAttribute getProperty_Value();

	EClass getBehaviour();
	EAttribute getBehaviour_Name();
	EAttribute getBehaviour_Type();
	EAttribute getBehaviour_Description();
	EReference getBehaviour_Parameters();

	EClass getBehaviourParameter();
	EAttribute getBehaviourParameter_Name();
	EAttribute getBehaviourParameter_Description();
	EAttribute getBehaviourParameter_DefaultValue();

	EClass getEnvironmentTask();
	EAttribute getEnvironmentTask_Name();
	EAttribute getEnvironmentTask_ResourceId();

	EClass getEvent();
	EAttribute getEvent_Uuid();
	EAttribute getEvent_Name();
	EReference getEvent_PassThrough();

	EClass getPassThrough();
	EAttribute getPassThrough_Behaviour();
	EAttribute getPassThrough_TransportType();
	EReference getPassThrough_Properties();

	EClass getPassThroughBehaviourProperties();
	EAttribute getPassThroughBehaviourProperties_Behaviour();
	EReference getPassThroughBehaviourProperties_Properties();

	/**
	 * The one EEnum of the package, classifier 19.
	 */
	EEnum getPassThroughBehaviour();

	/**
	 * The factory whose create methods cover the seventeen concrete classes.
	 */
	DeploymentFactory getDeploymentFactory();

	/**
	 * Each field reads its getter once, when Literals is first used, and keeps that object. Unlike
	 * the int constants above, these are not compile-time constants and are not copied into
	 * callers.
	 */
	interface Literals {
		/**
		 * The names match the outer int constants, so inside Literals PROJECT_METADATA is an
		 * EClass, while DeploymentPackage.PROJECT_METADATA stays the int 1.
		 */
		EClass PROJECT_METADATA_CONTAINER = eINSTANCE.getProjectMetadataContainer();
		EReference PROJECT_METADATA_CONTAINER__PROJECT_METADATAS = eINSTANCE.getProjectMetadataContainer_ProjectMetadatas();
		EClass PROJECT_METADATA = eINSTANCE.getProjectMetadata();
		EReference PROJECT_METADATA__PROJECT_DETAILS = eINSTANCE.getProjectMetadata_ProjectDetails();
		EReference PROJECT_METADATA__DOMAIN = eINSTANCE.getProjectMetadata_Domain();
		EReference PROJECT_METADATA__COMPONENTS = eINSTANCE.getProjectMetadata_Components();
		EClass PROJECT_DETAILS = eINSTANCE.getProjectDetails();
		EAttribute PROJECT_DETAILS__PROJECT_UUID = eINSTANCE.getProjectDetails_ProjectUUID();
		EAttribute PROJECT_DETAILS__PROJECT_NAME = eINSTANCE.getProjectDetails_ProjectName();
		EAttribute PROJECT_DETAILS__VERSION_MAJOR = eINSTANCE.getProjectDetails_VersionMajor();
		EAttribute PROJECT_DETAILS__VERSION_MINOR = eINSTANCE.getProjectDetails_VersionMinor();
		EAttribute PROJECT_DETAILS__DB_DRIVER = eINSTANCE.getProjectDetails_DbDriver();
		EAttribute PROJECT_DETAILS__DB_URL = eINSTANCE.getProjectDetails_DbUrl();
		EAttribute PROJECT_DETAILS__DB_USER = eINSTANCE.getProjectDetails_DbUser();
		EAttribute PROJECT_DETAILS__DB_PASS = eINSTANCE.getProjectDetails_DbPass();
		EClass DOMAIN = eINSTANCE.getDomain();
		EReference DOMAIN__ENVIRONMENTS = eINSTANCE.getDomain_Environments();
		EClass ENVIRONMENT = eINSTANCE.getEnvironment();
		EAttribute ENVIRONMENT__NAME = eINSTANCE.getEnvironment_Name();
		EAttribute ENVIRONMENT__UUID = eINSTANCE.getEnvironment_Uuid();
		EClass STUBABLE = eINSTANCE.getStubable();
		EReference STUBABLE__STUBS = eINSTANCE.getStubable_Stubs();
		/**
		 * Only features a class declares get a literal, so there is no COMPONENT__STUBS here; use
		 * STUBABLE__STUBS for that feature.
		 */
		EClass COMPONENT = eINSTANCE.getComponent();
		EAttribute COMPONENT__NAME = eINSTANCE.getComponent_Name();
		EReference COMPONENT__CHILDREN = eINSTANCE.getComponent_Children();
		EClass SERVICE_COMPONENT = eINSTANCE.getServiceComponent();
		EReference SERVICE_COMPONENT__OPERATIONS = eINSTANCE.getServiceComponent_Operations();
		/**
		 * No feature literals follow, since DatabaseComponent declares none.
		 */
		EClass DATABASE_COMPONENT = eINSTANCE.getDatabaseComponent();
		/**
		 * There is no OPERATION__STUBS literal either, matching the missing getter.
		 */
		EClass OPERATION = eINSTANCE.getOperation();
		EAttribute OPERATION__NAME = eINSTANCE.getOperation_Name();
		EAttribute OPERATION__UUID = eINSTANCE.getOperation_Uuid();
		EClass STUB = eINSTANCE.getStub();
		EAttribute STUB__UUID = eINSTANCE.getStub_Uuid();
		EAttribute STUB__NAME = eINSTANCE.getStub_Name();
		EAttribute STUB__DESCRIPTION = eINSTANCE.getStub_Description();
		EAttribute STUB__EXTERNAL_ID = eINSTANCE.getStub_ExternalId();
		EAttribute STUB__CREATED = eINSTANCE.getStub_Created();
		EAttribute STUB__CREATED_BY = eINSTANCE.getStub_CreatedBy();
		EAttribute STUB__UPDATED = eINSTANCE.getStub_Updated();
		EAttribute STUB__UPDATED_BY = eINSTANCE.getStub_UpdatedBy();
		EAttribute STUB__PUBLISHED = eINSTANCE.getStub_Published();
		EAttribute STUB__PUBLISHED_BY = eINSTANCE.getStub_PublishedBy();
		EReference STUB__INPUT_TAGS = eINSTANCE.getStub_InputTags();
		EReference STUB__BEHAVIOURS = eINSTANCE.getStub_Behaviours();
		EReference STUB__ENVIRONMENT_TASKS = eINSTANCE.getStub_EnvironmentTasks();
		EReference STUB__PROPERTIES = eINSTANCE.getStub_Properties();
		EReference STUB__EVENTS = eINSTANCE.getStub_Events();
		EAttribute STUB__OPERATION_IDS = eINSTANCE.getStub_OperationIds();
		EClass TAG = eINSTANCE.getTag();
		EAttribute TAG__NAME = eINSTANCE.getTag_Name();
		EAttribute TAG__VALUE = eINSTANCE.getTag_Value();
		EClass PROPERTY = eINSTANCE.getProperty();
		EAttribute PROPERTY__NAME = eINSTANCE.getProperty_Name();
		EAttribute PROPERTY__VALUE = eINSTANCE.getProperty_Value();
		EClass BEHAVIOUR = eINSTANCE.getBehaviour();
		EAttribute BEHAVIOUR__NAME = eINSTANCE.getBehaviour_Name();
		EAttribute BEHAVIOUR__TYPE = eINSTANCE.getBehaviour_Type();
		EAttribute BEHAVIOUR__DESCRIPTION = eINSTANCE.getBehaviour_Description();
		EReference BEHAVIOUR__PARAMETERS = eINSTANCE.getBehaviour_Parameters();
		EClass BEHAVIOUR_PARAMETER = eINSTANCE.getBehaviourParameter();
		EAttribute BEHAVIOUR_PARAMETER__NAME = eINSTANCE.getBehaviourParameter_Name();
		EAttribute BEHAVIOUR_PARAMETER__DESCRIPTION = eINSTANCE.getBehaviourParameter_Description();
		EAttribute BEHAVIOUR_PARAMETER__DEFAULT_VALUE = eINSTANCE.getBehaviourParameter_DefaultValue();
		EClass ENVIRONMENT_TASK = eINSTANCE.getEnvironmentTask();
		EAttribute ENVIRONMENT_TASK__NAME = eINSTANCE.getEnvironmentTask_Name();
		EAttribute ENVIRONMENT_TASK__RESOURCE_ID = eINSTANCE.getEnvironmentTask_ResourceId();
		EClass EVENT = eINSTANCE.getEvent();
		EAttribute EVENT__UUID = eINSTANCE.getEvent_Uuid();
		EAttribute EVENT__NAME = eINSTANCE.getEvent_Name();
		EReference EVENT__PASS_THROUGH = eINSTANCE.getEvent_PassThrough();
		EClass PASS_THROUGH = eINSTANCE.getPassThrough();
		EAttribute PASS_THROUGH__BEHAVIOUR = eINSTANCE.getPassThrough_Behaviour();
		EAttribute PASS_THROUGH__TRANSPORT_TYPE = eINSTANCE.getPassThrough_TransportType();
		EReference PASS_THROUGH__PROPERTIES = eINSTANCE.getPassThrough_Properties();
		EClass PASS_THROUGH_BEHAVIOUR_PROPERTIES = eINSTANCE.getPassThroughBehaviourProperties();
		EAttribute PASS_THROUGH_BEHAVIOUR_PROPERTIES__BEHAVIOUR = eINSTANCE.getPassThroughBehaviourProperties_Behaviour();
		EReference PASS_THROUGH_BEHAVIOUR_PROPERTIES__PROPERTIES = eINSTANCE.getPassThroughBehaviourProperties_Properties();
		/**
		 * Like the outer ID 19, it comes last, and it is the only EEnum among the literals.
		 */
		EEnum PASS_THROUGH_BEHAVIOUR = eINSTANCE.getPassThroughBehaviour();
	}

}
