/*
 * Dispatches an agent model object to a typed caseXXX callback, chosen by its EClass, and returns
 * the first non-null answer. doSwitch(EObject) reads the object's own class. doSwitch(EClass,
 * EObject) climbs the first-supertype chain until it reaches a class owned by the agent package.
 * doSwitch(int, EObject) then picks the branch for that classifier ID, which tries the most
 * specific case, then any supertype cases, then defaultCase. Every callback here returns null, so
 * subclasses override only what they need, and a plain AgentSwitch returns null for any input.
 */
package com.zaldarex.vie.comms1.agent.util;

import com.zaldarex.vie.comms1.agent.AgentError;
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
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;
import com.zaldarex.vie.comms1.agent.ResetMetrics;
import com.zaldarex.vie.comms1.agent.RunProject;
import com.zaldarex.vie.comms1.agent.SetProperties;
import com.zaldarex.vie.comms1.agent.StartTask;
import com.zaldarex.vie.comms1.agent.StopTask;
import com.zaldarex.vie.comms1.agent.SystemStats;
import com.zaldarex.vie.comms1.agent.Task;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy: {@link #doSwitch(EObject) doSwitch(object)} calls the
 * <code>caseXXX</code> method for each class of the model, starting with the actual class of the object and proceeding
 * up the inheritance hierarchy until a non-null result is returned, which is the result of the switch.
 */
public class AgentSwitch<T> {
	/**
	 * Static, so every switch shares it. The first constructor call sets it from
	 * AgentPackage.eINSTANCE, and doSwitch compares it by identity to tell whether an EClass
	 * belongs to this model.
	 */
	protected static AgentPackage modelPackage;

	public AgentSwitch() {
		// Later constructor calls find the field already set and leave it unchanged.
		if (modelPackage == null) {
			modelPackage = AgentPackage.eINSTANCE;
		}
	}

	/**
	 * Starts from the object's own class so that dispatch begins at its most specific type; a null
	 * argument throws NullPointerException at eClass().
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * A class from another package is replaced by its first supertype only, and any further
	 * supertypes are ignored. A class with no supertype ends at defaultCase. For example, a class
	 * defined elsewhere whose first supertype is Task reaches the TASK branch and gets caseTask.
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		// Identity comparison with the shared package instance; any EClass contained elsewhere
		// takes the else branch.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Chooses the branch for the classifier ID and casts the object to the matching interface; an
	 * ID with no branch goes straight to defaultCase.
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			// Classes with no model supertype listed in their branch try only their own case and
			// then defaultCase.
			case AgentPackage.AGENT_STATUS: {
				AgentStatus agentStatus = (AgentStatus) theEObject;
				T result = caseAgentStatus(agentStatus);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.REGISTRATION_DOMAIN: {
				RegistrationDomain registrationDomain = (RegistrationDomain) theEObject;
				T result = caseRegistrationDomain(registrationDomain);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.REGISTRATION_ENVIRONMENT: {
				RegistrationEnvironment registrationEnvironment = (RegistrationEnvironment) theEObject;
				T result = caseRegistrationEnvironment(registrationEnvironment);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.SYSTEM_STATS: {
				SystemStats systemStats = (SystemStats) theEObject;
				T result = caseSystemStats(systemStats);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.INSTANCE: {
				Instance instance = (Instance) theEObject;
				T result = caseInstance(instance);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.DEPLOYED_PROJECT: {
				DeployedProject deployedProject = (DeployedProject) theEObject;
				T result = caseDeployedProject(deployedProject);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.ENGINE_INSTANCE_STATUS: {
				EngineInstanceStatus engineInstanceStatus = (EngineInstanceStatus) theEObject;
				T result = caseEngineInstanceStatus(engineInstanceStatus);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.TASK: {
				Task task = (Task) theEObject;
				T result = caseTask(task);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.PROPERTY: {
				Property property = (Property) theEObject;
				T result = caseProperty(property);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.METRIC: {
				Metric metric = (Metric) theEObject;
				T result = caseMetric(metric);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.BEHAVIOUR_PARAMETER: {
				BehaviourParameter behaviourParameter = (BehaviourParameter) theEObject;
				T result = caseBehaviourParameter(behaviourParameter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.AGENT_STATUS_CONTAINER: {
				AgentStatusContainer agentStatusContainer = (AgentStatusContainer) theEObject;
				T result = caseAgentStatusContainer(agentStatusContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.ENGINE_STATUS_CONTAINER: {
				EngineStatusContainer engineStatusContainer = (EngineStatusContainer) theEObject;
				T result = caseEngineStatusContainer(engineStatusContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.AGENT_ERROR: {
				AgentError agentError = (AgentError) theEObject;
				T result = caseAgentError(agentError);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.INSTANCE_ERROR: {
				InstanceError instanceError = (InstanceError) theEObject;
				T result = caseInstanceError(instanceError);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.INSTRUCTION: {
				Instruction instruction = (Instruction) theEObject;
				T result = caseInstruction(instruction);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.COMMAND: {
				Command command = (Command) theEObject;
				T result = caseCommand(command);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Command subtypes fall back to caseCommand when their own case gives null, so a
			// switch that overrides only caseCommand still answers for a CreateNewInstance.
			case AgentPackage.CREATE_NEW_INSTANCE: {
				CreateNewInstance createNewInstance = (CreateNewInstance) theEObject;
				T result = caseCreateNewInstance(createNewInstance);
				if (result == null) result = caseCommand(createNewInstance);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.DEPLOY_PROJECT: {
				DeployProject deployProject = (DeployProject) theEObject;
				T result = caseDeployProject(deployProject);
				if (result == null) result = caseCommand(deployProject);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.RUN_PROJECT: {
				RunProject runProject = (RunProject) theEObject;
				T result = caseRunProject(runProject);
				if (result == null) result = caseCommand(runProject);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.CLOSE_PROJECT: {
				CloseProject closeProject = (CloseProject) theEObject;
				T result = caseCloseProject(closeProject);
				if (result == null) result = caseCommand(closeProject);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.CLOSE_WORKSPACE: {
				CloseWorkspace closeWorkspace = (CloseWorkspace) theEObject;
				T result = caseCloseWorkspace(closeWorkspace);
				if (result == null) result = caseCommand(closeWorkspace);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Two fallbacks, tried in this order. If caseStartTask returns null, caseTask returns
			// "t" and caseCommand returns "c", the switch yields "t", and caseCommand is never
			// called.
			case AgentPackage.START_TASK: {
				StartTask startTask = (StartTask) theEObject;
				T result = caseStartTask(startTask);
				if (result == null) result = caseTask(startTask);
				if (result == null) result = caseCommand(startTask);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.STOP_TASK: {
				StopTask stopTask = (StopTask) theEObject;
				T result = caseStopTask(stopTask);
				if (result == null) result = caseCommand(stopTask);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.SET_PROPERTIES: {
				SetProperties setProperties = (SetProperties) theEObject;
				T result = caseSetProperties(setProperties);
				if (result == null) result = caseCommand(setProperties);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AgentPackage.RESET_METRICS: {
				ResetMetrics resetMetrics = (ResetMetrics) theEObject;
				T result = caseResetMetrics(resetMetrics);
				if (result == null) result = caseCommand(resetMetrics);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Reached for any classifier ID not listed above.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returning null means "no answer", so doSwitch moves to the next fallback; a subclass
	 * overrides this to handle AgentStatus.
	 */
	public T caseAgentStatus(AgentStatus object) {
		return null;
	}

	public T caseRegistrationDomain(RegistrationDomain object) {
		return null;
	}

	public T caseRegistrationEnvironment(RegistrationEnvironment object) {
		return null;
	}

	public T caseSystemStats(SystemStats object) {
		return null;
	}

	public T caseInstance(Instance object) {
		return null;
	}

	public T caseDeployedProject(DeployedProject object) {
		return null;
	}

	public T caseEngineInstanceStatus(EngineInstanceStatus object) {
		return null;
	}

	/**
	 * Also the first fallback for StartTask objects, so an override here sees them whenever
	 * caseStartTask returns null.
	 */
	public T caseTask(Task object) {
		return null;
	}

	public T caseProperty(Property object) {
		return null;
	}

	public T caseMetric(Metric object) {
		return null;
	}

	public T caseBehaviourParameter(BehaviourParameter object) {
		return null;
	}

	public T caseAgentStatusContainer(AgentStatusContainer object) {
		return null;
	}

	public T caseEngineStatusContainer(EngineStatusContainer object) {
		return null;
	}

	public T caseAgentError(AgentError object) {
		return null;
	}

	public T caseInstanceError(InstanceError object) {
		return null;
	}

	public T caseInstruction(Instruction object) {
		return null;
	}

	/**
	 * Fallback for every command type with a branch above. An override here receives
	 * CreateNewInstance, DeployProject, RunProject, CloseProject, CloseWorkspace, StartTask,
	 * StopTask, SetProperties and ResetMetrics objects whose own case returned null. For a
	 * StartTask, caseTask must also have returned null. Plain Command objects arrive here too.
	 */
	public T caseCommand(Command object) {
		return null;
	}

	public T caseCreateNewInstance(CreateNewInstance object) {
		return null;
	}

	public T caseDeployProject(DeployProject object) {
		return null;
	}

	public T caseRunProject(RunProject object) {
		return null;
	}

	public T caseCloseProject(CloseProject object) {
		return null;
	}

	public T caseCloseWorkspace(CloseWorkspace object) {
		return null;
	}

	public T caseStartTask(StartTask object) {
		return null;
	}

	public T caseStopTask(StopTask object) {
		return null;
	}

	public T caseSetProperties(SetProperties object) {
		return null;
	}

	public T caseResetMetrics(ResetMetrics object) {
		return null;
	}

	/**
	 * The last step of every branch and the result for classes outside the model with no
	 * supertype. Its null is what doSwitch returns when nothing answers, so overriding it supplies
	 * a fallback for any object no case handled.
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //AgentSwitch
