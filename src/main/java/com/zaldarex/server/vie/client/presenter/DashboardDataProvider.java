/*
 * Builds the ordered row list behind the dashboard table from two server results: a structure
 * result listing databases, components and operations, and a state result listing running
 * scenarios and stub instances. Each setter stores its result and calls reconstructList. That
 * method rebuilds every row from scratch in a fixed order (running scenarios, root databases, then
 * each component with its stub instances, databases and operations) and hands the list to the
 * ListDataProvider. While rows are built, wire objects are cached against their rows so callers
 * can map a row back, and database stub instances are indexed for canRunStub. During a state
 * update only, stub instances are also tallied by state. Listeners hear about environment changes,
 * the stub tally, the hide-unstubbed flag and whether any rows were hidden.
 */
package com.zaldarex.server.vie.client.presenter;

import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabasesVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Scenario;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.ScenariosVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperationStubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.action.GetVieStateResult;
import com.zaldarex.server.vie.shared.action.GetVieStructureResult;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DashboardDataProvider extends ListDataProvider<DashboardRow> {

	/**
	 * Taken from the structure result only, and passed to environment listeners with every
	 * environment change.
	 */
	private DomainDetails domain;

	private EnvironmentDetails environment;
	/**
	 * Latest results from the server; without a structure result no rows are built, while the
	 * state result adds scenario rows, stub instance rows and live flags.
	 */
	private GetVieStructureResult structureResult;
	private GetVieStateResult stateResult;

	/**
	 * Maps each database row to a stub instance row found for it in the last rebuild; cleared at
	 * the start of every rebuild and read by canRunStub. When a database has several instances,
	 * the last one iterated is kept.
	 */
	private final Map<DatabaseComponent, DatabaseStubInstance> databaseStubInstancesMap = new HashMap<DatabaseComponent, DatabaseStubInstance>();

	/**
	 * When true, rebuilds drop databases, operations and components that have neither stub
	 * definitions nor stub instance rows beneath them.
	 */
	private boolean hideUnstubbedBranches = false;
	/**
	 * Set during a rebuild when hiding removed at least one row; its listener fires only when the
	 * value differs from the previous rebuild.
	 */
	private boolean hasHiddenRows;
	/**
	 * Becomes true once a rebuild has seen a non-null database stub instance map, even if that map
	 * held no entry for a given database; until then canRunStub answers false.
	 */
	boolean dbStubInstancesPopulated = false;
	private final AgentInstanceFactory agentInstanceFactory;
	private final GHMessages vieMessages;
	/**
	 * Row-to-wire lookups filled while rows are built and read by the toWire methods; they are
	 * keyed by row objects, so lookups rely on the row classes' equals and hashCode.
	 */
	private final Map<StandardComponent, WireComponent> componentsCache = new HashMap<StandardComponent, WireComponent>();
	private final Map<DatabaseComponent, WireDatabase> databasesCache = new HashMap<DatabaseComponent, WireDatabase>();

	private final Map<StandardOperation, WireOperation> operationsCache = new HashMap<StandardOperation, WireOperation>();

	/**
	 * Last published tally per stub state. newStubInstancesCount is non-null only while
	 * setVieState is rebuilding, and that is what limits counting to state updates.
	 */
	private StubInstancesCount stubInstancesCount;
	private StubInstancesCount newStubInstancesCount;

	private final List<EnvironmentChangeListener> environmentChangeListeners = new LinkedList<EnvironmentChangeListener>();
	private final List<StubInstancesCountChangeListener> stubInstancesCountChangeListeners 
		= new LinkedList<StubInstancesCountChangeListener>();
	private HideUnstubbedBranchesListener hideUnstubbedBranchesListener;
	private HasHiddenRowsListener hasHiddenRowsListener;

	public DashboardDataProvider(GetVieStructureResult result, AgentInstanceFactory agentInstanceFactory, User currentUser,
			GHMessages vieMessages) {
		this(agentInstanceFactory, vieMessages);
		setVieStructure(result);

	}

	/**
	 * Reports zero rows with an inexact count, so attached displays treat the size as still
	 * unknown before the first structure arrives.
	 */
	public DashboardDataProvider(AgentInstanceFactory agentInstanceFactory, GHMessages vieMessages) {
		this.agentInstanceFactory = agentInstanceFactory;
		this.vieMessages = vieMessages;
		updateRowCount(0, false);
	}

	/**
	 * Stores the structure and domain, publishes the environment, then rebuilds; stateResult is
	 * left as is, so rows from an earlier state update are rebuilt too.
	 */
	public void setVieStructure(GetVieStructureResult result) {
		structureResult = result;
		domain = result.getDomain();
		setEnvironment(result.getEnvironment());
		reconstructList();
	}

	/**
	 * Rebuilds with a fresh tally so that only instances seen in this pass are counted, then
	 * publishes it. The reference is cleared afterwards, so rebuilds started by setVieStructure or
	 * setHideUnstubbedBranches leave the published counts alone.
	 */
	public void setVieState(GetVieStateResult result) {
		stateResult = result;
		newStubInstancesCount = new StubInstancesCount();
		setEnvironment(result.getEnvironment());
		reconstructList();
		if (stubInstancesCount != newStubInstancesCount) {
			stubInstancesCount = newStubInstancesCount;
			fireStubInstancesCountChange(newStubInstancesCount);
		}
		newStubInstancesCount = null;
	}

	/**
	 * Sets the environment and notifies the environment change listeners.
	 * 
	 * @param environment
	 *            the environment
	 */
	public void setEnvironment(EnvironmentDetails environment) {
		this.environment = environment;
		fireEnvironmentChanged(environment);
	}

	/**
	 * Does nothing until a structure result exists. Example: with three running scenarios, one
	 * root database and one component, the rows are the running-scenarios header, three scenario
	 * rows, the databases header, the database row, then the component row and its children.
	 */
	private void reconstructList() {
		if (structureResult != null) {
			GetVieStateResult stubsResult = stateResult;
			List<DashboardRow> rows = new LinkedList<DashboardRow>();
			this.databaseStubInstancesMap.clear();
			dbStubInstancesPopulated = false;

			boolean oldHasHiddenRowsValue = hasHiddenRows;
			hasHiddenRows = false;

			// A header row is added only when more than one scenario runs; a lone scenario is
			// flagged so its row can stand without one.
			if (stubsResult != null && stubsResult.getRunningScenarios().size() > 0) {
				List<ScenarioReference> runningScenarios = stubsResult.getRunningScenarios();
				boolean onlyOneScenarioRunning = runningScenarios.size() == 1;
				if (!onlyOneScenarioRunning) {
					rows.add(new ScenariosVirtualComponent(vieMessages.scenariosVirtualComponent_runningScenarios(), environment));
				}
				for (ScenarioReference scenario : runningScenarios) {
					rows.add(new Scenario(scenario, environment, onlyOneScenarioRunning));
				}
			}
			// Before any state arrives, a placeholder built from nulls lets the getters below be
			// called; the database and stub-instance builders both accept a null map and add
			// nothing for it.
			if (stubsResult == null) {
				stubsResult = new GetVieStateResult(null, null, null, null, null, null);
			}
			constructListFromRootDatabases(structureResult.getWireDatabases(),
					stubsResult.getDatabaseStubInstances(), rows);
			constructListFromComponents(structureResult.getWireComponents(), stubsResult, rows);
			setList(rows);

			// Compared with the value from before this rebuild, so the listener hears only real
			// changes.
			if (hasHiddenRows != oldHasHiddenRowsValue) {
				fireHasHiddenRowsChanged(hasHiddenRows);
			}
		}
	}

	/**
	 * Adds the databases header first so the database rows follow it, and pops it again when
	 * hiding left no database rows, so no empty header is shown. An empty database list adds
	 * nothing and returns false.
	 */
	private boolean constructListFromRootDatabases(List<WireDatabase> databases,
			Map<WireDatabase, Set<WireDatabaseStubInstance>> dbStubInstances, List<DashboardRow> rows) {
		if (databases.size() > 0) {
			rows.add(new DatabasesVirtualComponent(vieMessages.databasesVirtualComponent_databases(), environment));
			boolean subRowsAdded = constructListFromDatabases(databases, dbStubInstances, rows);
			if (!subRowsAdded) {
				rows.remove(rows.size() - 1);
			}
			return subRowsAdded;
		}
		return false;
	}

	/**
	 * Returns whether at least one database row survived; each database row is followed directly
	 * by its stub instance rows.
	 */
	private boolean constructListFromDatabases(List<WireDatabase> databases,
			Map<WireDatabase, Set<WireDatabaseStubInstance>> dbStubInstances, List<DashboardRow> rows) {
		int databasesShown = 0;
		for (WireDatabase wireDatabase : databases) {
			DatabaseComponent databaseComponent = new DatabaseComponent(wireDatabase.getName(),
					wireDatabase.hasStubDefinitions(), environment);
			databasesCache.put(databaseComponent, wireDatabase);
			rows.add(databaseComponent);
			databasesShown++;

			boolean stubInstancesFound = constructListFromDatabaseStubs(wireDatabase, databaseComponent, dbStubInstances, rows);
			// Once state is known, a database with no running instances is flagged as live; before
			// the first state update no database row gets this flag.
			if (stateResult != null && !stubInstancesFound) {
				databaseComponent.setLiveSystem(true);
			}
			// Removing the last row is correct because showRows is false only when no instance
			// rows were appended, so the last row is this database's own. Example: a database with
			// no stub definitions and no instances is added and then removed, databasesShown drops
			// back by one, and hasHiddenRows becomes true.
			if (hideUnstubbedBranches) {
				boolean showRows = databaseComponent.hasStubDefinitions() || stubInstancesFound;
				if (!showRows) {
					rows.remove(rows.size() - 1);
					databasesShown--;
					hasHiddenRows = true;
				}
			}

		}
		return databasesShown != 0;
	}

	/**
	 * Emits each component row followed by its own stub instances, its databases and its sorted
	 * operations, and tracks whether any of those child rows remained.
	 */
	private boolean constructListFromComponents(List<WireComponent> wireComponents, GetVieStateResult stubsResult,
			List<DashboardRow> rows) {
		int componentsShown = 0;
		for (WireComponent wireComponent : wireComponents) {
			StandardComponent standardComponent = new StandardComponent(wireComponent.getName(),
					wireComponent.hasStubDefinitions(), environment);
			componentsCache.put(standardComponent, wireComponent);
			rows.add(standardComponent);
			componentsShown++;
			boolean subRowsAdded = false;
			if (stubsResult.getComponentStubInstances() != null) {
				subRowsAdded |= constructListFromStubInstances(wireComponent,
						stubsResult.getComponentStubInstances(), rows);
			}
			List<WireDatabase> databases = wireComponent.getDatabases();

			subRowsAdded |= constructListFromDatabases(databases, stubsResult.getDatabaseStubInstances(), rows);
			List<WireOperation> operations = wireComponent.getOperations();
			// Sorts the component's own operation list in place, so operation rows follow
			// WireOperation's natural ordering.
			Collections.sort(operations);

			subRowsAdded |= constructListFromOperations(wireComponent, operations,
					stubsResult.getOperationStubInstances(), rows);
			// A component is hidden only when no child row survived and it has no stub
			// definitions, so the last row is again the component's own.
			if (hideUnstubbedBranches) {
				boolean anySubRowsAdded = subRowsAdded;
				if (!anySubRowsAdded && !wireComponent.hasStubDefinitions()) {
					rows.remove(rows.size() - 1);
					componentsShown--;
					hasHiddenRows = true;
				}
			}
		}
		return componentsShown != 0;
	}

	/**
	 * Works like constructListFromDatabases, but for operations: each operation row is followed by
	 * its instance rows. It is flagged live when state is known and no instances were found, and
	 * it is removed under hiding when it has neither definitions nor instances.
	 */
	private boolean constructListFromOperations(WireComponent component, List<WireOperation> operations,
			Map<WireOperation, Set<WireStubInstance>> wireStubInstances, List<DashboardRow> rows) {
		int operationsShown = 0;
		for (WireOperation operation : operations) {

			StandardOperation standardOperation = new StandardOperation(operation.getName(),
					operation.hasStubDefinitions(), environment);
			operationsCache.put(standardOperation, operation);
			rows.add(standardOperation);

			operationsShown++;

			boolean stubInstancesFound = constructListFromStubInstances(operation, wireStubInstances, rows);
			if (stateResult != null && !stubInstancesFound) {
				standardOperation.setLiveSystem(true);
			}
			if (hideUnstubbedBranches) {
				boolean showRows = standardOperation.hasStubDefinitions() || stubInstancesFound;
				if (!showRows) {
					rows.remove(rows.size() - 1);
					operationsShown--;
					hasHiddenRows = true;
				}

			}
		}
		return operationsShown != 0;
	}

	/**
	 * Generic over the map key, so the same code serves component-level and operation-level
	 * instances. A null map or a missing key adds nothing and returns false.
	 */
	private <T> boolean constructListFromStubInstances(T stubbable,
			Map<T, Set<WireStubInstance>> wireStubInstances, List<DashboardRow> rows) {
		boolean stubsFound = false;
		if (wireStubInstances != null) {
			Set<WireStubInstance> wireStubs = wireStubInstances.get(stubbable);
			if (wireStubs != null) {
				// The TreeSet orders instance rows by their natural order before they are
				// appended; instances that compare equal collapse into one row, though each still
				// sets stubsFound and counts in the tally.
				TreeSet<StandardOperationStubInstance> stubs = new TreeSet<StandardOperationStubInstance>();
				for (WireStubInstance wireStubInstance : wireStubs) {
					StandardOperationStubInstance stubInstance = agentInstanceFactory.create(
							wireStubInstance, environment);
					stubs.add(stubInstance);
					stubsFound = true;

					// The tally exists only during setVieState.
					if (newStubInstancesCount != null) {
						newStubInstancesCount.increment(stubInstance.getState());
					}
				}
				rows.addAll(stubs);
			}
		}
		return stubsFound;
	}

	/**
	 * Unlike the operation variant, instance rows are added in the set's iteration order without
	 * sorting. Each one is recorded against its database row for canRunStub.
	 */
	private boolean constructListFromDatabaseStubs(WireDatabase wireDatabase, DatabaseComponent databaseComponent,
			Map<WireDatabase, Set<WireDatabaseStubInstance>> wireStubInstances, List<DashboardRow> rows) {
		boolean stubsFound = false;
		if (wireStubInstances != null) {
			Set<WireDatabaseStubInstance> stubs = wireStubInstances.get(wireDatabase);
			if (stubs != null) {
				for (WireDatabaseStubInstance instance : stubs) {
					DatabaseStubInstance stubInstance = agentInstanceFactory.create(instance,
							environment);
					rows.add(stubInstance);
					this.databaseStubInstancesMap.put(databaseComponent, stubInstance);
					stubsFound = true;
					if (newStubInstancesCount != null) {
						newStubInstancesCount.increment(stubInstance.getState());
					}
				}
			}
			dbStubInstancesPopulated = true;
		}
		return stubsFound;
	}

	/**
	 * Maps a dashboard row back to the wire object it was built from; a row not seen in a rebuild
	 * gets null.
	 */
	public WireComponent toWireComponent(StandardComponent component) {
		return componentsCache.get(component);
	}

	public WireOperation toWireOperation(StandardOperation operation) {
		return operationsCache.get(operation);
	}

	/**
	 * Overload of toWireComponent that takes a database row and returns its WireDatabase.
	 */
	public WireDatabase toWireComponent(DatabaseComponent component) {
		return databasesCache.get(component);
	}

	/**
	 * Checks if database stub has already been deployed for the environment
	 * 
	 * @param component
	 *            the database computed from stub definition
	 * @return true if database stub could be run in the environment, false
	 *         otherwise
	 */
	public boolean canRunStub(DatabaseComponent component) {
		// Before any database stub map has been seen the answer is false, so an unknown state
		// never permits a run.
		if (!dbStubInstancesPopulated) {
			return false;
		}
		boolean isStubRunning = databaseStubInstancesMap.keySet().contains(component);
		return !isStubRunning;
	}

	/**
	 * Rebuilds before notifying, so the listener sees rows already filtered by the new value.
	 */
	public void setHideUnstubbedBranches(boolean value) {
		hideUnstubbedBranches = value;
		reconstructList();
		fireHideUnstubbedBranchesChanged(value);
	}

	public boolean getHideUnstubbedBranches() {
		return hideUnstubbedBranches;
	}

	public boolean hasHiddenRows() {
		return hasHiddenRows;
	}

	/**
	 * Ignores display range requests until a structure result has arrived, so displays are not fed
	 * the empty initial list.
	 */
	@Override
	protected void onRangeChanged(HasData<DashboardRow> display) {
		if (structureResult != null) {
			super.onRangeChanged(display);
		}
	}

	public void addEnvironmentChangeListener(EnvironmentChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener must not be null");
		}
		// A listener added before both domain and environment are known receives nothing until the
		// next setEnvironment.
		environmentChangeListeners.add(listener);

		// return current environment, if known
		if (domain != null && environment != null) {
			listener.environmentChanged(domain, environment);
		}

	}

	/**
	 * Runs on every structure and state update, even when the environment has not changed; domain
	 * is still null if state arrives before any structure.
	 */
	private void fireEnvironmentChanged(EnvironmentDetails environment) {
		for (EnvironmentChangeListener listener : environmentChangeListeners) {
			listener.environmentChanged(domain, environment);
		}
	}

	public void addStubInstancesCountChangeListener(StubInstancesCountChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener must not be null");
		}
		// A listener added before the first setVieState hears nothing until one occurs.
		stubInstancesCountChangeListeners.add(listener);

		// return current stub instances count, if known

		if (stubInstancesCount != null) {
			listener.stubInstancesCountChanged(stubInstancesCount);
		}

	}

	private void fireStubInstancesCountChange(StubInstancesCount newDeployingStubsCount) {
		for (StubInstancesCountChangeListener listener : stubInstancesCountChangeListeners) {
			listener.stubInstancesCountChanged(newDeployingStubsCount);
		}
	}

	public void setHideUnstubbedBranchesListener(HideUnstubbedBranchesListener listener) {
		this.hideUnstubbedBranchesListener = listener;
	}

	private void fireHideUnstubbedBranchesChanged(boolean newValue) {
		if (hideUnstubbedBranchesListener != null) {
			hideUnstubbedBranchesListener.onHideUnstubbedBranchesChanged(newValue);
		}
	}
	
	public void setHasHiddenRowsListener(HasHiddenRowsListener hasHiddenRowsListener) {
		this.hasHiddenRowsListener = hasHiddenRowsListener;
	}

	private void fireHasHiddenRowsChanged(boolean newValue) {
		if (hasHiddenRowsListener != null) {
			hasHiddenRowsListener.onHasHiddenRowsChanged(hasHiddenRows);
		}
	}

	public interface EnvironmentChangeListener {

		void environmentChanged(DomainDetails domain, EnvironmentDetails environment);
	}

	public interface StubInstancesCountChangeListener {

		void stubInstancesCountChanged(StubInstancesCount stubInstancesCount);
	}

	/**
	 * Tally of stub instances per WireStubState, filled during a state rebuild. Because it is an
	 * inner class, equals and hashCode combine the per-state counts with the enclosing provider.
	 */
	public class StubInstancesCount {

		private final Map<WireStubState, Integer> counts = new HashMap<WireStubState, Integer>();

		/**
		 * The first occurrence of a state stores 1, and each later one adds 1.
		 */
		public void increment(WireStubState state) {
			Integer count = this.counts.get(state);
			if (count == null) {
				counts.put(state, 1);
			} else {
				counts.put(state, count + 1);
			}
		}

		/**
		 * States that were never incremented report 0 rather than null.
		 */
		public int getCount(WireStubState state) {
			Integer count = counts.get(state);
			if (count == null) {
				return 0;
			}
			return count;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((counts == null) ? 0 : counts.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			StubInstancesCount other = (StubInstancesCount) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (counts == null) {
				if (other.counts != null)
					return false;
			} else if (!counts.equals(other.counts))
				return false;
			return true;
		}

		private DashboardDataProvider getOuterType() {
			return DashboardDataProvider.this;
		}

	}

}
