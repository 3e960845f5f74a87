/*
 * Counts how many agents carry each tag, over every agent the agent service returns for any
 * capability. It sends the resulting tag-to-count map back as the tag cloud data.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.proxies.shared.action.GetAgentTagCloudDataAction;
import com.zaldarex.server.proxies.shared.action.GetAgentTagCloudDataResult;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.vie.comms1.agent.Capabilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetAgentTagCloudDataHandler extends BaseHandler<GetAgentTagCloudDataAction, GetAgentTagCloudDataResult> {
  private final AgentService agentService;

  public GetAgentTagCloudDataHandler(AgentService agentService) {
    this.agentService = agentService;
  }

  @Override
  public GetAgentTagCloudDataResult execute(GetAgentTagCloudDataAction action, ExecutionContext context)
      throws DispatchException {
    Map<String, Integer> agentTags = new HashMap<String, Integer>();

    Collection<Agent> agents = agentService.getAgents(Capabilities.ANY);
    for (Agent agent : agents) {
      Set<String> tags = agent.getAgentTags();

      // Tags come from a Set, so a tag is counted at most once per agent. Each count therefore
      // equals the number of agents carrying that tag.
      for (String tag : tags) {
        addTag(agentTags, tag);
      }
    }
    return new GetAgentTagCloudDataResult(agentTags);
  }

  /**
   * Treats an absent key as zero and stores the incremented count. For example, tags {a, b} on one
   * agent and {a} on another give a=2 and b=1.
   */
  private void addTag(Map<String, Integer> agentTags, String tag) {
    Integer count = agentTags.get(tag);
    if (count == null) {
      count = 0;
    }
    count++;

    agentTags.put(tag, count);
  }
}
