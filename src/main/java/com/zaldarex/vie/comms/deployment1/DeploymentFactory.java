/*
 * Creates the deployment1 model objects, with one create method per concrete class of
 * DeploymentPackage. Stubable, Component and the pass-through behaviour enum have no create
 * method.
 */
package com.zaldarex.vie.comms.deployment1;

import com.zaldarex.vie.comms.deployment1.impl.DeploymentFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface DeploymentFactory extends EFactory {

	/**
	 * Set once from DeploymentFactoryImpl.init() when this interface is first initialised, and
	 * every user shares that object.
	 */
	DeploymentFactory eINSTANCE = DeploymentFactoryImpl.init();

	ProjectMetadataContainer createProjectMetadataContainer();

	ProjectMetadata createProjectMetadata();

	ProjectDetails createProjectDetails();

	Domain createDomain();

	Environment createEnvironment();

	ServiceComponent createServiceComponent();

	DatabaseComponent createDatabaseComponent();

	Operation createOperation();

	Stub createStub();

	Tag createTag();

	Property createProperty();

	Behaviour createBehaviour();

	BehaviourParameter createBehaviourParameter();

	EnvironmentTask createEnvironmentTask();

	Event createEvent();

	PassThrough createPassThrough();

	PassThroughBehaviourProperties createPassThroughBehaviourProperties();

	DeploymentPackage getDeploymentPackage();

} // DeploymentFactory
