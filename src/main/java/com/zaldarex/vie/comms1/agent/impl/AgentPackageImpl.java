/*
 * Builds and holds the agent model's metamodel: one EClass per model type with its attributes and
 * references, plus EEnums for State, PropertyType and MetricType. The static init runs a fixed
 * sequence. It obtains or constructs the package and forces the deployment package to initialise.
 * It then calls createPackageContents to make the classes and features, and
 * initializePackageContents to set names, types, bounds and supertypes. Finally it freezes the
 * package and registers it under the namespace URI. The class getters read fields that
 * createPackageContents fills, while the feature getters fetch features by position, so they
 * depend on the order in which features were created.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms1.agent.AgentError;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.AgentStatusContainer;
import com.zaldarex.vie.comms1.agent.BehaviourParameter;
import com.zaldarex.vie.comms1.agent.CloseProject;
import com.zaldarex.vie.comms1.agent.CloseWorkspace;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.CreateNewInstance;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.EngineStatusContainer;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.InstanceError;
import com.zaldarex.vie.comms1.agent.Instruction;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.MetricType;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.PropertyType;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;
import com.zaldarex.vie.comms1.agent.ResetMetrics;
import com.zaldarex.vie.comms1.agent.RunProject;
import com.zaldarex.vie.comms1.agent.SetProperties;
import com.zaldarex.vie.comms1.agent.StartTask;
import com.zaldarex.vie.comms1.agent.State;
import com.zaldarex.vie.comms1.agent.StopTask;
import com.zaldarex.vie.comms1.agent.SystemStats;
import com.zaldarex.vie.comms1.agent.Task;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class AgentPackageImpl extends EPackageImpl implements AgentPackage
{
	/**
	 * Creates an instance of the model <b>Package</b> for the package namespace URI; {@link #init init()} creates,
	 * initializes and registers it.
	 */
	private AgentPackageImpl()
	{
		// Passes the namespace URI and the shared factory. The base constructor binds that factory
		// to this package, which is what lets AgentFactoryImpl.getAgentPackage return it later.
		// Reading AgentFactory.eINSTANCE here runs AgentFactoryImpl.init if the interface has not
		// yet been initialised.
		super(eNS_URI, AgentFactory.eINSTANCE);
	}

	/**
	 * Each EClass field starts null and is filled by createPackageContents; the matching getter
	 * returns null before that call.
	 */
	private EClass agentStatusEClass = null;

	private EClass registrationDomainEClass = null;

	private EClass registrationEnvironmentEClass = null;

	private EClass systemStatsEClass = null;

	private EClass instanceEClass = null;

	/**
	 * Used as the type of Instance.deployedProject, whereas AgentError.deployedProject is a plain
	 * string attribute.
	 */
	private EClass deployedProjectEClass = null;

	private EClass engineInstanceStatusEClass = null;

	/**
	 * Also one of StartTask's two supertypes, linked in initializePackageContents.
	 */
	private EClass taskEClass = null;

	private EClass propertyEClass = null;

	private EClass metricEClass = null;

	private EClass behaviourParameterEClass = null;

	private EClass agentStatusContainerEClass = null;

	private EClass engineStatusContainerEClass = null;

	private EClass agentErrorEClass = null;

	private EClass instanceErrorEClass = null;

	private EClass instructionEClass = null;

	/**
	 * Has no features and serves as the supertype of all nine command classes.
	 */
	private EClass commandEClass = null;

	private EClass createNewInstanceEClass = null;

	private EClass deployProjectEClass = null;

	private EClass runProjectEClass = null;

	private EClass closeProjectEClass = null;

	private EClass closeWorkspaceEClass = null;

	/**
	 * The only class with two supertypes, Task and Command.
	 */
	private EClass startTaskEClass = null;

	private EClass stopTaskEClass = null;

	private EClass setPropertiesEClass = null;

	private EClass resetMetricsEClass = null;

	/**
	 * The three EEnum fields are likewise set in createPackageContents, but they receive their
	 * literals only in initializePackageContents.
	 */
	private EEnum stateEEnum = null;

	private EEnum propertyTypeEEnum = null;

	private EEnum metricTypeEEnum = null;

	/**
	 * Guards createPackageContents so that a second call does nothing. Otherwise the classes would
	 * be created again and the fields would point at the new copies.
	 */
	private boolean isCreated = false;

	/**
	 * Creates every class, feature and enum with its id but without names, types or supertypes.
	 * Those come from initializePackageContents, which must run after this method.
	 */
	public void createPackageContents()
	{
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		agentStatusEClass = createEClass(AGENT_STATUS);
		// Creation order fixes each feature's position in the class's own feature list: id is
		// position 0, host 1, httpPort 2 and so on. These are the indexes the getAgentStatus_
		// getters read.
		createEAttribute(agentStatusEClass, AGENT_STATUS__ID);
		createEAttribute(agentStatusEClass, AGENT_STATUS__HOST);
		createEAttribute(agentStatusEClass, AGENT_STATUS__HTTP_PORT);
		createEAttribute(agentStatusEClass, AGENT_STATUS__VERSION);
		createEAttribute(agentStatusEClass, AGENT_STATUS__IDENTIFIER_NAME);
		createEAttribute(agentStatusEClass, AGENT_STATUS__CONFIGURATION_LOCATION);
		// Map entries are modelled as a reference to a string-to-string entry class, and that is
		// what lets getConfigurationMetadata return an EMap.
		createEReference(agentStatusEClass, AGENT_STATUS__CONFIGURATION_METADATA);
		// Tags and capabilities are attributes with many values, that is, lists of plain strings
		// rather than contained objects.
		createEAttribute(agentStatusEClass, AGENT_STATUS__AGENT_TAGS);
		createEAttribute(agentStatusEClass, AGENT_STATUS__CAPABILITIES);
		createEReference(agentStatusEClass, AGENT_STATUS__DOMAINS);
		createEReference(agentStatusEClass, AGENT_STATUS__INSTANCES);
		createEReference(agentStatusEClass, AGENT_STATUS__SYSTEM_STATS);
		// agentState is position 12, the last of AgentStatus's thirteen features.
		createEAttribute(agentStatusEClass, AGENT_STATUS__AGENT_STATE);

		// Position 0 is the name and position 1 the contained environments.
		registrationDomainEClass = createEClass(REGISTRATION_DOMAIN);
		createEAttribute(registrationDomainEClass, REGISTRATION_DOMAIN__NAME);
		createEReference(registrationDomainEClass, REGISTRATION_DOMAIN__ENVIRONMENTS);

		registrationEnvironmentEClass = createEClass(REGISTRATION_ENVIRONMENT);
		createEAttribute(registrationEnvironmentEClass, REGISTRATION_ENVIRONMENT__NAME);

		// freeMemory is at 0 and loadAverage at 5; the getSystemStats_ getters rely on this order.
		systemStatsEClass = createEClass(SYSTEM_STATS);
		createEAttribute(systemStatsEClass, SYSTEM_STATS__FREE_MEMORY);
		createEAttribute(systemStatsEClass, SYSTEM_STATS__OS_NAME);
		createEAttribute(systemStatsEClass, SYSTEM_STATS__OS_VERSION);
		createEAttribute(systemStatsEClass, SYSTEM_STATS__ARCHITECTURE);
		createEAttribute(systemStatsEClass, SYSTEM_STATS__PROCESSORS);
		createEAttribute(systemStatsEClass, SYSTEM_STATS__LOAD_AVERAGE);

		// An Instance has uuid, name and deployedProject at positions 0 to 2.
		instanceEClass = createEClass(INSTANCE);
		createEAttribute(instanceEClass, INSTANCE__UUID);
		createEAttribute(instanceEClass, INSTANCE__NAME);
		createEReference(instanceEClass, INSTANCE__DEPLOYED_PROJECT);

		// Eight features, from deployString at 0 to deploymentJvmOptions at 7.
		deployedProjectEClass = createEClass(DEPLOYED_PROJECT);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__DEPLOY_STRING);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__DOMAIN);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__ENVIRONMENT);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__VERSION);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__UUID);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__NAME);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__DEDICATED_DEPLOYMENT);
		createEAttribute(deployedProjectEClass, DEPLOYED_PROJECT__DEPLOYMENT_JVM_OPTIONS);

		// uuid is at 0, name at 1 and tasks at 2; tasks holds objects of the same Task class that
		// StartTask extends.
		engineInstanceStatusEClass = createEClass(ENGINE_INSTANCE_STATUS);
		createEAttribute(engineInstanceStatusEClass, ENGINE_INSTANCE_STATUS__UUID);
		createEAttribute(engineInstanceStatusEClass, ENGINE_INSTANCE_STATUS__NAME);
		createEReference(engineInstanceStatusEClass, ENGINE_INSTANCE_STATUS__TASKS);

		// These nine features belong to Task alone. StartTask reaches them later through its
		// supertype link rather than receiving copies here.
		taskEClass = createEClass(TASK);
		createEAttribute(taskEClass, TASK__ID);
		createEAttribute(taskEClass, TASK__UUID);
		createEAttribute(taskEClass, TASK__NAME);
		createEAttribute(taskEClass, TASK__TASK_INSTANCE_ID);
		createEAttribute(taskEClass, TASK__GROUP);
		createEAttribute(taskEClass, TASK__SECURITY_TOKEN);
		// References start at position 6: properties at 6, metrics at 7 and behaviourParameters at
		// 8.
		createEReference(taskEClass, TASK__PROPERTIES);
		createEReference(taskEClass, TASK__METRICS);
		createEReference(taskEClass, TASK__BEHAVIOUR_PARAMETERS);

		// Property and Metric share the same three-feature layout of name, value and type, though
		// their type enums differ.
		propertyEClass = createEClass(PROPERTY);
		createEAttribute(propertyEClass, PROPERTY__NAME);
		createEAttribute(propertyEClass, PROPERTY__VALUE);
		createEAttribute(propertyEClass, PROPERTY__TYPE);

		metricEClass = createEClass(METRIC);
		createEAttribute(metricEClass, METRIC__NAME);
		createEAttribute(metricEClass, METRIC__VALUE);
		createEAttribute(metricEClass, METRIC__TYPE);

		// Three string attributes: behaviourName at 0, parameterName at 1 and parameterValue at 2.
		behaviourParameterEClass = createEClass(BEHAVIOUR_PARAMETER);
		createEAttribute(behaviourParameterEClass, BEHAVIOUR_PARAMETER__BEHAVIOUR_NAME);
		createEAttribute(behaviourParameterEClass, BEHAVIOUR_PARAMETER__PARAMETER_NAME);
		createEAttribute(behaviourParameterEClass, BEHAVIOUR_PARAMETER__PARAMETER_VALUE);

		// Each container class has a single reference at position 0 and nothing else.
		agentStatusContainerEClass = createEClass(AGENT_STATUS_CONTAINER);
		createEReference(agentStatusContainerEClass, AGENT_STATUS_CONTAINER__AGENT_STATUSES);

		engineStatusContainerEClass = createEClass(ENGINE_STATUS_CONTAINER);
		createEReference(engineStatusContainerEClass, ENGINE_STATUS_CONTAINER__ENGINE_STATUSES);

		// AgentError's six string attributes; AgentErrorImpl reads them through the AGENT_ERROR__
		// constants rather than by position.
		agentErrorEClass = createEClass(AGENT_ERROR);
		createEAttribute(agentErrorEClass, AGENT_ERROR__AGENT_UUID);
		createEAttribute(agentErrorEClass, AGENT_ERROR__DEPLOYED_PROJECT);
		createEAttribute(agentErrorEClass, AGENT_ERROR__INSTANCE_UUID);
		createEAttribute(agentErrorEClass, AGENT_ERROR__DOMAIN_NAME);
		createEAttribute(agentErrorEClass, AGENT_ERROR__ENVIRONMENT_NAME);
		createEAttribute(agentErrorEClass, AGENT_ERROR__ERROR_MESSAGE);

		// Four strings, from domainName at 0 to errorMessage at 3, with no reference to an agent
		// or instance.
		instanceErrorEClass = createEClass(INSTANCE_ERROR);
		createEAttribute(instanceErrorEClass, INSTANCE_ERROR__DOMAIN_NAME);
		createEAttribute(instanceErrorEClass, INSTANCE_ERROR__ENVIRONMENT_NAME);
		createEAttribute(instanceErrorEClass, INSTANCE_ERROR__TASK_INSTANCE_ID);
		createEAttribute(instanceErrorEClass, INSTANCE_ERROR__ERROR_MESSAGE);

		// commands at position 0 is Instruction's only feature. Its type, Command, is created on
		// the next line but only linked to it during initialisation.
		instructionEClass = createEClass(INSTRUCTION);
		createEReference(instructionEClass, INSTRUCTION__COMMANDS);

		// Created before its subclasses, though the supertype links themselves are added only in
		// initializePackageContents.
		commandEClass = createEClass(COMMAND);

		// instanceName is position 0 of this class's local list; inheriting from Command later
		// adds no features in front of it.
		createNewInstanceEClass = createEClass(CREATE_NEW_INSTANCE);
		createEAttribute(createNewInstanceEClass, CREATE_NEW_INSTANCE__INSTANCE_NAME);

		// DeployProject is the largest command, with fifteen features. envProperties at position
		// 12 is its only reference and sits between the database strings and the
		// dedicated-deployment flag.
		deployProjectEClass = createEClass(DEPLOY_PROJECT);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__INSTANCE_NAME);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__INSTANCE_UUID);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__PROJECT_URL);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DEPLOY_STRING);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DOMAIN);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__ENVIRONMENT);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__SOURCE_ENVIRONMENT);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__OVERRIDE_DB_VALUES);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DB_DRIVER);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DB_URL);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DB_USER);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DB_PASS);
		createEReference(deployProjectEClass, DEPLOY_PROJECT__ENV_PROPERTIES);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DEDICATED_DEPLOYMENT);
		createEAttribute(deployProjectEClass, DEPLOY_PROJECT__DEPLOYMENT_JVM_OPTIONS);

		// Five strings: instanceName 0, instanceUUID 1, projectURL 2, deployString 3 and
		// securityToken 4.
		runProjectEClass = createEClass(RUN_PROJECT);
		createEAttribute(runProjectEClass, RUN_PROJECT__INSTANCE_NAME);
		createEAttribute(runProjectEClass, RUN_PROJECT__INSTANCE_UUID);
		createEAttribute(runProjectEClass, RUN_PROJECT__PROJECT_URL);
		createEAttribute(runProjectEClass, RUN_PROJECT__DEPLOY_STRING);
		createEAttribute(runProjectEClass, RUN_PROJECT__SECURITY_TOKEN);

		// CloseProject gets a class but no features.
		closeProjectEClass = createEClass(CLOSE_PROJECT);

		// instanceName at 0 and deployString at 1.
		closeWorkspaceEClass = createEClass(CLOSE_WORKSPACE);
		createEAttribute(closeWorkspaceEClass, CLOSE_WORKSPACE__INSTANCE_NAME);
		createEAttribute(closeWorkspaceEClass, CLOSE_WORKSPACE__DEPLOY_STRING);

		// StartTask's own features start again at position 0 in its local list: instanceName 0,
		// environmentName 1 and events 2.
		startTaskEClass = createEClass(START_TASK);
		createEAttribute(startTaskEClass, START_TASK__INSTANCE_NAME);
		createEAttribute(startTaskEClass, START_TASK__ENVIRONMENT_NAME);
		createEReference(startTaskEClass, START_TASK__EVENTS);

		// StopTask has a single int feature, id.
		stopTaskEClass = createEClass(STOP_TASK);
		createEAttribute(stopTaskEClass, STOP_TASK__ID);

		// SetProperties and ResetMetrics both begin with an int taskId at position 0.
		setPropertiesEClass = createEClass(SET_PROPERTIES);
		createEAttribute(setPropertiesEClass, SET_PROPERTIES__TASK_ID);
		createEReference(setPropertiesEClass, SET_PROPERTIES__PROPERTIES);

		resetMetricsEClass = createEClass(RESET_METRICS);
		createEAttribute(resetMetricsEClass, RESET_METRICS__TASK_ID);
		// metricNames is made with createEAttribute, not createEReference, because it is a list of
		// strings rather than of objects.
		createEAttribute(resetMetricsEClass, RESET_METRICS__METRIC_NAMES);

		// The enums are created empty; their literals are added near the end of
		// initializePackageContents.
		stateEEnum = createEEnum(STATE);
		propertyTypeEEnum = createEEnum(PROPERTY_TYPE);
		metricTypeEEnum = createEEnum(METRIC_TYPE);	}

	/**
	 * The same one-shot guard as isCreated, here for initializePackageContents.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in what createPackageContents left blank. It sets the package name, prefix and URI,
	 * the supertypes, each class's Java interface and flags, and each feature's name, type, bounds
	 * and options. It then adds the enum literals and finally puts the package in a resource at
	 * its namespace URI. It reads the classes through the getters, so createPackageContents must
	 * already have run, or those getters return null.
	 */
	public void initializePackageContents()
	{
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		// The prefix and URI identify the package in serialised documents and in the global
		// package registry.
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		DeploymentPackage theDeploymentPackage = (DeploymentPackage) EPackage.Registry.INSTANCE
				.getEPackage(DeploymentPackage.eNS_URI);

		// Add supertypes to classes
		createNewInstanceEClass.getESuperTypes().add(this.getCommand());
		// The supertype links are what let a DeployProject, or any other command, go into
		// Instruction's commands list, whose type is Command.
		deployProjectEClass.getESuperTypes().add(this.getCommand());
		runProjectEClass.getESuperTypes().add(this.getCommand());
		closeProjectEClass.getESuperTypes().add(this.getCommand());
		closeWorkspaceEClass.getESuperTypes().add(this.getCommand());
		// StartTask gets two supertypes, with Task first. In its full feature list, Task's nine
		// features therefore come before StartTask's own three, and Command adds none.
		startTaskEClass.getESuperTypes().add(this.getTask());
		startTaskEClass.getESuperTypes().add(this.getCommand());
		stopTaskEClass.getESuperTypes().add(this.getCommand());
		setPropertiesEClass.getESuperTypes().add(this.getCommand());
		resetMetricsEClass.getESuperTypes().add(this.getCommand());

		// Initialize classes and features
		initEClass(agentStatusEClass, AgentStatus.class, "AgentStatus", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each initEAttribute call sets, in order: the type, the name, the default literal (null
		// here), the lower and upper bound, the owning Java interface, and then the flags. An
		// upper bound of 1 gives a single value and -1 gives a list.
		initEAttribute(getAgentStatus_Id(), ecorePackage.getEString(), "id", null, 0, 1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentStatus_Host(), ecorePackage.getEString(), "host", null, 0, 1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// httpPort is an EInt with no default literal, so an unset status reads 0.
		initEAttribute(getAgentStatus_HttpPort(), ecorePackage.getEInt(), "httpPort", null, 0, 1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentStatus_Version(), ecorePackage.getEString(), "version", null, 0, 1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentStatus_IdentifierName(), ecorePackage.getEString(), "identifierName", null, 0, 1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentStatus_ConfigurationLocation(), ecorePackage.getEString(), "configurationLocation", null, 0, 1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A composite reference with upper bound -1 and the string-to-string entry type. The
		// status owns its entries, and EMF presents them as an EMap keyed by string.
		initEReference(getAgentStatus_ConfigurationMetadata(), ecorePackage.getEStringToStringMapEntry(), null, "configurationMetadata", null, 0, -1, AgentStatus.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// IS_UNIQUE on a many-valued attribute means the list keeps each tag at most once.
		initEAttribute(getAgentStatus_AgentTags(), ecorePackage.getEString(), "agentTags", null, 0, -1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentStatus_Capabilities(), ecorePackage.getEString(), "capabilities", null, 0, -1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// IS_COMPOSITE makes each domain owned by its status, so adding a domain to another status
		// moves it out of this status's list.
		initEReference(getAgentStatus_Domains(), this.getRegistrationDomain(), null, "domains", null, 0, -1, AgentStatus.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getAgentStatus_Instances(), this.getInstance(), null, "instances", null, 0, -1, AgentStatus.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// A single contained SystemStats; setting a new one detaches the old one from this status.
		initEReference(getAgentStatus_SystemStats(), this.getSystemStats(), null, "systemStats", null, 0, 1, AgentStatus.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Typed by the package's own State enum rather than an Ecore type, so it converts through
		// AgentFactoryImpl's State methods when serialised.
		initEAttribute(getAgentStatus_AgentState(), this.getState(), "agentState", null, 0, 1, AgentStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(registrationDomainEClass, RegistrationDomain.class, "RegistrationDomain", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRegistrationDomain_Name(), ecorePackage.getEString(), "name", null, 0, 1, RegistrationDomain.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Environments are contained and ordered, so a domain's environment list keeps insertion
		// order.
		initEReference(getRegistrationDomain_Environments(), this.getRegistrationEnvironment(), null, "environments", null, 0, -1, RegistrationDomain.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// RegistrationEnvironment carries only its name.
		initEClass(registrationEnvironmentEClass, RegistrationEnvironment.class, "RegistrationEnvironment", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRegistrationEnvironment_Name(), ecorePackage.getEString(), "name", null, 0, 1, RegistrationEnvironment.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(systemStatsEClass, SystemStats.class, "SystemStats", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// freeMemory is an ELong and loadAverage below is an EDouble, mapping to the long and
		// double of SystemStats.
		initEAttribute(getSystemStats_FreeMemory(), ecorePackage.getELong(), "freeMemory", null, 0, 1, SystemStats.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSystemStats_OsName(), ecorePackage.getEString(), "osName", null, 0, 1, SystemStats.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSystemStats_OsVersion(), ecorePackage.getEString(), "osVersion", null, 0, 1, SystemStats.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSystemStats_Architecture(), ecorePackage.getEString(), "architecture", null, 0, 1, SystemStats.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// processors is an EInt, so it reads 0 until set.
		initEAttribute(getSystemStats_Processors(), ecorePackage.getEInt(), "processors", null, 0, 1, SystemStats.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSystemStats_LoadAverage(), ecorePackage.getEDouble(), "loadAverage", null, 0, 1, SystemStats.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(instanceEClass, Instance.class, "Instance", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// uuid is a plain string attribute. !IS_ID means EMF does not treat it as the object's
		// identifier for lookups or references.
		initEAttribute(getInstance_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Instance.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInstance_Name(), ecorePackage.getEString(), "name", null, 0, 1, Instance.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The upper bound is 1 here, so an Instance owns at most one DeployedProject.
		initEReference(getInstance_DeployedProject(), this.getDeployedProject(), null, "deployedProject", null, 0, 1, Instance.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(deployedProjectEClass, DeployedProject.class, "DeployedProject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDeployedProject_DeployString(), ecorePackage.getEString(), "deployString", null, 0, 1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployedProject_Domain(), ecorePackage.getEString(), "domain", null, 0, 1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployedProject_Environment(), ecorePackage.getEString(), "environment", null, 0, 1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployedProject_Version(), ecorePackage.getEString(), "version", null, 0, 1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployedProject_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployedProject_Name(), ecorePackage.getEString(), "name", null, 0, 1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployedProject_DedicatedDeployment(), ecorePackage.getEBoolean(), "dedicatedDeployment", null, 0, 1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// JVM options form a unique list of strings, so repeating an option does not add it twice.
		initEAttribute(getDeployedProject_DeploymentJvmOptions(), ecorePackage.getEString(), "deploymentJvmOptions", null, 0, -1, DeployedProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(engineInstanceStatusEClass, EngineInstanceStatus.class, "EngineInstanceStatus", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEngineInstanceStatus_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, EngineInstanceStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEngineInstanceStatus_Name(), ecorePackage.getEString(), "name", null, 0, 1, EngineInstanceStatus.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Engine statuses own their tasks, so a Task object can sit in only one engine status at a
		// time.
		initEReference(getEngineInstanceStatus_Tasks(), this.getTask(), null, "tasks", null, 0, -1, EngineInstanceStatus.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(taskEClass, Task.class, "Task", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Task.id is an EInt with no default literal, so it reads 0 until set.
		initEAttribute(getTask_Id(), ecorePackage.getEInt(), "id", null, 0, 1, Task.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTask_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Task.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTask_Name(), ecorePackage.getEString(), "name", null, 0, 1, Task.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTask_TaskInstanceId(), ecorePackage.getEString(), "taskInstanceId", null, 0, 1, Task.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTask_Group(), ecorePackage.getEString(), "group", null, 0, 1, Task.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTask_SecurityToken(), ecorePackage.getEString(), "securityToken", null, 0, 1, Task.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Properties, metrics and behaviour parameters are all contained, ordered lists of their
		// own classes.
		initEReference(getTask_Properties(), this.getProperty(), null, "properties", null, 0, -1, Task.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getTask_Metrics(), this.getMetric(), null, "metrics", null, 0, -1, Task.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getTask_BehaviourParameters(), this.getBehaviourParameter(), null, "behaviourParameters", null, 0, -1, Task.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(propertyEClass, Property.class, "Property", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProperty_Name(), ecorePackage.getEString(), "name", null, 0, 1, Property.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProperty_Value(), ecorePackage.getEString(), "value", null, 0, 1, Property.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Property.type uses PropertyType, while Metric.type below uses MetricType. The two enums
		// number their INTEGER and STRING literals differently.
		initEAttribute(getProperty_Type(), this.getPropertyType(), "type", null, 0, 1, Property.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(metricEClass, Metric.class, "Metric", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMetric_Name(), ecorePackage.getEString(), "name", null, 0, 1, Metric.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMetric_Value(), ecorePackage.getEString(), "value", null, 0, 1, Metric.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMetric_Type(), this.getMetricType(), "type", null, 0, 1, Metric.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(behaviourParameterEClass, BehaviourParameter.class, "BehaviourParameter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBehaviourParameter_BehaviourName(), ecorePackage.getEString(), "behaviourName", null, 0, 1, BehaviourParameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBehaviourParameter_ParameterName(), ecorePackage.getEString(), "parameterName", null, 0, 1, BehaviourParameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBehaviourParameter_ParameterValue(), ecorePackage.getEString(), "parameterValue", null, 0, 1, BehaviourParameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(agentStatusContainerEClass, AgentStatusContainer.class, "AgentStatusContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The container owns its agent statuses, so a whole set can be serialised as one root
		// object.
		initEReference(getAgentStatusContainer_AgentStatuses(), this.getAgentStatus(), null, "agentStatuses", null, 0, -1, AgentStatusContainer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(engineStatusContainerEClass, EngineStatusContainer.class, "EngineStatusContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The same pattern applies to engine statuses, owned by their container.
		initEReference(getEngineStatusContainer_EngineStatuses(), this.getEngineInstanceStatus(), null, "engineStatuses", null, 0, -1, EngineStatusContainer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(agentErrorEClass, AgentError.class, "AgentError", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAgentError_AgentUUID(), ecorePackage.getEString(), "agentUUID", null, 0, 1, AgentError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentError_DeployedProject(), ecorePackage.getEString(), "deployedProject", null, 0, 1, AgentError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentError_InstanceUUID(), ecorePackage.getEString(), "instanceUUID", null, 0, 1, AgentError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentError_DomainName(), ecorePackage.getEString(), "domainName", null, 0, 1, AgentError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentError_EnvironmentName(), ecorePackage.getEString(), "environmentName", null, 0, 1, AgentError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAgentError_ErrorMessage(), ecorePackage.getEString(), "errorMessage", null, 0, 1, AgentError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(instanceErrorEClass, InstanceError.class, "InstanceError", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInstanceError_DomainName(), ecorePackage.getEString(), "domainName", null, 0, 1, InstanceError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInstanceError_EnvironmentName(), ecorePackage.getEString(), "environmentName", null, 0, 1, InstanceError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInstanceError_TaskInstanceId(), ecorePackage.getEString(), "taskInstanceId", null, 0, 1, InstanceError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInstanceError_ErrorMessage(), ecorePackage.getEString(), "errorMessage", null, 0, 1, InstanceError.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(instructionEClass, Instruction.class, "Instruction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// commands is typed by the abstract Command. The list takes any of the nine command
		// classes but never a bare Command, which the factory cannot create.
		initEReference(getInstruction_Commands(), this.getCommand(), null, "commands", null, 0, -1, Instruction.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// IS_ABSTRACT marks Command as not instantiable, and it is the only class flagged this way
		// here.
		initEClass(commandEClass, Command.class, "Command", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(createNewInstanceEClass, CreateNewInstance.class, "CreateNewInstance", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCreateNewInstance_InstanceName(), ecorePackage.getEString(), "instanceName", null, 0, 1, CreateNewInstance.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(deployProjectEClass, DeployProject.class, "DeployProject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// DeployProject's features are initialised in the order they were created, and each getter
		// returns the feature at the matching index.
		initEAttribute(getDeployProject_InstanceName(), ecorePackage.getEString(), "instanceName", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_InstanceUUID(), ecorePackage.getEString(), "instanceUUID", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_ProjectURL(), ecorePackage.getEString(), "projectURL", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_DeployString(), ecorePackage.getEString(), "deployString", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_Domain(), ecorePackage.getEString(), "domain", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_Environment(), ecorePackage.getEString(), "environment", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_SourceEnvironment(), ecorePackage.getEString(), "sourceEnvironment", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// overrideDbValues, and dedicatedDeployment further down, are EBoolean attributes that
		// read false until set.
		initEAttribute(getDeployProject_OverrideDbValues(), ecorePackage.getEBoolean(), "overrideDbValues", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_DbDriver(), ecorePackage.getEString(), "dbDriver", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_DbUrl(), ecorePackage.getEString(), "dbUrl", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_DbUser(), ecorePackage.getEString(), "dbUser", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_DbPass(), ecorePackage.getEString(), "dbPass", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// envProperties reuses the Property class that Task and SetProperties also contain.
		initEReference(getDeployProject_EnvProperties(), this.getProperty(), null, "envProperties", null, 0, -1, DeployProject.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_DedicatedDeployment(), ecorePackage.getEBoolean(), "dedicatedDeployment", null, 0, 1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployProject_DeploymentJvmOptions(), ecorePackage.getEString(), "deploymentJvmOptions", null, 0, -1, DeployProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(runProjectEClass, RunProject.class, "RunProject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRunProject_InstanceName(), ecorePackage.getEString(), "instanceName", null, 0, 1, RunProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRunProject_InstanceUUID(), ecorePackage.getEString(), "instanceUUID", null, 0, 1, RunProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRunProject_ProjectURL(), ecorePackage.getEString(), "projectURL", null, 0, 1, RunProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRunProject_DeployString(), ecorePackage.getEString(), "deployString", null, 0, 1, RunProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// RunProject's securityToken is a separate attribute from Task.securityToken, which
		// StartTask gets through inheritance.
		initEAttribute(getRunProject_SecurityToken(), ecorePackage.getEString(), "securityToken", null, 0, 1, RunProject.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(closeProjectEClass, CloseProject.class, "CloseProject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(closeWorkspaceEClass, CloseWorkspace.class, "CloseWorkspace", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCloseWorkspace_InstanceName(), ecorePackage.getEString(), "instanceName", null, 0, 1, CloseWorkspace.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCloseWorkspace_DeployString(), ecorePackage.getEString(), "deployString", null, 0, 1, CloseWorkspace.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(startTaskEClass, StartTask.class, "StartTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// StartTask's own attributes only. Its Task features were already initialised on
		// taskEClass and are shared rather than repeated.
		initEAttribute(getStartTask_InstanceName(), ecorePackage.getEString(), "instanceName", null, 0, 1, StartTask.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStartTask_EnvironmentName(), ecorePackage.getEString(), "environmentName", null, 0, 1, StartTask.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The events type comes from the deployment package fetched from the registry at the start
		// of this method. init touches that package first so it is initialised before this lookup.
		initEReference(getStartTask_Events(), theDeploymentPackage.getEvent(), null, "events", null, 0, -1, StartTask.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// StopTask.id is an EInt distinct from Task.id, because StopTask is not a Task.
		initEClass(stopTaskEClass, StopTask.class, "StopTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStopTask_Id(), ecorePackage.getEInt(), "id", null, 0, 1, StopTask.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(setPropertiesEClass, SetProperties.class, "SetProperties", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// taskId is an EInt, so an unset SetProperties reads task id 0.
		initEAttribute(getSetProperties_TaskId(), ecorePackage.getEInt(), "taskId", null, 0, 1, SetProperties.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The properties are contained, so adding a Property taken from a Task moves it out of
		// that Task.
		initEReference(getSetProperties_Properties(), this.getProperty(), null, "properties", null, 0, -1, SetProperties.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(resetMetricsEClass, ResetMetrics.class, "ResetMetrics", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getResetMetrics_TaskId(), ecorePackage.getEInt(), "taskId", null, 0, 1, ResetMetrics.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// metricNames is a unique list of strings, so a given metric name appears only once.
		initEAttribute(getResetMetrics_MetricNames(), ecorePackage.getEString(), "metricNames", null, 0, -1, ResetMetrics.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Initialize enums and add enum literals
		initEEnum(stateEEnum, State.class, "State");
		// Literals are added in value order, OK 0 through DISCONNECTED 2, taking value, name and
		// literal from the Java enum constants.
		addEEnumLiteral(stateEEnum, State.OK);
		addEEnumLiteral(stateEEnum, State.WARNING);
		addEEnumLiteral(stateEEnum, State.DISCONNECTED);

		// initEEnum binds the EEnum to its Java enum class, so values read from text resolve to
		// those constants.
		initEEnum(propertyTypeEEnum, PropertyType.class, "PropertyType");
		// PropertyType lists STRING first, so its literal 0 is STRING, whereas MetricType below
		// starts with INTEGER.
		addEEnumLiteral(propertyTypeEEnum, PropertyType.STRING);
		addEEnumLiteral(propertyTypeEEnum, PropertyType.INTEGER);
		addEEnumLiteral(propertyTypeEEnum, PropertyType.BOOLEAN);

		initEEnum(metricTypeEEnum, MetricType.class, "MetricType");
		addEEnumLiteral(metricTypeEEnum, MetricType.INTEGER);
		addEEnumLiteral(metricTypeEEnum, MetricType.STRING);

		// Create resource
		createResource(eNS_URI);
	}

	@Override
	public EClass getAgentStatus()
	{
		return agentStatusEClass;
	}

	@Override
	public EAttribute getAgentStatus_Id()
	{
		// Position 0 because id was the first feature created for AgentStatus. Inserting a feature
		// earlier in createPackageContents would shift every index after it, and these getters
		// would then return the wrong feature or fail the cast.
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAgentStatus_Host()
	{
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAgentStatus_HttpPort()
	{
		// Index 2, httpPort, from the third createEAttribute call for AgentStatus.
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAgentStatus_Version()
	{
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAgentStatus_IdentifierName()
	{
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getAgentStatus_ConfigurationLocation()
	{
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getAgentStatus_ConfigurationMetadata()
	{
		// Cast to EReference rather than EAttribute because configurationMetadata was made with
		// createEReference; a mismatched cast would throw ClassCastException.
		return (EReference) agentStatusEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getAgentStatus_AgentTags()
	{
		// Index 7: agentTags follows the metadata reference at 6.
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getAgentStatus_Capabilities()
	{
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getAgentStatus_Domains()
	{
		// domains, instances and systemStats are references at 9, 10 and 11.
		return (EReference) agentStatusEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getAgentStatus_Instances()
	{
		return (EReference) agentStatusEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getAgentStatus_SystemStats()
	{
		return (EReference) agentStatusEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getAgentStatus_AgentState()
	{
		// Index 12, the final AgentStatus feature.
		return (EAttribute) agentStatusEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EClass getRegistrationDomain()
	{
		return registrationDomainEClass;
	}

	@Override
	public EAttribute getRegistrationDomain_Name()
	{
		// RegistrationDomain's name is at 0 and its environments at 1.
		return (EAttribute) registrationDomainEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRegistrationDomain_Environments()
	{
		return (EReference) registrationDomainEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRegistrationEnvironment()
	{
		return registrationEnvironmentEClass;
	}

	@Override
	public EAttribute getRegistrationEnvironment_Name()
	{
		// The only feature of RegistrationEnvironment.
		return (EAttribute) registrationEnvironmentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSystemStats()
	{
		return systemStatsEClass;
	}

	@Override
	public EAttribute getSystemStats_FreeMemory()
	{
		// SystemStats features sit at 0 to 5 in creation order: freeMemory, osName, osVersion,
		// architecture, processors and loadAverage.
		return (EAttribute) systemStatsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSystemStats_OsName()
	{
		return (EAttribute) systemStatsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getSystemStats_OsVersion()
	{
		return (EAttribute) systemStatsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getSystemStats_Architecture()
	{
		return (EAttribute) systemStatsEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getSystemStats_Processors()
	{
		return (EAttribute) systemStatsEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getSystemStats_LoadAverage()
	{
		return (EAttribute) systemStatsEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getInstance()
	{
		return instanceEClass;
	}

	@Override
	public EAttribute getInstance_Uuid()
	{
		return (EAttribute) instanceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getInstance_Name()
	{
		return (EAttribute) instanceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getInstance_DeployedProject()
	{
		// Index 2, after uuid and name; it is a containment reference.
		return (EReference) instanceEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getDeployedProject()
	{
		return deployedProjectEClass;
	}

	@Override
	public EAttribute getDeployedProject_DeployString()
	{
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDeployedProject_Domain()
	{
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDeployedProject_Environment()
	{
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDeployedProject_Version()
	{
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDeployedProject_Uuid()
	{
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDeployedProject_Name()
	{
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDeployedProject_DedicatedDeployment()
	{
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getDeployedProject_DeploymentJvmOptions()
	{
		// Index 7, the last of DeployedProject's eight features.
		return (EAttribute) deployedProjectEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getEngineInstanceStatus()
	{
		return engineInstanceStatusEClass;
	}

	@Override
	public EAttribute getEngineInstanceStatus_Uuid()
	{
		return (EAttribute) engineInstanceStatusEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEngineInstanceStatus_Name()
	{
		return (EAttribute) engineInstanceStatusEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getEngineInstanceStatus_Tasks()
	{
		// tasks is position 2 of EngineInstanceStatus.
		return (EReference) engineInstanceStatusEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getTask()
	{
		return taskEClass;
	}

	@Override
	public EAttribute getTask_Id()
	{
		// Task's local list runs from id at 0 to behaviourParameters at 8. StartTask's getters
		// index its own local list, which these positions do not affect.
		return (EAttribute) taskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTask_Uuid()
	{
		return (EAttribute) taskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTask_Name()
	{
		return (EAttribute) taskEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTask_TaskInstanceId()
	{
		return (EAttribute) taskEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTask_Group()
	{
		return (EAttribute) taskEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTask_SecurityToken()
	{
		return (EAttribute) taskEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getTask_Properties()
	{
		return (EReference) taskEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getTask_Metrics()
	{
		return (EReference) taskEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getTask_BehaviourParameters()
	{
		// Index 8, the last of Task's nine features.
		return (EReference) taskEClass.getEStructuralFeatures().get(8);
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
	public EAttribute getProperty_Type()
	{
		// Index 2 holds the PropertyType attribute.
		return (EAttribute) propertyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getMetric()
	{
		return metricEClass;
	}

	@Override
	public EAttribute getMetric_Name()
	{
		return (EAttribute) metricEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMetric_Value()
	{
		return (EAttribute) metricEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMetric_Type()
	{
		// Index 2 holds the MetricType attribute, the same layout as Property.
		return (EAttribute) metricEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getBehaviourParameter()
	{
		return behaviourParameterEClass;
	}

	@Override
	public EAttribute getBehaviourParameter_BehaviourName()
	{
		return (EAttribute) behaviourParameterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getBehaviourParameter_ParameterName()
	{
		return (EAttribute) behaviourParameterEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getBehaviourParameter_ParameterValue()
	{
		return (EAttribute) behaviourParameterEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getAgentStatusContainer()
	{
		return agentStatusContainerEClass;
	}

	@Override
	public EReference getAgentStatusContainer_AgentStatuses()
	{
		// The single reference of AgentStatusContainer, at position 0.
		return (EReference) agentStatusContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getEngineStatusContainer()
	{
		return engineStatusContainerEClass;
	}

	@Override
	public EReference getEngineStatusContainer_EngineStatuses()
	{
		return (EReference) engineStatusContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getAgentError()
	{
		return agentErrorEClass;
	}

	@Override
	public EAttribute getAgentError_AgentUUID()
	{
		// AgentError's features run from agentUUID at 0 to errorMessage at 5, in the same order as
		// its interface.
		return (EAttribute) agentErrorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAgentError_DeployedProject()
	{
		return (EAttribute) agentErrorEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAgentError_InstanceUUID()
	{
		return (EAttribute) agentErrorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAgentError_DomainName()
	{
		return (EAttribute) agentErrorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAgentError_EnvironmentName()
	{
		return (EAttribute) agentErrorEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getAgentError_ErrorMessage()
	{
		return (EAttribute) agentErrorEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getInstanceError()
	{
		return instanceErrorEClass;
	}

	@Override
	public EAttribute getInstanceError_DomainName()
	{
		return (EAttribute) instanceErrorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getInstanceError_EnvironmentName()
	{
		return (EAttribute) instanceErrorEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getInstanceError_TaskInstanceId()
	{
		return (EAttribute) instanceErrorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getInstanceError_ErrorMessage()
	{
		// errorMessage is index 3, the last of InstanceError's four strings.
		return (EAttribute) instanceErrorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getInstruction()
	{
		return instructionEClass;
	}

	@Override
	public EReference getInstruction_Commands()
	{
		// Position 0, the only feature of Instruction.
		return (EReference) instructionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getCommand()
	{
		// Command has no features, so only its EClass has a getter.
		return commandEClass;
	}

	@Override
	public EClass getCreateNewInstance()
	{
		return createNewInstanceEClass;
	}

	@Override
	public EAttribute getCreateNewInstance_InstanceName()
	{
		return (EAttribute) createNewInstanceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getDeployProject()
	{
		return deployProjectEClass;
	}

	@Override
	public EAttribute getDeployProject_InstanceName()
	{
		// DeployProject indexes run from instanceName at 0 to deploymentJvmOptions at 14.
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDeployProject_InstanceUUID()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDeployProject_ProjectURL()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDeployProject_DeployString()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDeployProject_Domain()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDeployProject_Environment()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDeployProject_SourceEnvironment()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getDeployProject_OverrideDbValues()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getDeployProject_DbDriver()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getDeployProject_DbUrl()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getDeployProject_DbUser()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getDeployProject_DbPass()
	{
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EReference getDeployProject_EnvProperties()
	{
		// Index 12 is the only reference among DeployProject's features, so the cast is to
		// EReference.
		return (EReference) deployProjectEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getDeployProject_DedicatedDeployment()
	{
		// Index 13 follows envProperties; dedicatedDeployment is an attribute again.
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getDeployProject_DeploymentJvmOptions()
	{
		// Index 14, the last DeployProject feature.
		return (EAttribute) deployProjectEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EClass getRunProject()
	{
		return runProjectEClass;
	}

	@Override
	public EAttribute getRunProject_InstanceName()
	{
		return (EAttribute) runProjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRunProject_InstanceUUID()
	{
		return (EAttribute) runProjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getRunProject_ProjectURL()
	{
		return (EAttribute) runProjectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getRunProject_DeployString()
	{
		return (EAttribute) runProjectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getRunProject_SecurityToken()
	{
		// securityToken is at index 4, the last of RunProject's five features.
		return (EAttribute) runProjectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getCloseProject()
	{
		// CloseProject has no features, so only its class getter exists.
		return closeProjectEClass;
	}

	@Override
	public EClass getCloseWorkspace()
	{
		return closeWorkspaceEClass;
	}

	@Override
	public EAttribute getCloseWorkspace_InstanceName()
	{
		// CloseWorkspace has instanceName at 0 and deployString at 1.
		return (EAttribute) closeWorkspaceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCloseWorkspace_DeployString()
	{
		return (EAttribute) closeWorkspaceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getStartTask()
	{
		return startTaskEClass;
	}

	@Override
	public EAttribute getStartTask_InstanceName()
	{
		// Index 0 of StartTask's own list, not of its full list, where Task's inherited features
		// come first.
		return (EAttribute) startTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStartTask_EnvironmentName()
	{
		return (EAttribute) startTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getStartTask_Events()
	{
		// events is at 2 and is typed by the deployment package's Event class.
		return (EReference) startTaskEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getStopTask()
	{
		return stopTaskEClass;
	}

	@Override
	public EAttribute getStopTask_Id()
	{
		// StopTask's only feature.
		return (EAttribute) stopTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSetProperties()
	{
		return setPropertiesEClass;
	}

	@Override
	public EAttribute getSetProperties_TaskId()
	{
		// taskId comes first in SetProperties and properties second.
		return (EAttribute) setPropertiesEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSetProperties_Properties()
	{
		return (EReference) setPropertiesEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getResetMetrics()
	{
		return resetMetricsEClass;
	}

	@Override
	public EAttribute getResetMetrics_TaskId()
	{
		return (EAttribute) resetMetricsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getResetMetrics_MetricNames()
	{
		// metricNames at 1 is an attribute list, so this cast is EAttribute even though the value
		// holds many strings.
		return (EAttribute) resetMetricsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getState()
	{
		// Enum getters return the EEnum field, whose literals exist once initializePackageContents
		// has run.
		return stateEEnum;
	}

	@Override
	public EEnum getPropertyType()
	{
		return propertyTypeEEnum;
	}

	@Override
	public EEnum getMetricType()
	{
		return metricTypeEEnum;
	}

	@Override
	public AgentFactory getAgentFactory()
	{
		// Returns the factory given to the constructor, which is AgentFactory.eINSTANCE.
		return (AgentFactory) getEFactoryInstance();
	}

	/**
	 * Static, so it records whether any init call has started in this class, not per instance.
	 */
	private static boolean isInited = false;

	/**
	 * Complete the initialization of the package and its meta-model. Later invocations return the registered package.
	 */
	public static AgentPackage init()
	{
		// Later calls skip all setup and return whatever the registry holds under the namespace
		// URI, which is this package once the first call has finished.
		if (isInited)
			return (AgentPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);

		// Obtain or create and register package
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// Reuses a registered AgentPackageImpl if one exists. Anything else under the URI, such as
		// a package descriptor, is replaced by the new package when it is registered at the end.
		AgentPackageImpl theAgentPackage = registered instanceof AgentPackageImpl ? (AgentPackageImpl) registered : new AgentPackageImpl();

		// Set before the contents are built, so a nested call made while setup is under way takes
		// the early return instead of starting over.
		isInited = true;

		// Initialize simple dependencies
		DeploymentPackage.eINSTANCE.eClass();

		// The deployment package was touched just above, so it is initialised before
		// initializePackageContents looks it up for StartTask.events. The next two calls must run
		// in this order: create makes the classes and features, then initialize names and types
		// them; swapped, initialize would work on null fields.
		theAgentPackage.createPackageContents();
		theAgentPackage.initializePackageContents();
		// freeze marks the metamodel as finished, which lets EMF cache lookups derived from it,
		// such as feature lists.
		theAgentPackage.freeze();

		// Registering last means the registry only ever sees a fully built package. This entry is
		// what both the early return above and AgentFactoryImpl.init read.
		EPackage.Registry.INSTANCE.put(eNS_URI, theAgentPackage);
		return theAgentPackage;
	}

} //AgentPackageImpl
