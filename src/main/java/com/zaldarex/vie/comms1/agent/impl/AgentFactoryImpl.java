/*
 * Builds objects of the agent model. init returns the factory registered for the package's
 * namespace URI, or a new one. create dispatches on a class's classifier id to one create method
 * per concrete class. The string methods turn State, PropertyType and MetricType values to and
 * from their literals when models are loaded or saved. Each create method returns a fresh
 * implementation object. The abstract Command class has no case, so create rejects it, and
 * getAgentPackage returns the package this factory was bound to.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentError;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.AgentStatusContainer;
import com.zaldarex.vie.comms1.agent.BehaviourParameter;
import com.zaldarex.vie.comms1.agent.CloseProject;
import com.zaldarex.vie.comms1.agent.CloseWorkspace;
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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class AgentFactoryImpl extends EFactoryImpl implements AgentFactory
{
	/**
	 * Creates the default factory implementation, or returns the one registered for the package.
	 */
	public static AgentFactory init()
	{
		// Any exception from the registry lookup is logged through EcorePlugin rather than thrown,
		// and the method falls through to building a plain factory.
		try
		{
			// The registry returns the factory of a package already registered under the namespace
			// URI, so calling init again hands back that factory instead of making another.
			AgentFactory theAgentFactory = (AgentFactory) EPackage.Registry.INSTANCE.getEFactory(AgentPackage.eNS_URI);
			if (theAgentFactory != null)
				return theAgentFactory;
		}
		catch (Exception exception)
		{
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when the registry has no factory for the URI or when the lookup threw.
		return new AgentFactoryImpl();
	}

	/**
	 * Builds an unbound factory; getAgentPackage returns null until a package is constructed with
	 * it.
	 */
	public AgentFactoryImpl()
	{
		super();
	}

	/**
	 * Dispatches on the classifier id the package gave the class. For example, an EClass whose id
	 * is AgentPackage.TASK yields a new TaskImpl. Command has no case because it is abstract, so
	 * it ends in the exception below, as does any id not listed.
	 */
	@Override
	public EObject create(EClass eClass)
	{
		switch (eClass.getClassifierID())
		{
			case AgentPackage.AGENT_STATUS:
				return createAgentStatus();
			case AgentPackage.REGISTRATION_DOMAIN:
				return createRegistrationDomain();
			case AgentPackage.REGISTRATION_ENVIRONMENT:
				return createRegistrationEnvironment();
			case AgentPackage.SYSTEM_STATS:
				return createSystemStats();
			case AgentPackage.INSTANCE:
				return createInstance();
			case AgentPackage.DEPLOYED_PROJECT:
				return createDeployedProject();
			case AgentPackage.ENGINE_INSTANCE_STATUS:
				return createEngineInstanceStatus();
			case AgentPackage.TASK:
				return createTask();
			case AgentPackage.PROPERTY:
				return createProperty();
			case AgentPackage.METRIC:
				return createMetric();
			case AgentPackage.BEHAVIOUR_PARAMETER:
				return createBehaviourParameter();
			case AgentPackage.AGENT_STATUS_CONTAINER:
				return createAgentStatusContainer();
			case AgentPackage.ENGINE_STATUS_CONTAINER:
				return createEngineStatusContainer();
			case AgentPackage.AGENT_ERROR:
				return createAgentError();
			case AgentPackage.INSTANCE_ERROR:
				return createInstanceError();
			case AgentPackage.INSTRUCTION:
				return createInstruction();
			case AgentPackage.CREATE_NEW_INSTANCE:
				return createCreateNewInstance();
			case AgentPackage.DEPLOY_PROJECT:
				return createDeployProject();
			case AgentPackage.RUN_PROJECT:
				return createRunProject();
			case AgentPackage.CLOSE_PROJECT:
				return createCloseProject();
			case AgentPackage.CLOSE_WORKSPACE:
				return createCloseWorkspace();
			case AgentPackage.START_TASK:
				return createStartTask();
			case AgentPackage.STOP_TASK:
				return createStopTask();
			case AgentPackage.SET_PROPERTIES:
				return createSetProperties();
			case AgentPackage.RESET_METRICS:
				return createResetMetrics();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Called when a State, PropertyType or MetricType value is read from text, as when a
	 * serialised model is loaded. These three enum data types are the only ones handled, and any
	 * other data type throws.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue)
	{
		switch (eDataType.getClassifierID())
		{
			case AgentPackage.STATE:
				return createStateFromString(eDataType, initialValue);
			case AgentPackage.PROPERTY_TYPE:
				return createPropertyTypeFromString(eDataType, initialValue);
			case AgentPackage.METRIC_TYPE:
				return createMetricTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each of the three enums returns its literal from toString, so State.WARNING becomes
	 * "WARNING". A null value stays null rather than becoming the text "null".
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		switch (eDataType.getClassifierID())
		{
			case AgentPackage.STATE:
			case AgentPackage.PROPERTY_TYPE:
			case AgentPackage.METRIC_TYPE:
				return instanceValue == null ? null : instanceValue.toString();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Public, so callers can parse a State literal directly; eDataType is used only in the error
	 * message.
	 */
	public State createStateFromString(EDataType eDataType, String initialValue)
	{
		// State.get matches the exact literal. "OK" gives State.OK, while "ok", an unknown word or
		// null gives null and so the exception below.
		State result = State.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	/**
	 * Same pattern as createStateFromString: "BOOLEAN" gives PropertyType.BOOLEAN, and any other
	 * text throws IllegalArgumentException naming the value and the data type.
	 */
	public PropertyType createPropertyTypeFromString(EDataType eDataType, String initialValue)
	{
		PropertyType result = PropertyType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	/**
	 * Only "INTEGER" and "STRING" are accepted; for example, "DOUBLE" fails the lookup and throws.
	 */
	public MetricType createMetricTypeFromString(EDataType eDataType, String initialValue)
	{
		MetricType result = MetricType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	/**
	 * Each create method returns a new implementation object with no container; its features hold
	 * their defaults until set.
	 */
	@Override
	public AgentStatus createAgentStatus()
	{
		return new AgentStatusImpl();
	}

	@Override
	public RegistrationDomain createRegistrationDomain()
	{
		return new RegistrationDomainImpl();
	}

	@Override
	public RegistrationEnvironment createRegistrationEnvironment()
	{
		return new RegistrationEnvironmentImpl();
	}

	@Override
	public SystemStats createSystemStats()
	{
		return new SystemStatsImpl();
	}

	@Override
	public Instance createInstance()
	{
		return new InstanceImpl();
	}

	@Override
	public DeployedProject createDeployedProject()
	{
		return new DeployedProjectImpl();
	}

	@Override
	public EngineInstanceStatus createEngineInstanceStatus()
	{
		return new EngineInstanceStatusImpl();
	}

	@Override
	public Task createTask()
	{
		return new TaskImpl();
	}

	@Override
	public Property createProperty()
	{
		return new PropertyImpl();
	}

	@Override
	public Metric createMetric()
	{
		return new MetricImpl();
	}

	@Override
	public BehaviourParameter createBehaviourParameter()
	{
		return new BehaviourParameterImpl();
	}

	@Override
	public AgentStatusContainer createAgentStatusContainer()
	{
		return new AgentStatusContainerImpl();
	}

	@Override
	public EngineStatusContainer createEngineStatusContainer()
	{
		return new EngineStatusContainerImpl();
	}

	@Override
	public AgentError createAgentError()
	{
		return new AgentErrorImpl();
	}

	@Override
	public InstanceError createInstanceError()
	{
		return new InstanceErrorImpl();
	}

	@Override
	public Instruction createInstruction()
	{
		return new InstructionImpl();
	}

	@Override
	public CreateNewInstance createCreateNewInstance()
	{
		return new CreateNewInstanceImpl();
	}

	@Override
	public DeployProject createDeployProject()
	{
		return new DeployProjectImpl();
	}

	@Override
	public RunProject createRunProject()
	{
		return new RunProjectImpl();
	}

	@Override
	public CloseProject createCloseProject()
	{
		return new CloseProjectImpl();
	}

	@Override
	public CloseWorkspace createCloseWorkspace()
	{
		return new CloseWorkspaceImpl();
	}

	/**
	 * StartTaskImpl is both a Task and a Command, so the result can be placed in an Instruction's
	 * command list.
	 */
	@Override
	public StartTask createStartTask()
	{
		return new StartTaskImpl();
	}

	@Override
	public StopTask createStopTask()
	{
		return new StopTaskImpl();
	}

	@Override
	public SetProperties createSetProperties()
	{
		return new SetPropertiesImpl();
	}

	@Override
	public ResetMetrics createResetMetrics()
	{
		return new ResetMetricsImpl();
	}

	/**
	 * Casts the package bound to this factory. If the factory came from the fallback path in init
	 * and no package was built with it, the result is null.
	 */
	@Override
	public AgentPackage getAgentPackage()
	{
		return (AgentPackage) getEPackage();
	}

} //AgentFactoryImpl
