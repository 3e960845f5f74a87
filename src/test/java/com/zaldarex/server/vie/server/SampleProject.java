/*
 * Builds the project zip that the tests publish over rest-repository: one METADATA.xml entry
 * holding the ProjectMetadata as EMF XML in UTF-8. The fixed UUIDs let tests match the project
 * that the agent reports as deployed and the stub that it is told to start. The three-argument
 * form also sets a results database driver and URL, which the component log tests point at an
 * in-memory H2 database.
 */
package com.zaldarex.server.vie.server;

import com.zaldarex.vie.comms.deployment1.DeploymentFactory;
import com.zaldarex.vie.comms.deployment1.Environment;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A project zip as a test tool publishes it: METADATA.xml of one environment, with a component "Shop" whose operation
 * "order" has one stub, "orderStub".
 */
public final class SampleProject {

	/**
	 * Matched against the agent's reported deployed project and used in the repository path
	 * /Domain/shop/project-1.
	 */
	public static final String PROJECT_UUID = "project-1";
	/**
	 * Compared with StartTask UUIDs and used as the stub definition id.
	 */
	public static final String STUB_UUID = "stub-1";

	private SampleProject() {
	}

	/**
	 * No results database, so driver and URL stay null.
	 */
	public static byte[] zip(final String environmentName) throws IOException {
		return zip(environmentName, null, null);
	}

	/**
	 * @param dbDriver and dbUrl: the results database that the project details name, with user results, password secret
	 */
	public static byte[] zip(final String environmentName, final String dbDriver, final String dbUrl) throws IOException {
		// Only the environment name varies, so the same content can be published once for test and
		// once for dev and be listed as two projects.
		final DeploymentFactory factory = DeploymentFactory.eINSTANCE;
		final ProjectMetadata metadata = factory.createProjectMetadata();
		final ProjectDetails details = factory.createProjectDetails();
		details.setProjectUUID(PROJECT_UUID);
		details.setProjectName("Shop project");
		details.setVersionMajor(1);
		details.setVersionMinor(0);
		details.setDbDriver(dbDriver);
		details.setDbUrl(dbUrl);
		// The in-memory database tests connect with this same user and password, so these must
		// match the credentials they open it with.
		details.setDbUser("results");
		details.setDbPass("secret");
		metadata.setProjectDetails(details);
		metadata.setDomain(factory.createDomain());
		final Environment environment = factory.createEnvironment();
		environment.setName(environmentName);
		// The results rows in the component log test refer to environment-1.
		environment.setUuid("environment-1");
		metadata.getDomain().getEnvironments().add(environment);
		final ServiceComponent component = factory.createServiceComponent();
		component.setName("Shop");
		final Operation operation = factory.createOperation();
		operation.setName("order");
		operation.setUuid("operation-1");
		final Stub stub = factory.createStub();
		stub.setUuid(STUB_UUID);
		stub.setName("orderStub");
		operation.getStubs().add(stub);
		component.getOperations().add(operation);
		metadata.getComponents().add(component);

		// The ZipOutputStream writes its central directory on close, so the bytes are taken only
		// after the try block.
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("METADATA.xml"));
			zip.write(new EMFSerialisationHelper().getXML(metadata).getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
}
