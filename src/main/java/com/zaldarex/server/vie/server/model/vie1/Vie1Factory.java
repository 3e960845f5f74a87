/*
 * Factory interface with one create method for each model object in this package, plus access to
 * the package metadata.
 */
package com.zaldarex.server.vie.server.model.vie1;

import com.zaldarex.server.vie.server.model.vie1.impl.Vie1FactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface Vie1Factory extends EFactory {

	/**
	 * Set once, when the interface is initialised, by calling Vie1FactoryImpl.init(); every caller
	 * shares this single instance.
	 */
	Vie1Factory eINSTANCE = Vie1FactoryImpl.init();

	Dashboard createDashboard();

	ProjectLink createProjectLink();

	StubDefinition createStubDefinition();

	Component createComponent();

	Operation createOperation();

	StubInstance createStubInstance();

	Project createProject();

	StubLink createStubLink();

	Agent createAgent();

	Engine createEngine();

	StubConfiguration createStubConfiguration();

	Scenario createScenario();

	Vie1Package getVie1Package();

} // Vie1Factory
