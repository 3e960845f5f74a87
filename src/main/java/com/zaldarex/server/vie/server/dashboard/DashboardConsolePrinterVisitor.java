/*
 * Prints an indented text outline of a dashboard to standard output. The walk goes from the
 * dashboard to its components, their operations, each operation's stub links, the linked stub
 * definitions, and their instances. Indentation grows with depth, and projects are never visited.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;

import java.util.List;

public class DashboardConsolePrinterVisitor extends Vie1Switch<Object> {

	/**
	 * Sentinel returned by the cases; its identity carries no information.
	 */
	private static final Object DONE = new Object();

	@Override
	public Object caseDashboard(Dashboard object) {
		System.out.println("Dashboard:");

		List<Component> components = object.getComponents();
		for (Component component : components) {
			doSwitch(component);
		}
		return DONE;
	}

	@Override
	public Object caseStubDefinition(StubDefinition object) {
		// Printed once per link that reaches it, so a definition shared by several links appears
		// under each of them.
		System.out.println(String.format("         Stub: %s (%s)", object.getName(), object.getVersion()));
		List<StubInstance> instances = object.getInstances();
		for (StubInstance stubInstance : instances) {
			doSwitch(stubInstance);
		}
		return super.caseStubDefinition(object);
	}

	@Override
	public Object caseComponent(Component object) {
		System.out.println("Component: " + object.getName());
		List<Operation> operations = object.getOperations();
		for (Operation operation : operations) {
			doSwitch(operation);
		}
		return DONE;
	}

	@Override
	public Object caseOperation(Operation object) {
		System.out.println("    Op: " + object.getName());
		List<StubLink> links = object.getStubLinks();
		for (StubLink stubLink : links) {
			doSwitch(stubLink);
		}
		return DONE;
	}

	@Override
	public Object caseStubInstance(StubInstance object) {
		System.out.println(String.format("             Inst: %s - (%s)", object.getGroupName(), object.getStubInstanceUUID()));
		return DONE;
	}

	@Override
	public Object caseStubLink(StubLink object) {
		// Delegating to the definition prints its heading and instances beneath the current
		// operation.
		StubDefinition defintion = object.getStubDefinition();
		doSwitch(defintion);
		return DONE;
	}

}
