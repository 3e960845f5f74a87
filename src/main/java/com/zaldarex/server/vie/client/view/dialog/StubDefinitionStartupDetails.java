/*
 * Holds the inputs for starting stub definitions in one environment: the target row, candidate
 * stubs, agents and event lists keyed by string. Two public constructors feed one private
 * constructor; the second derives isDatabase by visiting the stubbable row, while the first takes
 * the flag directly and leaves stubbable null. All fields are public and can be changed after
 * construction.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Stubbable;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubDefinitionStartupDetails {

    public EnvironmentId environmentId;
    public Stubbable stubbable;
	public Set<StubDefinition> stubs;
    public List<AgentInstanceModel> agents;
    public Map<String, List<WireEvent>> events;
    public boolean isDatabase;

    /**
     * For callers without a dashboard row: stubbable is null and isDatabase comes from the caller;
     * the host dialog is not stored.
     */
    public StubDefinitionStartupDetails(EnvironmentId environmentId, Set<StubDefinition> stubs, List<AgentInstanceModel> agents, Map<String, List<WireEvent>> events, AbstractDialog host, boolean isDatabase) {
        this(environmentId, null, stubs, agents, events, isDatabase);
    }

    /**
     * isDatabase is derived from the row, so it is true only when the row is a database component.
     */
    public StubDefinitionStartupDetails(EnvironmentId environmentId, Stubbable stubbable, Set<StubDefinition> stubs, List<AgentInstanceModel> agents, Map<String, List<WireEvent>> events, AbstractDialog host) {
        this(environmentId, stubbable, stubs, agents, events, isDatabase(stubbable));
    }

    private StubDefinitionStartupDetails(EnvironmentId environmentId, Stubbable stubbable, Set<StubDefinition> stubs, List<AgentInstanceModel> agents, Map<String, List<WireEvent>> events, boolean isDatabase) {
        this.environmentId = environmentId;
        this.stubbable = stubbable;
        this.stubs = stubs;
        this.agents = agents;
        this.events = events;
        this.isDatabase = isDatabase;
    }

    /**
     * A null stubbable gives false without visiting; only the DatabaseComponent case returns true,
     * and Boolean.TRUE.equals turns any other result, including null, into false.
     */
    private static boolean isDatabase(Stubbable stubbable) {
        return stubbable != null &&
                Boolean.TRUE.equals(stubbable.accept(new DashboardRowVisitorAdapter<Boolean>() {
                    @Override
                    public Boolean visit(DatabaseComponent engine) {
                        return true;
                    }
                }));
    }
}
