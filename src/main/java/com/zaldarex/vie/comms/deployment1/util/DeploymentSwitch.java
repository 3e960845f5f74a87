/*
 * Dispatches on the model class of an EMF object to the matching case method, falling back to
 * parent types and finally to defaultCase. The public doSwitch takes the object's EClass. The
 * class-level overload either maps a class of this package to its classifier ID or climbs to the
 * first supertype, and the int overload runs the case chain. Every case method and defaultCase
 * return null here, so subclasses override the ones they need and choose the result type T.
 */
package com.zaldarex.vie.comms.deployment1.util;

import com.zaldarex.vie.comms.deployment1.Behaviour;
import com.zaldarex.vie.comms.deployment1.BehaviourParameter;
import com.zaldarex.vie.comms.deployment1.Component;
import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Domain;
import com.zaldarex.vie.comms.deployment1.Environment;
import com.zaldarex.vie.comms.deployment1.EnvironmentTask;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.PassThrough;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviourProperties;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ProjectMetadataContainer;
import com.zaldarex.vie.comms.deployment1.Property;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.Stubable;
import com.zaldarex.vie.comms.deployment1.Tag;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy: {@link #doSwitch(EObject) doSwitch(object)} calls the
 * <code>caseXXX</code> method for each class of the model, starting with the actual class of the object and proceeding
 * up the inheritance hierarchy until a non-null result is returned, which is the result of the switch.
 */
public class DeploymentSwitch<T> {
	/**
	 * Shared by all instances and set once, by the first constructor call, to the package
	 * singleton; the class check in doSwitch compares against it by identity.
	 */
	protected static DeploymentPackage modelPackage;

	public DeploymentSwitch() {
		// Because of the null check, later instances reuse the value already stored instead of
		// reading eINSTANCE again.
		if (modelPackage == null) {
			modelPackage = DeploymentPackage.eINSTANCE;
		}
	}

	/**
	 * Entry point for callers; theEObject must not be null, as its eClass() is called right away.
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected T doSwitch(EClass theEClass, EObject theEObject) {
		// Identity comparison: only classes whose container is this exact package object take the
		// ID switch. Classes from any other package, such as a subclass defined elsewhere, fall
		// through to the supertype walk.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			// Only the first supertype is followed, so a class whose first parent is outside this
			// package keeps climbing, and one with no supertypes at all ends in defaultCase; for
			// example, a foreign class with no parents returns defaultCase(theEObject).
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * The ID must be one of DeploymentPackage's classifier constants. Each case casts to the
	 * matching interface and tries case methods from the most specific type upward, stopping at
	 * the first non-null result.
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case DeploymentPackage.PROJECT_METADATA_CONTAINER: {
				ProjectMetadataContainer projectMetadataContainer = (ProjectMetadataContainer) theEObject;
				T result = caseProjectMetadataContainer(projectMetadataContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.PROJECT_METADATA: {
				ProjectMetadata projectMetadata = (ProjectMetadata) theEObject;
				T result = caseProjectMetadata(projectMetadata);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.PROJECT_DETAILS: {
				ProjectDetails projectDetails = (ProjectDetails) theEObject;
				T result = caseProjectDetails(projectDetails);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.DOMAIN: {
				Domain domain = (Domain) theEObject;
				T result = caseDomain(domain);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.ENVIRONMENT: {
				Environment environment = (Environment) theEObject;
				T result = caseEnvironment(environment);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.STUBABLE: {
				Stubable stubable = (Stubable) theEObject;
				T result = caseStubable(stubable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// A Component is also a Stubable, so caseStubable is tried when caseComponent gives
			// null.
			case DeploymentPackage.COMPONENT: {
				Component component = (Component) theEObject;
				T result = caseComponent(component);
				if (result == null) result = caseStubable(component);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// For a ServiceComponent the order is caseServiceComponent, caseComponent,
			// caseStubable, then defaultCase; a subclass that overrides only caseComponent to
			// return "c" gets "c" back here.
			case DeploymentPackage.SERVICE_COMPONENT: {
				ServiceComponent serviceComponent = (ServiceComponent) theEObject;
				T result = caseServiceComponent(serviceComponent);
				if (result == null) result = caseComponent(serviceComponent);
				if (result == null) result = caseStubable(serviceComponent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// DatabaseComponent follows the same three-step chain as ServiceComponent before
			// defaultCase.
			case DeploymentPackage.DATABASE_COMPONENT: {
				DatabaseComponent databaseComponent = (DatabaseComponent) theEObject;
				T result = caseDatabaseComponent(databaseComponent);
				if (result == null) result = caseComponent(databaseComponent);
				if (result == null) result = caseStubable(databaseComponent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Operation skips caseComponent: its chain is caseOperation, then caseStubable,
			// matching OperationImpl extending StubableImpl.
			case DeploymentPackage.OPERATION: {
				Operation operation = (Operation) theEObject;
				T result = caseOperation(operation);
				if (result == null) result = caseStubable(operation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Stub itself is not a Stubable, so only caseStub is tried before defaultCase.
			case DeploymentPackage.STUB: {
				Stub stub = (Stub) theEObject;
				T result = caseStub(stub);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.TAG: {
				Tag tag = (Tag) theEObject;
				T result = caseTag(tag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.PROPERTY: {
				Property property = (Property) theEObject;
				T result = caseProperty(property);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.BEHAVIOUR: {
				Behaviour behaviour = (Behaviour) theEObject;
				T result = caseBehaviour(behaviour);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.BEHAVIOUR_PARAMETER: {
				BehaviourParameter behaviourParameter = (BehaviourParameter) theEObject;
				T result = caseBehaviourParameter(behaviourParameter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.ENVIRONMENT_TASK: {
				EnvironmentTask environmentTask = (EnvironmentTask) theEObject;
				T result = caseEnvironmentTask(environmentTask);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.EVENT: {
				Event event = (Event) theEObject;
				T result = caseEvent(event);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.PASS_THROUGH: {
				PassThrough passThrough = (PassThrough) theEObject;
				T result = casePassThrough(passThrough);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DeploymentPackage.PASS_THROUGH_BEHAVIOUR_PROPERTIES: {
				PassThroughBehaviourProperties passThroughBehaviourProperties = (PassThroughBehaviourProperties) theEObject;
				T result = casePassThroughBehaviourProperties(passThroughBehaviourProperties);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// IDs with no case here, including any that the package does not define, go straight
			// to defaultCase.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Each caseXXX method returns null, meaning not handled, so dispatch moves on to the next type
	 * up. Override it to return a non-null T for that type.
	 */
	public T caseProjectMetadataContainer(ProjectMetadataContainer object) {
		return null;
	}

	public T caseProjectMetadata(ProjectMetadata object) {
		return null;
	}

	public T caseProjectDetails(ProjectDetails object) {
		return null;
	}

	public T caseDomain(Domain object) {
		return null;
	}

	public T caseEnvironment(Environment object) {
		return null;
	}

	/**
	 * Also reached for Component, ServiceComponent, DatabaseComponent and Operation objects
	 * whenever their more specific cases return null.
	 */
	public T caseStubable(Stubable object) {
		return null;
	}

	public T caseComponent(Component object) {
		return null;
	}

	public T caseServiceComponent(ServiceComponent object) {
		return null;
	}

	public T caseDatabaseComponent(DatabaseComponent object) {
		return null;
	}

	public T caseOperation(Operation object) {
		return null;
	}

	public T caseStub(Stub object) {
		return null;
	}

	public T caseTag(Tag object) {
		return null;
	}

	public T caseProperty(Property object) {
		return null;
	}

	public T caseBehaviour(Behaviour object) {
		return null;
	}

	public T caseBehaviourParameter(BehaviourParameter object) {
		return null;
	}

	public T caseEnvironmentTask(EnvironmentTask object) {
		return null;
	}

	public T caseEvent(Event object) {
		return null;
	}

	public T casePassThrough(PassThrough object) {
		return null;
	}

	public T casePassThroughBehaviourProperties(PassThroughBehaviourProperties object) {
		return null;
	}

	/**
	 * Last step of every chain and of the supertype walk; returning null here makes doSwitch
	 * return null for any unhandled object.
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //DeploymentSwitch
