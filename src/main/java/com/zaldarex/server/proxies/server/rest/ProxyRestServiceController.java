/*
 * Spring MVC controller that swaps protocol buffer bytes with remote proxies and clients. Proxies
 * register, poll their configuration (optionally reporting per-activity invocation counts) and
 * post topology observations, while clients add, query and delete rules in the rulebase and manage
 * observation rules sent as XML. Every handler first calls checkSecurity, which checks a
 * permission when domain security is on and otherwise installs a fixed proxy user in the command
 * context. Binary replies pass through writeResponse, which serialises a built message to a byte
 * array. Failures leave as exceptions that Spring maps to status codes, such as 400 for
 * unparseable bodies and 404 through NoSuchItemException.
 */
package com.zaldarex.server.proxies.server.rest;

import com.google.protobuf.MessageLite;
import com.zaldarex.server.authorization.ForbiddenException;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.rest.DomainNotFoundRestException;
import com.zaldarex.server.container.server.rest.InvalidDataException;
import com.zaldarex.server.container.server.rest.MethodFailureException;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.DefaultUserNames;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.proxies.ConfiguredProxy;
import com.zaldarex.server.proxies.ProxyRule;
import com.zaldarex.server.proxies.ProxyRule.State;
import com.zaldarex.server.proxies.ProxyRuleService;
import com.zaldarex.server.proxies.ProxyService;
import com.zaldarex.server.proxies.ProxyService.RuleGroupId;
import com.zaldarex.server.proxies.WaitForProxiesToPollResponse;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRule;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRuleId;
import com.zaldarex.server.proxies.server.observation.ProxyPubSubService;
import com.zaldarex.server.proxies.server.rest.rules.ObservationRule;
import com.zaldarex.server.proxies.server.rest.rules.RuleNotFoundRestException;
import com.zaldarex.server.proxies.server.rest.rules.Rules;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.vie.comms.logger.util.ServerLogger;
import com.zaldarex.vie.comms.proxy.Proxy;
import com.zaldarex.vie.comms.proxy.Proxy.Command;
import com.zaldarex.vie.comms.proxy.Proxy.CommandRequest;
import com.zaldarex.vie.comms.proxy.Proxy.CommandResponse;
import com.zaldarex.vie.comms.proxy.Proxy.Configuration;
import com.zaldarex.vie.comms.proxy.Proxy.Metrics;
import com.zaldarex.vie.comms.proxy.Proxy.Originator;
import com.zaldarex.vie.comms.proxy.Proxy.Registration;
import com.zaldarex.vie.comms.proxy.Proxy.RegistrationList;
import com.zaldarex.vie.comms.proxy.Proxy.Rule;
import com.zaldarex.vie.comms.proxy.Proxy.RuleList;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * REST interface for proxy registration and control.
 *
 * The Registration/Command objects are native protocol buffers.
 *
 */
@Controller
public class ProxyRestServiceController {

    private static final Logger logger = Logger.getLogger(ProxyRestServiceController.class.getName());

    /** The user set up for proxy requests when domain security is disabled */
    private static final User PROXY_USER = new User(DefaultUserNames.REMOTE_PROXY_USER_NAME.getName(), Collections.emptySet());

    private final DomainService domainService;
    private final ProxyService proxyService;
    private final ProxyRuleService ruleService;
    private final ProxyPubSubService pubSubService;
    private final ContextService contextService;
    private final ServerLogger activityLogger;
    /**
     * Remote hosts whose registration bodies failed to parse, so that only a host's first failure
     * is logged in full; no code here removes entries, so the set grows with each distinct failing
     * host.
     */
    private final Set<String> failedProxyHosts;
    
    private final SecurityEnablementService securityEnablementService;
    private final PermissionCheckService permissionCheckService;

    public ProxyRestServiceController(final DomainService domainService,
                                      final ProxyService proxyService,
                                      final ProxyRuleService ruleService,
                                      final ProxyPubSubService pubSubService,
                                      final ContextService contextService,
                                      final ServerLogger activityLogger,
                                      final SecurityEnablementService securityEnablementService,
                                      final PermissionCheckService permissionCheckService) {
        this.domainService = domainService;
        this.proxyService = proxyService;
        this.ruleService = ruleService;
        this.pubSubService = pubSubService;
        this.contextService = contextService;
        this.activityLogger = activityLogger;
        // Wrapped as a synchronized set because request handlers can run on several threads at
        // once and all share this one set.
        this.failedProxyHosts = Collections.synchronizedSet(new HashSet<String>());
        
        this.securityEnablementService = securityEnablementService;
        this.permissionCheckService = permissionCheckService;
    }

    /**
     * Parses a Registration, passes it to the proxy service and returns the registration the
     * service gives back, serialised. A body that won't parse gives 400; a null result or any
     * exception while registering or serialising becomes MethodFailureException carrying the
     * cause's message.
     */
    @RequestMapping(value = "/register", method = RequestMethod.POST)
    @ResponseBody
    public byte[] register(final @RequestBody byte[] body, final HttpServletRequest request) {
        logger.finest("Registering Proxy");
        checkSecurity(Permission.API_PROXY_REGISTER, null);
        Registration registration;
        try {
            registration = Registration.parseFrom(body);
        } catch (Exception e) {
            String remoteHost = request.getRemoteHost();
            // Later parse failures from the same host still throw 400 but log nothing, so a proxy
            // that keeps resending bad data does not flood the server log or the activity log.
            if (!failedProxyHosts.contains(remoteHost)) {
                logger.log(Level.SEVERE, "Unable to parse incoming proxy data from " + remoteHost + ": " + Arrays.toString(body), e);
                activityLogger.warn(VieNLSResources.getInstance().get("ProxyRestServiceController_unrecognisedMsg", new Object[]{remoteHost}));
                failedProxyHosts.add(remoteHost);
            }
            throw new InvalidDataException();
        }
        try {
            // The reply carries the registration returned by the service, not the one that was
            // parsed from the request.
            registration = proxyService.register(registration);
            if (registration == null) {
                throw new MethodFailureException("Invalid registration, unable to add proxy");
            }
            return writeResponse(registration);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unexpected error", e);
            throw new MethodFailureException(e.getMessage());
        }
    }

    /**
     * Returns the stored configuration for the proxy ID without taking metrics; an unknown ID
     * gives 404 through lookupConfig.
     */
    @RequestMapping(value = "/config/{id}", method = RequestMethod.GET)
    @ResponseBody
    public byte[] getConfig(@PathVariable final String id) {
        logger.finest("Getting Proxy Configuration for Proxy ID: " + id);
        checkSecurity(Permission.API_PROXY_CONFIG, null);
        return lookupConfig(id);
    }

    @RequestMapping(value = "/config/{id}", method = RequestMethod.POST)
    @ResponseBody
    public byte[] getConfigWithMetrics(final @RequestBody byte[] body, @PathVariable final String id) {
        logger.finest("Getting Proxy Configuration (with metrics) for Proxy ID: " + id);
        checkSecurity(Permission.API_PROXY_CONFIG, null);

        Configuration config = null;
        try {
            config = Configuration.parseFrom(body);
            for (Metrics m : config.getMetricsList()) {
                ruleService.addInvocationCount(m.getActivityId(), m.getInvocationCount());
            }
        } catch (Exception e) {
            logger.log(Level.FINEST, "Caught unexpected exception", e);
        }

        return lookupConfig(id);
    }

    /**
     * Stamps the proxy's last poll time with the current clock before replying, so every
     * successful configuration fetch, with or without metrics, counts as a poll.
     */
    private byte[] lookupConfig(String id) {
        ConfiguredProxy proxy = proxyService.getProxy(id);
        if (proxy != null) {
            proxy.setLastPollTimestamp(System.currentTimeMillis());
            Configuration.Builder config = proxy.getConfiguration();
            // The builder is shared proxy state, so it is serialised while its monitor is held;
            // this only excludes other code that locks the same builder.
            synchronized (config) {
                return writeResponse(config);
            }
        } else {
            // NoSuchItemException is annotated NOT_FOUND, so an unknown proxy ID gives a 404 to
            // the caller.
            throw new NoSuchItemException("No proxy found for ID " + id);
        }
    }

    @RequestMapping(value = "/proxies", method = RequestMethod.GET)
    @ResponseBody
    public byte[] getProxies(
            @RequestParam(required = false) final String type,
            @RequestParam(required = false) final String domain,
            @RequestParam(required = false) final String env) {
        // Fixed to true and only passed on to the proxy service's lookup; no caller can change it.
        final boolean lenient = true;
        logger.finest("Getting Proxies for type: " + type + ", domain: " + domain + ", env: " + env + ", lenient: " + lenient);
        checkSecurity(Permission.API_PROXY_QUERY, null);
        Proxy.ProxyType proxyType = null;
        if (type != null) {
            // An unrecognised type name makes valueOf throw IllegalArgumentException, which this
            // method does not catch.
            proxyType = Proxy.ProxyType.valueOf(type);
        }
        final RegistrationList.Builder list = RegistrationList.newBuilder();
        Collection<ConfiguredProxy> proxies = proxyService.getProxies(proxyType, domain, env, lenient);
        for (ConfiguredProxy proxy : proxies) {
            // Each matching proxy's registration details are appended to the list in the order the
            // service returns them.
            Registration copiedReg = proxy.getDetails();
            list.addRegistrations(copiedReg);
        }
        return writeResponse(list);
    }

    /**
     * Create (register) observation rules described by XML in an HTTP POST to /rules endpoint.
     * 
     * @param rules list of observation rules to create
     * @return original rules passed in but with ID added
     */
    @RequestMapping(value="/rules/", method = RequestMethod.POST, consumes = MediaType.APPLICATION_XML_VALUE, produces = MediaType.APPLICATION_XML_VALUE)
    @ResponseBody
    public Rules createObservationRule(final @RequestBody Rules rules) {

        checkSecurity(Permission.API_PROXY_RULE_ADD, null);

        // A body with no observation rules list skips the loop and is returned unchanged.
        List<ObservationRule> rulesList = rules.getObservationRules();

        if( rulesList != null ) {
            for( ObservationRule restRule : rulesList ) {

               
                // If a domain name is unknown, processing stops with DomainNotFoundRestException,
                // but rules earlier in the same list have already been added to the rule service.
                Domain domain = domainService.getDomain( restRule.getDomainName() );

                if( domain == null ) {
                     throw new DomainNotFoundRestException( restRule.getDomainName());
                }

                EnvironmentId environmentId = new EnvironmentId( domain.getId(), restRule.getEnvironmentName() );

                Environment environment = domainService.getEnvironment( environmentId );

                // A missing environment is created in the named domain rather than rejected.
                if( environment == null ) {
                    environment = new Environment( environmentId.name );
                    domainService.addEnvironment( domain, environment );
                }

                // The ID and the echoed rule both take the stored environment's name, so the
                // service rule and the response use the name the domain service holds.
                environmentId.name = environment.getName();

                restRule.setEnvironmentName( environment.getName() );

                // Built only after the environment exists, from the resolved environment ID plus
                // the intercept type and level of the REST rule.
                ProxyObservationRule serviceRule = new ProxyObservationRule( environmentId, restRule.getInterceptType(), restRule.getLevel());

                // The ID returned here is written back into the echoed rule as both its ID and its
                // href.
                ProxyObservationRuleId ruleId = ruleService.addRule( serviceRule );

                //Set the rule ID
                restRule.setId( ruleId.id );

                //Set the domain ID
                restRule.setDomainId( domain.getId().intValue());

                //Set a link back to the rule ID
                restRule.setHref( ruleId.id );
            }
        }


        // The same Rules object that was posted is returned, changed in place with IDs, domain IDs
        // and environment names.
        return rules;
    }

    /**
     * Remove an existing observation rule via an HTTP DELETE request to the /rules entry point providing the ID of the
     * rule to remove.  The rule with this ID will be removed and a 200 is returned upon success.
     *
     * @param ruleId  id of the rule to be removed.
     * @throws RuleNotFoundRestException rule with the specified id was not found
     */
    @ResponseStatus(HttpStatus.OK)
    @RequestMapping(value="/rules/{ruleId}", method = RequestMethod.DELETE)
    public void deleteObservationRule(@PathVariable final String ruleId) throws RuleNotFoundRestException {

        checkSecurity(Permission.API_PROXY_RULE_DELETE, null);

        ProxyObservationRuleId ruleIdObj = new ProxyObservationRuleId( ruleId );

        // removeRule reports false when no rule has this ID, which becomes
        // RuleNotFoundRestException.
        boolean ruleRemoved = ruleService.removeRule( ruleIdObj );

        if( !ruleRemoved ) {
            throw new RuleNotFoundRestException( ruleIdObj );
        }
    }

    /**
     * Poll for an existing observation rule via an HTTP POST request to the /rules/<id> entry point providing the ID of the
     * rule to poll.
     * 
     * The rule with this ID will have been polled and a 200 is returned upon success.
     *
     * @param ruleId  id of the rule to poll.
     */
    @ResponseStatus(HttpStatus.OK)
    @RequestMapping(value="/rules/{ruleId}", method = RequestMethod.POST)
    public void pollObservationRule(@PathVariable final String ruleId) {

        checkSecurity(Permission.API_PROXY_RULE_QUERY, null);

        ProxyObservationRuleId ruleIdObj = new ProxyObservationRuleId( ruleId );

        // The value is in milliseconds: 1000 × 60 × 60 = 3,600,000. Unlike the DELETE and HEAD
        // handlers, this one does not check whether the rule exists.
        long timeToRequest = 1000  * 60 * 60; // 1 hour
        ruleService.pollObservationRule(ruleIdObj, timeToRequest);
    }

    /**
     * Query for an existing observation rule via an HTTP HEAD request to the /rules/<id> entry point providing the ID of the
     * rule to query.  The rule with this ID will be queried and a 200 is returned upon success - with NO BODY.
     *
     * @param ruleId  id of the rule to query.
     * @throws RuleNotFoundRestException rule with the specified id was not found
     */
    @ResponseStatus(HttpStatus.OK)
    @RequestMapping(value="/rules/{ruleId}", method = RequestMethod.HEAD)
    public void queryObservationRule(@PathVariable final String ruleId) throws RuleNotFoundRestException {

        checkSecurity(Permission.API_PROXY_RULE_QUERY, null);

        ProxyObservationRuleId ruleIdObj = new ProxyObservationRuleId( ruleId );

        // Only the existence of the rule is checked; its contents are not returned, since the HEAD
        // response has no body.
        ProxyObservationRule rule = ruleService.getRule( ruleIdObj );

        if( rule == null ) {
            throw new RuleNotFoundRestException( ruleIdObj );
        }

    }

    /**
     * Parses a Command and adds its request or requests to the rulebase, returning the response
     * envelope serialised. An unparseable body gives 400, and a command type other than REQUEST or
     * REQUESTS gives MethodFailureException.
     */
    @RequestMapping(value = "/rulebase", method = RequestMethod.POST)
    @ResponseBody
    public byte[] addToRuleBase(final @RequestBody byte[] body) {
        logger.finest("Processing command request");
        checkSecurity(Permission.API_PROXY_RULE_ADD, null);
        Command command;
        try {
            command = Command.parseFrom(body);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to parse incoming data", e);
            throw new InvalidDataException();
        }

        final boolean waitForProxies;
        // Waiting is skipped only when there is a REST context, its client version is exactly
        // "5.4.0" and the single request's activity has a recording. For a REQUESTS command,
        // getRequest returns protobuf's default instance, which has no recording, so those
        // commands always wait.
        if (contextService.getRestContext() != null && "5.4.0".equals(contextService.getRestContext().getClientVersion()) && command.getRequest().getActivity().hasRecording()) {
            waitForProxies = false;
        } else {
            waitForProxies = true;
        }

        Command.Builder responseEnvelope = null;

        switch (command.getType()) {
            case REQUEST: {
                        // A single request goes through the same batch path as a list of one, and
                        // the envelope is then reshaped: the type becomes RESPONSE, the lone entry
                        // is moved into the single response field and the responses list is
                        // cleared.
                        responseEnvelope = addToRuleBase(Collections.singletonList(command.getRequest()), waitForProxies);
                        responseEnvelope.setType(Command.Type.RESPONSE);
                        responseEnvelope.setResponse(responseEnvelope.getResponses(0));
                        responseEnvelope.clearResponses();
                        break;
            }
            case REQUESTS: {
                        final List<CommandRequest> requestsList = command.getRequestsList();
                        responseEnvelope = addToRuleBase(requestsList, waitForProxies);
                        break;
            }
            // Any other command type leaves the envelope null, which is rejected just below.
            default: {
                        break;
            }
        }
        if (responseEnvelope == null) {
            logger.log(Level.SEVERE, "Invalid command, unable to build rule");
            throw new MethodFailureException("Invalid command, unable to build rule");
        }

        return writeResponse(responseEnvelope);
    }


    /**
     * Adds rules to the rulebase, responding with details about the rules that were added.
     *
     * @param requestsList the rule requests to add
     * @param waitForProxies whether to wait for the affected proxies to poll
     * @return the response envelope
     */
    private Command.Builder addToRuleBase(final List<CommandRequest> requestsList, final boolean waitForProxies) {
        // The envelope always starts as RESPONSES; the REQUEST caller converts it to the
        // single-response form afterwards.
        final Command.Builder replyEnvelope = Command.newBuilder();
        replyEnvelope.setType(Command.Type.RESPONSES);

        // Data which is later used to work out which proxies have updated after an update.
        final HashMap<String, RuleGroupId> proxyGroupsToWaitFor = new HashMap<>();

        for (CommandRequest request : requestsList) {
            // Every rule is added before any waiting, so one wait covers the whole batch; the
            // response reports the stored rule's ID and state details.
            ProxyRule createdRule = addRule(request);
            CommandResponse.Builder response = CommandResponse.newBuilder();
            response.setId(createdRule.getId());
            response.setStatus(createdRule.getStateDetails());
            response.setRequestId(request.getRequestId());
            replyEnvelope.addResponses(response);
            proxyGroupsToWaitFor.put(request.getRequestId(), new RuleGroupId(request.getType(), request.getDomain(), request.getEnvironment()));
        }

        if (waitForProxies) {
            // The HashSet reduces the groups to distinct (type, domain, environment) values, so
            // one call waits for every affected group at once.
            final WaitForProxiesToPollResponse proxyPollResponse = proxyService.waitForAllProxiesToPoll(new HashSet<>(proxyGroupsToWaitFor.values()));
            // Each response is matched back to its group through its request ID to fill in the
            // polled and available proxy counts.
            for (CommandResponse.Builder response : replyEnvelope.getResponsesBuilderList()) {
                final RuleGroupId proxyGroup = proxyGroupsToWaitFor.get(response.getRequestId());
                response.setProxiesPolled(proxyPollResponse.forRuleGroup(proxyGroup).getProxiesPolled());
                response.setProxiesAvailable(proxyPollResponse.forRuleGroup(proxyGroup).getProxiesAvailable());
            }
        }
        return replyEnvelope;
    }

    private ProxyRule addRule(CommandRequest request) {
        // The rule returned by the rule service is what gets reported, not necessarily the object
        // built here.
        ProxyRule rule = new ProxyRule(request.getType(), request.getDomain(), request.getEnvironment(), request.getCondition(), request.getActivity(), request.getOriginator());
        return ruleService.addRule(rule);
    }

    @RequestMapping(value = "/rulebase", method = RequestMethod.GET)
    @ResponseBody
    public byte[] queryRules(
            @RequestParam(required = false) final String type,
            @RequestParam(required = false) final String domain,
            @RequestParam(required = false) final String env) {
        // Lists rules matching the optional filters as a RuleList, omitting rules in the Invalid
        // state; each entry carries the condition, a single activity, the originator if any and
        // the proxy type.
        logger.finest("Getting Proxy Rule status for type: " + type + ", domain: " + domain + ", environment: " + env);
        checkSecurity(Permission.API_PROXY_RULE_QUERY, null);
        ProxyRule.Type enumType = null;
        if (type != null) {
            // As in getProxies, an unknown type name makes valueOf throw IllegalArgumentException,
            // which is not caught here.
            enumType = ProxyRule.Type.valueOf(type);
        }
        final RuleList.Builder result = RuleList.newBuilder();
        for (ProxyRule rule : ruleService.getRules(enumType, domain, env)) {
            if (!rule.getState().equals(State.Invalid)) {
                Rule.Builder copiedRule = Rule.newBuilder();
                copiedRule.setCondition(rule.getCondition());
                copiedRule.addActivities(rule.getActivity());
                Originator origin = rule.getOriginator();
                // Generated protobuf setters throw NullPointerException on null, so the originator
                // is set only when the rule has one.
                if (origin != null) {
                    copiedRule.setOriginator(origin);
                }
                copiedRule.setType(rule.getProxyType());
                result.addRules(copiedRule);
            }
        }
        return writeResponse(result);
    }

    @RequestMapping(value = "/rulebase/{id}", method = RequestMethod.GET)
    @ResponseBody
    public byte[] getRule(@PathVariable final String id) {
        logger.finest("Getting Proxy Rule status for id: " + id);
        checkSecurity(Permission.API_PROXY_RULE_QUERY, null);
        // The invocation count in the reply is the total that getConfigWithMetrics adds to from
        // proxy metrics.
        ProxyRule rule = ruleService.getRule(id);
        if (rule != null) {
            final CommandResponse.Builder response = CommandResponse.newBuilder();
            response.setId(rule.getId());
            response.setStatus(rule.getStateDetails());
            response.setInvocationCount(rule.getIncovationCount());
            return writeResponse(response);
        } else {
            throw new NoSuchItemException("No rule found for ID " + id);
        }
    }

    @ResponseStatus(HttpStatus.ACCEPTED)
    @RequestMapping(value = "/rulebase/{id}", method = RequestMethod.DELETE)
    public void deleteRule(@PathVariable final String id) {
        logger.finest("Deleting Proxy Rule with id: " + id);
        checkSecurity(Permission.API_PROXY_RULE_DELETE, null);
        // removeRule returns the removed rule or null; success is answered with 202 Accepted and
        // no body.
        ProxyRule rule = ruleService.removeRule(id, true);
        if (rule == null) {
            throw new NoSuchItemException("No rule found for ID " + id);
        }
    }

    /**
     * Publishes a proxy's topology observation to every environment the proxy observes. A null
     * body gives 400, while a null ID or an unknown proxy is logged and ignored, still answering
     * 200.
     */
    @ResponseStatus(HttpStatus.OK)
    @RequestMapping(value = "/observation/{id}", method = RequestMethod.POST)
    public void reportTopologyObservation(@PathVariable final String id, final @RequestBody byte[] jsonLdBytes) {
        logger.fine("Topology observation report received for: " + id);
        checkSecurity(Permission.API_PROXY_CONFIG, null);
        // The body is checked before the ID, so a null body is rejected even when the ID is also
        // missing.
        if (jsonLdBytes == null) {
            throw new InvalidDataException();
        }
        if (id == null) {
            logger.warning("Null proxy ID passed to observation endpoint");
            return;
        }
        ConfiguredProxy proxy = proxyService.getProxy(id);
        if (proxy == null) {
            // Proxy doesn't exist anymore - ignore observation
            logger.fine("Observation report ignored for proxy " + id + " Proxy does not exist");
            return;
        }
        try {
            // The bytes are decoded as UTF-8 and published as they are, with no parsing or
            // checking of their contents.
            String jsonLdString = new String(jsonLdBytes, "UTF-8");
            final ProxyId proxyId = new ProxyId(id);
            Collection<EnvironmentId> targetEnvironments = proxyService.getObservationEnvironments(proxyId);
            pubSubService.publish(targetEnvironments, proxyId, jsonLdString);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
    }


    /**
     * Builds the message from the builder and hands it to the overload below.
     */
    private byte[] writeResponse(MessageLite.Builder builder) {
        return writeResponse(builder.build());
    }

    /**
     * Any failure while writing becomes MethodFailureException with a fixed message, and the cause
     * is logged.
     */
    private byte[] writeResponse(MessageLite message) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            message.writeTo(stream);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to write outbound data", e);
            throw new MethodFailureException("Unable to serialise reply");
        }
        return stream.toByteArray();
    }

    /**
     * Non-static inner exception annotated NOT_FOUND, so throwing it from a handler gives a 404
     * carrying the given message.
     */
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public class NoSuchItemException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public NoSuchItemException(String message) {
            super(message);
        }
    }

    /**
     * Every handler calls this first, and all pass a null domain ID. With domain security on, a
     * failed permission check throws ForbiddenException; with it off, the command context is set
     * up on each call for the proxy user, which has an empty set.
     */
    private void checkSecurity(Permission permission, DomainId domainId) {

        final boolean domainSecurityEnabled = securityEnablementService.isDomainSecurityEnabled();

        if (domainSecurityEnabled) {

            if (!permissionCheckService.checkPermission(permission, domainId)) {
                throw new ForbiddenException();
            }

        } else {
            contextService.setUpCommandContext(PROXY_USER, null);
        }
    }


}
