<%--
  The delegated dialogs of the OSLC automation provider (rest/oslc) in their plainest form. The controllers forward here
  with the dialog's input, the request attribute rtcpOslcInput (JSON: rdf:type, uiType, domainId, environmentName and
  the automation plan of a request's template). The creation dialog of an automation request offers to start its plan
  (a stub, on one agent of the environment, or a saved scenario): posted back here, it runs CreateAutomationRequestAction
  through the dispatch of the GWT client's actions, so with the caller's security token (cookie or header ghsessionid)
  and permissions, and hands the new request to the OSLC client that opened the dialog (an oslc-response message). The
  other dialogs show their input.
--%><%@ page contentType="text/html; charset=UTF-8" session="false" import="java.util.Collections,
  com.zaldarex.server.container.server.rest.RestContextFilter,
  com.zaldarex.server.container.shared.datamodel.EnvironmentId,
  com.zaldarex.server.container.shared.datamodel.SecurityToken,
  com.zaldarex.server.container.shared.tuple.Triple,
  com.zaldarex.server.oslc.server.automation.id.ScenarioUniqueId,
  com.zaldarex.server.oslc.server.automation.id.UniqueId,
  com.zaldarex.server.oslc.shared.action.CreateAutomationRequestAction,
  com.zaldarex.server.oslc.shared.action.GetOslcAutomationPlanStubStartupDetailsAction,
  com.zaldarex.server.oslc.shared.datamodel.AutomationPlanProperties,
  com.zaldarex.server.oslc.shared.datamodel.AutomationRequestProperties,
  com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId,
  com.zaldarex.server.oslc.shared.datamodel.OslcAutomationRequestReference,
  com.zaldarex.server.oslc.shared.datamodel.UiType,
  com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria,
  com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails,
  com.zaldarex.server.vie.shared.datamodel.LogLevel,
  com.zaldarex.server.vie.shared.datamodel.StopStubsChoice,
  com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails,
  com.zaldarex.server.vie.shared.datamodel.StubDefinitionId,
  com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup,
  com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails,
  com.zaldarex.server.vie.shared.datamodel.WireEvent,
  com.zaldarex.server.vie.shared.datamodel.WireStubDefinition,
  net.customware.gwt.dispatch.server.Dispatch,
  org.apache.commons.lang.StringEscapeUtils,
  org.apache.wink.json4j.JSONArray,
  org.apache.wink.json4j.JSONObject,
  org.springframework.web.context.support.WebApplicationContextUtils" %><%
	final String input = request.getAttribute("rtcpOslcInput") != null ? (String) request.getAttribute("rtcpOslcInput")
			: request.getParameter("rtcpOslcInput");
	final JSONObject oslc = new JSONObject(input == null ? "{}" : input);
	final JSONObject template = oslc.optJSONObject("templateRequest");
	final JSONObject plan = template == null ? null : template.optJSONObject(AutomationRequestProperties.EXECUTES_AUTO_PLAN.getIdentifier());
	final boolean creation = plan != null && UiType.CREATION.getIdentifier().equals(oslc.optString("uiType"));
	String started = null;
	String error = null;
	if (creation && "POST".equals(request.getMethod())) {
		String token = request.getHeader(RestContextFilter.TOKEN_NAME);
		if (request.getCookies() != null) {
			for (Cookie cookie : request.getCookies()) {
				if (RestContextFilter.TOKEN_NAME.equals(cookie.getName())) {
					token = cookie.getValue();
				}
			}
		}
		final SecurityToken securityToken = token == null ? null : new SecurityToken(token);
		try {
			final Dispatch dispatch = WebApplicationContextUtils.getRequiredWebApplicationContext(application).getBean(Dispatch.class);
			final EnvironmentId environment = new EnvironmentId(Long.parseLong(oslc.getString("domainId")), oslc.getString("environmentName"));
			final UniqueId planId = UniqueId.from(plan.getString(AutomationPlanProperties.IDENTIFIER.getIdentifier()));
			final CreateAutomationRequestAction action;
			if (planId instanceof ScenarioUniqueId) {
				action = new CreateAutomationRequestAction(((ScenarioUniqueId) planId).getScenarioId(), StopStubsChoice.NONE, false);
			} else {
				final GetOslcAutomationPlanStubStartupDetailsAction details = new GetOslcAutomationPlanStubStartupDetailsAction();
				details.id = new OslcAutomationPlanId();
				details.id.environmentId = environment;
				details.id.id = planId.asString();
				details.setSecurityToken(securityToken);
				final WireStubDefinition stub = dispatch.execute(details).stub;
				final StubConfigurationDetails configuration = new StubConfigurationDetails(
						new StubDefinitionId(environment, stub.getProjectId(), stub.getUuid()), Collections.<StubInputTagDetails>emptySet(),
						Collections.<Triple<String, BehaviourParameterDetails, String>>emptyList(), LogLevel.NORMAL, null, null,
						stub.getDefaultResponseTime(), Collections.<WireEvent>emptyList(), null);
				action = new CreateAutomationRequestAction(
						new StubDeploymentDescriptorGroup(new AgentGroupCriteria(1, Collections.<String>emptySet()), configuration), false);
			}
			action.setSecurityToken(securityToken);
			final OslcAutomationRequestReference reference = dispatch.execute(action).request;
			if (reference == null) {
				error = "It was not started: no agent of the environment could run it.";
			} else {
				final JSONObject result = new JSONObject();
				result.put("oslc:label", reference.name);
				result.put("rdf:resource", reference.uri);
				final JSONArray results = new JSONArray();
				results.add(result);
				started = new JSONObject().put("oslc:results", results).write();
			}
		} catch (Exception e) {
			error = "It was not started: " + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
		}
	}
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= StringEscapeUtils.escapeHtml(plan == null ? "OSLC automation" : plan.optString(AutomationPlanProperties.TITLE.getIdentifier())) %></title>
</head>
<body>
<% if (creation) { %>
<h1>Start <%= StringEscapeUtils.escapeHtml(plan.optString(AutomationPlanProperties.TITLE.getIdentifier())) %></h1>
<p>Environment <%= StringEscapeUtils.escapeHtml(oslc.optString("environmentName")) %></p>
<% if (started != null) { %>
<p>Started.</p>
<script>
(window.opener || window.parent).postMessage('oslc-response:' + JSON.stringify(<%= started.replace("</", "<\\/") %>), '*');
</script>
<% } else { %>
<% if (error != null) { %><p><%= StringEscapeUtils.escapeHtml(error) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/oslc.jsp">
<input type="hidden" name="rtcpOslcInput" value="<%= StringEscapeUtils.escapeHtml(oslc.write()) %>">
<button type="submit">Start</button>
</form>
<% } %>
<% } else { %>
<pre><%= StringEscapeUtils.escapeHtml(oslc.write(2)) %></pre>
<% } %>
</body>
</html>
