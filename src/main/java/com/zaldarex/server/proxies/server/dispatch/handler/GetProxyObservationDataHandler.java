/*
 * Returns the observation statistics, observed resources and subscription level that the
 * observation service holds for one proxy ID, packed into a single result.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.proxies.server.observation.AgentPageProxyObservationService;
import com.zaldarex.server.proxies.shared.action.GetProxyObservationDataAction;
import com.zaldarex.server.proxies.shared.action.GetProxyObservationDataResult;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservationStatisticsMatrix;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservedResourcesMatrix;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetProxyObservationDataHandler extends BaseHandler<GetProxyObservationDataAction, GetProxyObservationDataResult> {

  private final AgentPageProxyObservationService service;

  public GetProxyObservationDataHandler(AgentPageProxyObservationService service) {
    this.service = service;
  }

  @Override
  public GetProxyObservationDataResult execute(GetProxyObservationDataAction action, ExecutionContext context)
      throws DispatchException {
    ProxyId proxyId = action.getProxyId();
    // All three lookups use the same proxy ID from the action. An exception from any of them,
    // checked or unchecked, ends the whole request.
    try {
      ProxyObservationStatisticsMatrix statsMatrix = service.getStatistics(proxyId);
      ProxyObservedResourcesMatrix resourcesMatrix = service.getResources(proxyId);
      int level = service.getSubscriptionLevel(proxyId);
      return new GetProxyObservationDataResult(statsMatrix, resourcesMatrix, level);
    } catch (Exception e) {
      // Wrapping every failure in ServerSideException gives the client an error rather than a
      // result with some parts missing.
      throw new ServerSideException(e);
    }
    
  }

}
