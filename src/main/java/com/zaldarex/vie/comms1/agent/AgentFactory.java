/*
 * Factory interface with one create method per concrete class of the agent model. Each method
 * returns a new, empty object of that class. The abstract Command type has no create method.
 */
package com.zaldarex.vie.comms1.agent;

import com.zaldarex.vie.comms1.agent.impl.AgentFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface AgentFactory extends EFactory {

	/**
	 * Set when the interface is first initialised, by AgentFactoryImpl.init. That method reuses a
	 * factory already registered for the package's namespace URI, or else builds a new
	 * AgentFactoryImpl.
	 */
	AgentFactory eINSTANCE = AgentFactoryImpl.init();

	AgentStatus createAgentStatus();

	RegistrationDomain createRegistrationDomain();

	RegistrationEnvironment createRegistrationEnvironment();

	SystemStats createSystemStats();

	Instance createInstance();

	DeployedProject createDeployedProject();

	EngineInstanceStatus createEngineInstanceStatus();

	Task createTask();

	Property createProperty();

	Metric createMetric();

	BehaviourParameter createBehaviourParameter();

	AgentStatusContainer createAgentStatusContainer();

	EngineStatusContainer createEngineStatusContainer();

	AgentError createAgentError();

	InstanceError createInstanceError();

	Instruction createInstruction();

	CreateNewInstance createCreateNewInstance();

	DeployProject createDeployProject();

	RunProject createRunProject();

	CloseProject createCloseProject();

	CloseWorkspace createCloseWorkspace();

	StartTask createStartTask();

	StopTask createStopTask();

	SetProperties createSetProperties();

	ResetMetrics createResetMetrics();

	AgentPackage getAgentPackage();

} // AgentFactory
