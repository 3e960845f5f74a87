/*
 * Creates deployment model objects and converts the PassThroughBehaviour data type to and from
 * strings. init() prefers a factory already registered for DeploymentPackage.eNS_URI and falls
 * back to a new instance. create() maps an EClass's classifier id to a new, empty *Impl object,
 * and createFromString/convertToString handle the package's one enum data type. Classifiers
 * without a case, such as the abstract Stubable and Component, are rejected with
 * IllegalArgumentException.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.Behaviour;
import com.zaldarex.vie.comms.deployment1.BehaviourParameter;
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
import com.zaldarex.vie.comms.deployment1.Tag;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class DeploymentFactoryImpl extends EFactoryImpl implements DeploymentFactory
{
	/**
	 * Creates the default factory implementation, or returns the one registered for the package.
	 */
	public static DeploymentFactory init()
	{
		// An exception during the registry lookup, including a failed cast, is logged through
		// EcorePlugin rather than thrown, and creation falls through to a fresh factory.
		try
		{
			// Returning an already registered factory keeps callers on the same shared instance
			// when one exists for this namespace URI.
			DeploymentFactory theDeploymentFactory = (DeploymentFactory) EPackage.Registry.INSTANCE.getEFactory(DeploymentPackage.eNS_URI);
			if (theDeploymentFactory != null)
				return theDeploymentFactory;
		}
		catch (Exception exception)
		{
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered or the lookup failed; this method does not register
		// the new factory.
		return new DeploymentFactoryImpl();
	}

	public DeploymentFactoryImpl()
	{
		super();
	}

	@Override
	public EObject create(EClass eClass)
	{
		// Seventeen concrete classes have a case, and each returns a new object from its create
		// method. For example, an EClass whose id equals DeploymentPackage.STUB yields a new
		// StubImpl.
		switch (eClass.getClassifierID())
		{
			case DeploymentPackage.PROJECT_METADATA_CONTAINER:
				return createProjectMetadataContainer();
			case DeploymentPackage.PROJECT_METADATA:
				return createProjectMetadata();
			case DeploymentPackage.PROJECT_DETAILS:
				return createProjectDetails();
			case DeploymentPackage.DOMAIN:
				return createDomain();
			case DeploymentPackage.ENVIRONMENT:
				return createEnvironment();
			case DeploymentPackage.SERVICE_COMPONENT:
				return createServiceComponent();
			case DeploymentPackage.DATABASE_COMPONENT:
				return createDatabaseComponent();
			case DeploymentPackage.OPERATION:
				return createOperation();
			case DeploymentPackage.STUB:
				return createStub();
			case DeploymentPackage.TAG:
				return createTag();
			case DeploymentPackage.PROPERTY:
				return createProperty();
			case DeploymentPackage.BEHAVIOUR:
				return createBehaviour();
			case DeploymentPackage.BEHAVIOUR_PARAMETER:
				return createBehaviourParameter();
			case DeploymentPackage.ENVIRONMENT_TASK:
				return createEnvironmentTask();
			case DeploymentPackage.EVENT:
				return createEvent();
			case DeploymentPackage.PASS_THROUGH:
				return createPassThrough();
			case DeploymentPackage.PASS_THROUGH_BEHAVIOUR_PROPERTIES:
				return createPassThroughBehaviourProperties();
			// Ids with no case end here, including those of the abstract Stubable and Component
			// classes and any id from another package.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue)
	{
		// PassThroughBehaviour is the only data type this factory handles, so any other data type
		// is refused.
		switch (eDataType.getClassifierID())
		{
			case DeploymentPackage.PASS_THROUGH_BEHAVIOUR:
				return createPassThroughBehaviourFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		switch (eDataType.getClassifierID())
		{
			case DeploymentPackage.PASS_THROUGH_BEHAVIOUR:
				// Null stays null; otherwise toString yields the enum literal, e.g. DELAY becomes
				// "DELAY", which createPassThroughBehaviourFromString maps back to DELAY.
				return instanceValue == null ? null : instanceValue.toString();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public PassThroughBehaviour createPassThroughBehaviourFromString(EDataType eDataType, String initialValue)
	{
		// Matches by literal through PassThroughBehaviour.get(String), which is case-sensitive.
		// "SIMULATE_ERROR" gives SIMULATE_ERROR, while "simulate_error" or null gives null, and
		// the next line turns that into an IllegalArgumentException naming the value and data
		// type.
		PassThroughBehaviour result = PassThroughBehaviour.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	@Override
	public ProjectMetadataContainer createProjectMetadataContainer()
	{
		return new ProjectMetadataContainerImpl();
	}

	@Override
	public ProjectMetadata createProjectMetadata()
	{
		return new ProjectMetadataImpl();
	}

	@Override
	public ProjectDetails createProjectDetails()
	{
		return new ProjectDetailsImpl();
	}

	@Override
	public Domain createDomain()
	{
		return new DomainImpl();
	}

	@Override
	public Environment createEnvironment()
	{
		return new EnvironmentImpl();
	}

	@Override
	public ServiceComponent createServiceComponent()
	{
		return new ServiceComponentImpl();
	}

	@Override
	public DatabaseComponent createDatabaseComponent()
	{
		return new DatabaseComponentImpl();
	}

	@Override
	public Operation createOperation()
	{
		return new OperationImpl();
	}

	@Override
	public Stub createStub()
	{
		return new StubImpl();
	}

	@Override
	public Tag createTag()
	{
		return new TagImpl();
	}

	@Override
	public Property createProperty()
	{
		return new PropertyImpl();
	}

	@Override
	public Behaviour createBehaviour()
	{
		return new BehaviourImpl();
	}

	@Override
	public BehaviourParameter createBehaviourParameter()
	{
		return new BehaviourParameterImpl();
	}

	@Override
	public EnvironmentTask createEnvironmentTask()
	{
		return new EnvironmentTaskImpl();
	}

	@Override
	public Event createEvent()
	{
		return new EventImpl();
	}

	@Override
	public PassThrough createPassThrough()
	{
		return new PassThroughImpl();
	}

	@Override
	public PassThroughBehaviourProperties createPassThroughBehaviourProperties()
	{
		return new PassThroughBehaviourPropertiesImpl();
	}

	@Override
	public DeploymentPackage getDeploymentPackage()
	{
		// Casts the package this factory is attached to; the cast assumes that package is a
		// DeploymentPackage.
		return (DeploymentPackage) getEPackage();
	}

} //DeploymentFactoryImpl
