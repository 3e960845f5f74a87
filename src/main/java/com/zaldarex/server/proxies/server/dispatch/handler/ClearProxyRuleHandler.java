/*
 * Removes one proxy rule, chosen by the ID of the rule carried in the action, and answers with an
 * empty result on success or an error when nothing was removed.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.proxies.ProxyRule;
import com.zaldarex.server.proxies.ProxyRuleService;
import com.zaldarex.server.proxies.shared.action.ClearProxyRuleAction;
import com.zaldarex.server.proxies.shared.action.ClearProxyRuleResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class ClearProxyRuleHandler extends BaseHandler<ClearProxyRuleAction, ClearProxyRuleResult> {

  private final ProxyRuleService proxyRuleService;

  public ClearProxyRuleHandler(ProxyRuleService ruleService) {
    proxyRuleService = ruleService;
  }

  @Override
  public ClearProxyRuleResult execute(ClearProxyRuleAction action, final ExecutionContext context) throws DispatchException {
    // The second argument is fixed at false, and a null return is read as "no rule had this ID".
    ProxyRule rule = proxyRuleService.removeRule(action.getRule().getId(), false);
    if (rule == null) {
      // Raising ServerSideException here sends the client an error instead of the empty success
      // result.
      throw new ServerSideException("No rule found with that ID");
    }

    return new ClearProxyRuleResult();
  }

}
