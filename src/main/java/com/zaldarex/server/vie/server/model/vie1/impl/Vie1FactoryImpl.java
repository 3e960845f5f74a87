/*
 * Creates instances of every model class and converts the model's enum datatypes to and from
 * strings. init returns the factory registered for the package namespace URI or, when none is
 * found or the lookup throws, a fresh instance. create and createFromString dispatch on the
 * classifier ID to per-type methods. Each of these returns a new Impl object or parses an enum
 * literal, and unknown classifiers raise IllegalArgumentException.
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
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.ScenarioStatus;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class Vie1FactoryImpl extends EFactoryImpl implements Vie1Factory
{
	/**
	 * Creates the default factory implementation, or returns the one registered for the package.
	 */
	public static Vie1Factory init()
	{
		try
		{
			// Asks the global package registry for a factory registered under the namespace URI. A
			// ClassCastException from a differently typed factory is caught below like any other
			// exception.
			Vie1Factory theVie1Factory = (Vie1Factory) EPackage.Registry.INSTANCE.getEFactory(Vie1Package.eNS_URI);
			if (theVie1Factory != null)
				return theVie1Factory;
		}
		catch (Exception exception)
		{
			// Logs and falls through, so a failing lookup never stops init. The caller gets a new
			// factory that this method does not register.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Also reached when the registry simply has no factory for the URI, not only after an
		// exception.
		return new Vie1FactoryImpl();
	}

	public Vie1FactoryImpl()
	{
		super();
	}

	@Override
	public EObject create(EClass eClass)
	{
		// Each of the twelve class IDs listed maps to its no-argument create method. Any other
		// classifier ID throws IllegalArgumentException naming the class.
		switch (eClass.getClassifierID())
		{
			case Vie1Package.DASHBOARD:
				return createDashboard();
			case Vie1Package.PROJECT_LINK:
				return createProjectLink();
			case Vie1Package.STUB_DEFINITION:
				return createStubDefinition();
			case Vie1Package.COMPONENT:
				return createComponent();
			case Vie1Package.OPERATION:
				return createOperation();
			case Vie1Package.STUB_INSTANCE:
				return createStubInstance();
			case Vie1Package.PROJECT:
				return createProject();
			case Vie1Package.STUB_LINK:
				return createStubLink();
			case Vie1Package.AGENT:
				return createAgent();
			case Vie1Package.ENGINE:
				return createEngine();
			case Vie1Package.STUB_CONFIGURATION:
				return createStubConfiguration();
			case Vie1Package.SCENARIO:
				return createScenario();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue)
	{
		// Handles the five enum datatypes only. Each branch looks up the literal and rejects
		// unknown text rather than returning null.
		switch (eDataType.getClassifierID())
		{
			case Vie1Package.COMPONENT_TYPE:
				return createComponentTypeFromString(eDataType, initialValue);
			case Vie1Package.OPERATION_TYPE:
				return createOperationTypeFromString(eDataType, initialValue);
			case Vie1Package.STUB_INSTANCE_STATUS:
				return createStubInstanceStatusFromString(eDataType, initialValue);
			case Vie1Package.ENGINE_STATUS:
				return createEngineStatusFromString(eDataType, initialValue);
			case Vie1Package.SCENARIO_STATUS:
				return createScenarioStatusFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		switch (eDataType.getClassifierID())
		{
			case Vie1Package.COMPONENT_TYPE:
			case Vie1Package.OPERATION_TYPE:
			case Vie1Package.STUB_INSTANCE_STATUS:
			case Vie1Package.ENGINE_STATUS:
			case Vie1Package.SCENARIO_STATUS:
				// Writes the enumerator's toString, which for ComponentType and OperationType is
				// the literal. So DB becomes "DB" and parses back through ComponentType.get to the
				// same constant. A null value stays null.
				return instanceValue == null ? null : instanceValue.toString();
			default:
				// An unknown datatype throws even when instanceValue is null, since the check on
				// the ID comes first.
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public ComponentType createComponentTypeFromString(EDataType eDataType, String initialValue)
	{
		// get compares literals exactly, so "db" or a null string finds nothing, and the check
		// below throws, naming the value and the datatype.
		ComponentType result = ComponentType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	public OperationType createOperationTypeFromString(EDataType eDataType, String initialValue)
	{
		// Same exact-literal rule: "Standard" gives STANDARD, while "standard" throws.
		OperationType result = OperationType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	public StubInstanceStatus createStubInstanceStatusFromString(EDataType eDataType, String initialValue)
	{
		// A null from StubInstanceStatus.get is turned into an IllegalArgumentException here
		// rather than passed back.
		StubInstanceStatus result = StubInstanceStatus.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	public EngineStatus createEngineStatusFromString(EDataType eDataType, String initialValue)
	{
		EngineStatus result = EngineStatus.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	public ScenarioStatus createScenarioStatusFromString(EDataType eDataType, String initialValue)
	{
		// Last of the five parsers. Adding an enum datatype means a case in createFromString and
		// convertToString and a parser like these.
		ScenarioStatus result = ScenarioStatus.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
					+ eDataType.getName() + "'");
		return result;
	}

	@Override
	public Dashboard createDashboard()
	{
		// Each create method returns a new object with no features set. Callers fill it through
		// setters or eSet.
		return new DashboardImpl();
	}

	@Override
	public ProjectLink createProjectLink()
	{
		return new ProjectLinkImpl();
	}

	@Override
	public StubDefinition createStubDefinition()
	{
		return new StubDefinitionImpl();
	}

	@Override
	public Component createComponent()
	{
		return new ComponentImpl();
	}

	@Override
	public Operation createOperation()
	{
		return new OperationImpl();
	}

	@Override
	public StubInstance createStubInstance()
	{
		return new StubInstanceImpl();
	}

	@Override
	public Project createProject()
	{
		return new ProjectImpl();
	}

	@Override
	public StubLink createStubLink()
	{
		return new StubLinkImpl();
	}

	@Override
	public Agent createAgent()
	{
		return new AgentImpl();
	}

	@Override
	public Engine createEngine()
	{
		return new EngineImpl();
	}

	@Override
	public StubConfiguration createStubConfiguration()
	{
		return new StubConfigurationImpl();
	}

	@Override
	public Scenario createScenario()
	{
		return new ScenarioImpl();
	}

	@Override
	public Vie1Package getVie1Package()
	{
		// Casts the package held by EFactoryImpl to the model's package type.
		return (Vie1Package) getEPackage();
	}

} //Vie1FactoryImpl
