package com.zaldarex.server.vie.server.rest;

import com.zaldarex.server.authorization.ForbiddenException;
import com.zaldarex.server.authorization.UnauthorizedException;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.server.container.server.rest.DomainOrEnvironmentNotFoundRestException;
import com.zaldarex.server.container.server.rest.UnexpectedFailureException;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.dispatch.ServerSideExceptions;
import com.zaldarex.server.container.shared.tuple.Triple;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.server.agent.AgentCommandService;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.agent.selection.AgentSelector;
import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.dashboard.LocateStubInstanceVisitor;
import com.zaldarex.server.vie.server.dispatch.WireStubFactory;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.server.rest.stubs.Agent;
import com.zaldarex.server.vie.server.rest.stubs.AgentAttribute;
import com.zaldarex.server.vie.server.rest.stubs.BehaviourInstance;
import com.zaldarex.server.vie.server.rest.stubs.Configuration;
import com.zaldarex.server.vie.server.rest.stubs.DisablePerformanceOptimisationsState;
import com.zaldarex.server.vie.server.rest.stubs.Distribution;
import com.zaldarex.server.vie.server.rest.stubs.Engine;
import com.zaldarex.server.vie.server.rest.stubs.ForcedStubStartParameters;
import com.zaldarex.server.vie.server.rest.stubs.Instance;
import com.zaldarex.server.vie.server.rest.stubs.InstanceOrInstances;
import com.zaldarex.server.vie.server.rest.stubs.Instances;
import com.zaldarex.server.vie.server.rest.stubs.Parameter;
import com.zaldarex.server.vie.server.rest.stubs.ResponseTime;
import com.zaldarex.server.vie.server.rest.stubs.StartStub;
import com.zaldarex.server.vie.server.rest.stubs.Stub;
import com.zaldarex.server.vie.server.rest.stubs.Stubs;
import com.zaldarex.server.vie.server.rest.stubs.WorkerThreadCount;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentId;
import com.zaldarex.server.vie.shared.datamodel.AgentIdAndHost;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionProblem;
import com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.LogLevel;
import com.zaldarex.server.vie.shared.datamodel.ResponseDistribution;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.StubDisablePerformanceOptimisationStateDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails;
import com.zaldarex.server.vie.shared.datamodel.StubWorkerThreadCountDetails;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;
import com.zaldarex.vie.comms.deployment1.Behaviour;
import com.zaldarex.vie.comms.deployment1.BehaviourParameter;
import com.zaldarex.vie.comms.deployment1.Property;
import com.zaldarex.vie.comms.deployment1.Tag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.util.UriUtils;

/**
 * REST API controller for navigating and starting/stopping stubs as well as stub instances.
 */
@Controller
public class StubsRestServiceController {
    /**
     * JDK logger used for parse and encode warnings and for finest-level tracing; it is separate
     * from the activity log written through agentLogService.
     */
    private static final Logger logger = Logger.getLogger(StubsRestServiceController.class.getName());

    /**
     * A plain Object with no state, so it can only serve as a marker compared by identity.
     */
    protected static final Object FOUND = new Object();

    private final DomainService domainService;
    private final DashboardService dashboardService;
    private final AgentService agentService;

    /**
     * Receives the REST client request events written by serverLog, one entry per host per quiet
     * period.
     */
    private final ActivityLogService agentLogService;
    /**
     * Maps a client host to the time in epoch milliseconds when serverLog last saw a request from
     * it. It is a concurrent map because a single controller instance handles many request threads
     * at once; serverLog reads and writes it, and expireRegisteredErrorMap prunes it.
     */
    private final Map<String, Long> registeredErrorMap = new ConcurrentHashMap<String, Long>();
    private final PermissionCheckService permissionCheckService;

    /**
     * Constructor injection: the five collaborators are stored in final fields without null
     * checks, so a missing service only fails when a handler first uses it.
     */
    public StubsRestServiceController(
            DomainService domainService,
            DashboardService dashboardService,
            AgentService agentService,
            ActivityLogService agentLogService,
            PermissionCheckService permissionCheckService) {
        this.domainService = domainService;
        this.dashboardService = dashboardService;
        this.agentService = agentService;
        this.agentLogService = agentLogService;
        this.permissionCheckService = permissionCheckService;
    }

    /**
     * Enumerate all stubs in a domain and environment, optionally filtering for a specific component and/or operation.
     * @param domain domain id
     * @param env environment id
     * @param comp component id
     * @param op operation id
     * @param stub stub id
     * @param version stub version
     * @param id stub publication unique id
     * @param operationId stub operation id in the namespace of the generated reference document
     * @return matching stubs
     */
    @RequestMapping(
            value = "/",
            method = RequestMethod.GET)
    @ResponseBody
    public Stubs queryStubs(
            @RequestParam String domain,
            @RequestParam(required = false) String env,
            @RequestParam(required = false) String comp,
            @RequestParam(required = false) String op,
            @RequestParam(required = false) String stub,
            @RequestParam(required = false) String version,
            @RequestParam(required = false) String id,
            @RequestParam(required = false) String operationId) {
        // getDomain throws DomainOrEnvironmentNotFoundRestException for an unknown name, so the
        // permission check below always has a real domain id.
        Domain dom = getDomain(domain);
        // Needs API_QUERY_STUBS on the domain; when the check fails this endpoint raises
        // UnauthorizedException.
        if (!permissionCheckService.checkPermission(Permission.API_QUERY_STUBS, new DomainId(dom.getId()))) {
            throw new UnauthorizedException();
        }

        // With no environment given, the same filters are applied to every environment of the
        // domain by calling this method again with each environment name. Each nested call
        // resolves the domain and checks permission again, then takes the single-environment
        // branch. The results are appended in the order the environment set iterates.
        if (env == null) {
            List<Stub> allStubs = new LinkedList<Stub>();

            // The lookup is passed a Domain built from the request name with Domain.create, not
            // the dom instance resolved above.
            Set<Environment> environments = domainService.getEnvironments(Domain.create(domain));
            for (Environment environment : environments) {
                Stubs envStubs = queryStubs(domain, environment.getName(), comp, op, stub, version, id, operationId);
                allStubs.addAll(envStubs.getStubs());
            }
            
            Stubs stubs = new Stubs();
            stubs.setStubs(allStubs);
            return stubs;
        }

        // Throws DomainOrEnvironmentNotFoundRestException if the named environment does not exist
        // in the domain.
        Dashboard dashboard = getDashboard(domain, env);

        Stubs stubs = new Stubs();
        for (Component component : dashboard.getComponents()) {
            String componentName = component.getName();
            // The component filter is case-insensitive, so comp=orders matches a component named
            // "Orders".
            if (comp != null && !comp.equalsIgnoreCase(componentName)) {
                continue;
            }

            // Stubs linked directly to the component are listed only when there is no operation
            // filter, and they carry a null operation name. With an operation filter set, only
            // stubs linked to the matching operations are returned.
            if (op == null) {
                List<Stub> stubDefs = findStubDefinitions(component, id, stub, version,
                                                          domain, env, componentName, null, operationId);
                for (Stub stubDef : stubDefs) {
                    stubs.addStub(stubDef);
                }
            }

            // This loop runs whether or not op is set, so an unfiltered query returns both
            // component-level and operation-level stubs. De-duplication in findStubDefinitions
            // covers a single stubbable only, so a definition linked to both the component and one
            // of its operations is listed once for each.
            for (Operation operation : component.getOperations()) {
                if (op != null && !op.equalsIgnoreCase(operation.getName())) {
                    continue;
                }
                String operationName = operation.getName();

                // The component name is passed again so that each operation-level Stub also
                // records the component it belongs to.
                List<Stub> stubDefs = findStubDefinitions(operation, id, stub, version,
                                                          domain, env, componentName, operationName, operationId);
                for (Stub stubDef : stubDefs) {
                    stubs.addStub(stubDef);
                }
            }
        }
        return stubs;
    }

    /**
     * Iterate through a given stubbable to find stubs matching the given optional filter criteria.
     * @param stubbable the object to search through
     * @param stubIdFilter stub unique ID filter
     * @param stubNameFilter stub name filter
     * @param versionFilter stub version filter
     * @param domain domain ID which is included in each stub object returned
     * @param env environment ID which is included in each stub object returned
     * @param componentName component name which is included in each stub object returned
     * @param operationName operation name which is included in each stub object returned
     * @param operationId stub operation ID filter
     * @return list of matching stubs
     */
    private List<Stub> findStubDefinitions(Stubbable stubbable, String stubIdFilter, String stubNameFilter,
                                           String versionFilter, String domain, String env, String componentName,
                                           String operationName, String operationId) {
        // Tracks the definitions already emitted for this stubbable, so several links to the same
        // definition produce one entry. Equality here depends on StubDefinition's equals and
        // hashCode.
        Set<StubDefinition> alreadyAdded = new HashSet<StubDefinition>();
        List<Stub> result = new LinkedList<Stub>();

        for (StubLink stubLink : stubbable.getStubLinks()) {
            StubDefinition stubDefinition = stubLink.getStubDefinition();
            // The filters are combined with AND, and a null filter places no constraint; see
            // doesStubMatchRequest.
            boolean includeStubInList = doesStubMatchRequest(stubIdFilter, stubNameFilter, versionFilter, operationId,
                                                             stubDefinition);

            if (includeStubInList && !alreadyAdded.contains(stubDefinition)) {
                alreadyAdded.add(stubDefinition);
                // The href is relative and has the shape domain/env/projectId/uuid/, which matches
                // the path of getStubDefinition. For example, domain "Dev Team" and environment
                // "QA" give "Dev%20Team/QA/<project>/<uuid>/", because each segment is
                // percent-encoded as UTF-8.
                String href;
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append(UriUtils.encodePathSegment(domain, "utf-8"));
                    builder.append("/");
                    builder.append(UriUtils.encodePathSegment(env, "utf-8"));
                    builder.append("/");
                    builder.append(UriUtils.encodePathSegment(stubDefinition.getProject().getUniqueProjectIdentifier(), "utf-8"));
                    builder.append("/");
                    builder.append(UriUtils.encodePathSegment(stubDefinition.getUuid(), "utf-8"));
                    builder.append("/");
                    href = builder.toString();
                } catch (IllegalArgumentException e) {
                    logger.log(Level.SEVERE, "Could not encode URI for stub definition", e);
                    href = null;
                }

                // This is the listing form of Stub: uuid, name, component, operation (null for
                // component-level links), version and href.
                Stub stub = new Stub(stubDefinition.getUuid(), stubDefinition.getName(), componentName, operationName,
                        stubDefinition.getVersion(), href);

                result.add(stub);
            }
        }
        return result;
    }

    /**
     * Check whether a given stub matches the given filters.
     * @param stubIdFilter stub unique ID filter
     * @param stubNameFilter stub name filter
     * @param versionFilter stub version filter
     * @param operationIdFilter stub operation ID filter
     * @param stubDefinition stub to check
     * @return true if stub matches all filters
     */
    private boolean doesStubMatchRequest(String stubIdFilter, String stubNameFilter, String versionFilter, String operationIdFilter, StubDefinition stubDefinition) {
        // The UUID filter is an exact, case-sensitive match. locateStubDefinition, by contrast,
        // compares UUIDs ignoring case.
        if (stubIdFilter != null) {
            if (!stubDefinition.getUuid().equals(stubIdFilter)) {
                return false;
            }
        }

        if (stubNameFilter != null) {
            // The name filter ignores case.
            if (!stubDefinition.getName().equalsIgnoreCase(stubNameFilter)) {
                return false;
            }
        }

        if (versionFilter != null) {
            // The filter is the receiver of equalsIgnoreCase, so a definition with a null version
            // simply fails to match and does not throw.
            if (!versionFilter.equalsIgnoreCase(stubDefinition.getVersion())) {
                return false;
            }
        }

        // The filter must equal one of the definition's operation ids exactly. A definition whose
        // operation id list is empty never matches once this filter is set.
        if (operationIdFilter != null) {
            List<String> operationIds = stubDefinition.getOperationIds();
            
            boolean anyOperationsMatched = false;
            for (String string : operationIds) {
                if (operationIdFilter.equals(string)) {
                    anyOperationsMatched = true;
                    break;
                }
            }
            if (!anyOperationsMatched) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get information about the specified stub definition. This operation does not accept optional criteria for
     * filtering.
     * @param domainName domain id
     * @param envName environment id
     * @param projectPublicationId project unique identifier
     * @param id stub unique id
     * @return stub definition
     */
    @RequestMapping(
            value = "/{domainName}/{envName}/{projectPublicationId}/{id}/",
            method = RequestMethod.GET)
    @ResponseBody
    public Stub getStubDefinition(
            @PathVariable String domainName,
            @PathVariable String envName,
            @PathVariable String projectPublicationId,
            @PathVariable String id) throws UnsupportedEncodingException {
        // Only the domain and environment segments are URL-decoded. The project identifier and
        // stub id are used as received and compared ignoring case in locateStubDefinition.
        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        String decodedEnvName = UriUtils.decode(envName, "UTF-8");
        Domain dom = getDomain(decodedDomainName);
        // Reading one definition needs API_QUERY_STUBS, and a failure here raises
        // ForbiddenException.
        if (!permissionCheckService.checkPermission(Permission.API_QUERY_STUBS, new DomainId(dom.getId()))) {
            throw new ForbiddenException();
        }

        Dashboard dashboard = getDashboard(decodedDomainName, decodedEnvName);
        StubDefinition stubDefinition = locateStubDefinition(dashboard, projectPublicationId, id);
        if (stubDefinition == null) {
            throw new StubDefinitionNotFoundException();
        }
        // This detail form of Stub holds links relative to this stub's URL, "configuration/" and
        // "instances/", together with the definition's operation ids; it carries no name or
        // version.
        return new Stub("configuration/", "instances/", stubDefinition.getOperationIds());
    }

    /**
     * Get the default configuration (the configuration stored on the stub definition) for the specified stub.
     * @param domainName domain id
     * @param envName environment id
     * @param projectPublicationId project unique identifier
     * @param id stub unique id
     * @return stub configuration
     */
    @RequestMapping(
            value = "/{domainName}/{envName}/{projectPublicationId}/{id}/configuration/",
            method = RequestMethod.GET)
    @ResponseBody
    public Configuration getStubDefinitionConfiguration(
            @PathVariable String domainName,
            @PathVariable String envName,
            @PathVariable String projectPublicationId,
            @PathVariable String id) throws UnsupportedEncodingException {
        // The decode, permission and lookup sequence is the same as in getStubDefinition, so the
        // same not-found and forbidden exceptions apply.
        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        String decodedEnvName = UriUtils.decode(envName, "UTF-8");
        Domain dom = getDomain(decodedDomainName);
        if (!permissionCheckService.checkPermission(Permission.API_QUERY_STUBS, new DomainId(dom.getId()))) {
            throw new ForbiddenException();
        }

        Dashboard dashboard = getDashboard(decodedDomainName, decodedEnvName);
        StubDefinition stubDefinition = locateStubDefinition(dashboard, projectPublicationId, id);
        if (stubDefinition == null) {
            throw new StubDefinitionNotFoundException();
        }

        // Every converter below accepts a null stub reference: tags become an empty map,
        // behaviours become an empty list and the remaining values become null.
        Map<String, String> tags = convertTags(stubDefinition.getStubReference());
        List<BehaviourInstance> behaviourConfig = convertBehaviours(stubDefinition.getStubReference());
        com.zaldarex.server.vie.server.rest.stubs.Level logLevel = convertLogLevel(stubDefinition.getStubReference());
        Distribution distribution = extractResponseTimeDistribution(stubDefinition.getStubReference());
        Integer minimum = extractMinimumResponseTime(stubDefinition.getStubReference());
        Integer maximum = extractMaximumResponseTime(stubDefinition.getStubReference());
        // A response time is reported only when both the minimum and maximum parse. For example,
        // min "100" with no max property gives null, and a parsed distribution on its own is then
        // dropped.
        ResponseTime responseTime = null;
        if ((minimum != null) && (maximum != null)) {
            responseTime = new ResponseTime(distribution,
                    minimum.intValue(), maximum.intValue());
        }
        DisablePerformanceOptimisationsState perfOpState = convertPerformanceOptimisationState(stubDefinition.getStubReference());
        WorkerThreadCount workerThreadCount = convertWorkerThreadCount(stubDefinition.getStubReference());

        // Null parts stay null in the Configuration, so the caller can tell that a setting was not
        // present on the definition.
        return new Configuration(tags, behaviourConfig, logLevel, responseTime, perfOpState, workerThreadCount);
    }

    /**
     * Extract a mapping of stub tags from the given stub reference.
     * @param stubReference from which to extract tags
     * @return tag name -> value map
     */
    private Map<String, String> convertTags(final com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        // A definition without a stub reference has no tags, so an immutable empty map is
        // returned.
        if (stubReference == null) {
            return Collections.emptyMap();
        }

        Map<String, String> tagMap = new HashMap<String, String>();

        // Null tags are skipped. If a name occurs twice, the later value overwrites the earlier
        // one.
        for (Tag tag : stubReference.getInputTags()) {
            if (tag != null) {
                tagMap.put(tag.getName(), tag.getValue());
            }
        }

        return tagMap;
    }

    /**
     * Extract behaviour configuration from the given stub reference.
     * @param stubReference from which to extract behaviour configuration
     * @return list of configured behaviours
     */
    private List<BehaviourInstance> convertBehaviours(final com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        if (stubReference == null) {
            return Collections.emptyList();
        }
        
        // Each behaviour is mapped to a REST BehaviourInstance by the function below, which
        // returns null for a null behaviour.
        List<BehaviourInstance> result = CollectionUtils.transform(stubReference.getBehaviours(), new Function<Behaviour, BehaviourInstance>() {
            @Override
            public BehaviourInstance apply(Behaviour input) {
                if (input == null) {
                    return null;
                }
                
                BehaviourInstance behaviourInstance = new BehaviourInstance();
                behaviourInstance.name = input.getName();
                // The capacity matches the source list, but null parameters are skipped, so the
                // resulting list can be shorter.
                behaviourInstance.parameters = new ArrayList<Parameter>(input.getParameters().size());
                for (BehaviourParameter parameterIn : input.getParameters()) {
                    if(parameterIn != null) {
                        Parameter parameterOut = new Parameter();
                        parameterOut.name = parameterIn.getName();
                        // The value reported is the parameter's default value, since this reads
                        // the configuration stored on the definition and not that of a running
                        // instance.
                        parameterOut.value = parameterIn.getDefaultValue();
                        behaviourInstance.parameters.add(parameterOut);
                    }
                }
                return behaviourInstance;
            }
        });
        return result;
    }

    /**
     * Extract log level configuration from the given stub reference.
     * @param stubReference from which to extract log level
     * @return log level
     */
    private com.zaldarex.server.vie.server.rest.stubs.Level convertLogLevel(com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        if (stubReference == null) {
            return null;
        }

        // The property value must be exactly the name of a REST Level constant, because valueOf is
        // case-sensitive. For example, "DEBUG" gives Level.DEBUG, while "debug" logs a warning and
        // gives null.
        String levelString = extractProperty(stubReference, "stub.log.level");
        if (levelString == null)
            return null;

        try {
            return com.zaldarex.server.vie.server.rest.stubs.Level.valueOf(levelString);
        } catch (IllegalArgumentException e) {
            logger.log(Level.WARNING, "Could not parse log level " + levelString, e);
            return null;
        }
    }

    /**
     * Extract response time distribution from the given stub reference.
     * @param stubReference from which to extract response time distribution
     * @return response time distribution
     */
    private Distribution extractResponseTimeDistribution(com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        // The property holds an ordinal into Distribution.values(), not a name, so its meaning
        // depends on the declaration order of the Distribution constants. A null stub reference
        // ends here, because extractProperty returns null for it.
        String distributionOrdinalString = extractProperty(stubReference, "stub.responseDistribution");
        if (distributionOrdinalString == null) {
            return null;
        }

        Integer distributionOrdinal;
        try {
            distributionOrdinal = Integer.valueOf(distributionOrdinalString);
        } catch (NumberFormatException e) {
            logger.log(Level.WARNING, "Could not parse response time distribution ordinal " + distributionOrdinalString, e);
            return null;
        }

        // Range check before indexing the array: "0" selects the first constant, while "-1" or any
        // value at or above the number of constants logs a warning and returns null.
        if (distributionOrdinal >= 0 && distributionOrdinal < Distribution.values().length) {
            return Distribution.values()[distributionOrdinal];
        }

        logger.log(Level.WARNING, "Response time distribution ordinal " + distributionOrdinalString + " is out of range");
        return null;
    }

    /**
     * Extract minimum response time from the given stub reference.
     * @param stubReference from which to extract minimum response time
     * @return minimum response time or null if not configured
     */
    private Integer extractMinimumResponseTime(com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        // Read from "stub.minResponseTime" and parsed as a decimal int. Non-numeric text, an empty
        // string or a value outside int range logs a warning and gives null.
        String timeString = extractProperty(stubReference, "stub.minResponseTime");
        if (timeString == null) {
            return null;
        }

        try {
            return Integer.valueOf(timeString);
        } catch (NumberFormatException e) {
            logger.log(Level.WARNING, "Could not parse minimum response time value " + timeString, e);
            return null;
        }
    }

    /**
     * Extract maximum response time from the given stub reference.
     * @param stubReference from which to extract maximum response time
     * @return maximum response time or null if not configured
     */
    private Integer extractMaximumResponseTime(com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        // Parsed the same way as the minimum; a null here also stops the caller from building a
        // ResponseTime.
        String timeString = extractProperty(stubReference, "stub.maxResponseTime");
        if (timeString == null) {
            return null;
        }

        try {
            return Integer.valueOf(timeString);
        } catch (NumberFormatException e) {
            logger.log(Level.WARNING, "Could not parse maximum response time value " + timeString, e);
            return null;
        }
    }

    /**
     * Extract requested performance optimisation functionality
     * @param stubReference from which to extract performance optimisation state
     * @return performance optimisation state
     */
    private DisablePerformanceOptimisationsState convertPerformanceOptimisationState(com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        // Reported only when the property exists; an absent property gives null, not false.
        String perfOpStateString = extractProperty(stubReference, "stub.disablePerformanceOptimisationsState");
        if (perfOpStateString == null) {
            return null;
        }

        // Boolean.valueOf is true only for "true" in any letter case. Any other text, such as
        // "yes", gives false and never null.
        boolean disabled = Boolean.valueOf(perfOpStateString);
        return new DisablePerformanceOptimisationsState(disabled);
    }

    /**
     * Extract worker thread count for the given stub reference.
     * @param stubReference from which to extract worker thread count
     * @return worker thread count or null if not configured
     */
    private WorkerThreadCount convertWorkerThreadCount(com.zaldarex.vie.comms.deployment1.Stub stubReference) {
        // The value is passed on as a string without any numeric check here.
        String workerThreadCountString = extractProperty(stubReference, "stub.workerThreadCount");
        if (workerThreadCountString == null) {
            return null;
        }
        return new WorkerThreadCount(workerThreadCountString);
    }

    /**
     * Extract the named property from the given stub reference
     * @param stubReference stub reference
     * @param propertyName which property
     * @return value of named property, or null if not found in stub
     */
    private String extractProperty(com.zaldarex.vie.comms.deployment1.Stub stubReference, String propertyName) {
        // Returns null without searching when either argument is null, which lets callers pass a
        // missing stub reference straight through.
        if (stubReference == null || propertyName == null)
            return null;

        // The first property with a matching name wins, and later duplicates are ignored. Null
        // entries are skipped.
        for (Property property : stubReference.getProperties()) {
            if (property != null && propertyName.equals(property.getName())) {
                return property.getValue();
            }
        }

        return null;
    }

    /**
     * Enumerate all the instances of the specified stub definition
     * @param domainName domain id
     * @param envName environment id
     * @param projectPublicationId project unique identifier
     * @param id stub unique id
     * @return all instances of the specified stub
     */
    @RequestMapping(
            value = "/{domainName}/{envName}/{projectPublicationId}/{id}/instances/",
            method = RequestMethod.GET)
    @ResponseBody
    public Instances getStubInstances(
            @PathVariable String domainName,
            @PathVariable String envName,
            @PathVariable String projectPublicationId,
            @PathVariable String id) throws UnsupportedEncodingException {

        logger.finest("Get Stub Instances");
        // The decode, permission and lookup sequence is the same as for the other definition
        // endpoints.
        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        String decodedEnvName = UriUtils.decode(envName, "UTF-8");
        Domain dom = getDomain(decodedDomainName);
        if (!permissionCheckService.checkPermission(Permission.API_QUERY_STUBS, new DomainId(dom.getId()))) {
            throw new ForbiddenException();
        }

        Dashboard dashboard = getDashboard(decodedDomainName, decodedEnvName);
        StubDefinition stubDefinition = locateStubDefinition(dashboard, projectPublicationId, id);
        if (stubDefinition == null) {
            throw new StubDefinitionNotFoundException();
        }
        Instances instances = new Instances();

        // Each instance's href is its UUID alone, relative to this .../instances/ URL. The status
        // is shown in upper case through String.valueOf, so a null status appears as "NULL".
        for (StubInstance instance : stubDefinition.getInstances()) {
            Instance i = new Instance(instance.getStubInstanceUUID(), String.valueOf(instance.getStatus()).toUpperCase(), instance.getStubInstanceUUID());
            if (i != null) {
                instances.addInstance(i);
            }
        }

        return instances;
    }

    /**
     * Get information about the specified stub instance.
     * @param domainName domain id
     * @param envName environment id
     * @param projectPublicationId project unique identifier
     * @param id stub unique id
     * @param iid stub instance UUID
     * @return instance
     */
    @RequestMapping(
            value = "/{domainName}/{envName}/{projectPublicationId}/{id}/instances/{iid}",
            method = RequestMethod.GET)
    @ResponseBody
    public Instance getStubInstance(
            @PathVariable String domainName,
            @PathVariable String envName,
            @PathVariable String projectPublicationId,
            @PathVariable String id,
            @PathVariable String iid) throws UnsupportedEncodingException {

        logger.finest("Get Stub Instance");
        // Needs API_QUERY_STUBS like the other read endpoints.
        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        String decodedEnvName = UriUtils.decode(envName, "UTF-8");
        Domain dom = getDomain(decodedDomainName);
        if (!permissionCheckService.checkPermission(Permission.API_QUERY_STUBS, new DomainId(dom.getId()))) {
            throw new ForbiddenException();
        }

        // The instance is found by UUID anywhere in the environment's dashboard. The
        // projectPublicationId and id path segments are not used to narrow the search.
        Dashboard dashboard = getDashboard(decodedDomainName, decodedEnvName);
        // The empty prefix makes the href the bare instance UUID, which is relative to the
        // .../instances/ URL this request used.
        return lookupStubInstance(dashboard, iid, "");
    }

    /**
     * Lookup the stub instance with the given UUID within the given dashboard and construct a corresponding REST
     * instance object.
     * @param dashboard to search
     * @param instanceUuid instance UUID
     * @param hrefPrefix prefix for href attribute in constructed REST instance object
     * @return REST instance object
     * @throws StubInstanceNotFoundException if instance is not found in given dashboard
     */
    private Instance lookupStubInstance(Dashboard dashboard, String instanceUuid, String hrefPrefix) {
        // The visitor walks the whole dashboard for an instance with this UUID; when nothing
        // matches it returns null, which becomes StubInstanceNotFoundException.
        StubInstance stubInstance = new LocateStubInstanceVisitor(instanceUuid).doSwitch(dashboard);
        if (stubInstance == null) {
            throw new StubInstanceNotFoundException();
        }
        // For example, the prefix "instances/" and UUID "u1" give "instances/u1", relative to the
        // stub definition URL.
        String stubInstanceHref = hrefPrefix + stubInstance.getStubInstanceUUID();
        return new Instance(stubInstance.getStubInstanceUUID(), String.valueOf(stubInstance.getStatus()).toUpperCase(), stubInstanceHref);
    }

    /**
     * Start an instance of the specified stub definition.
     * @param domainName domain id
     * @param envName environment id
     * @param projectPublicationId project unique identifier
     * @param id stub unique id
     * @param startStub JSON configuration to use during start
     * @param request the HttpServletRequest that was used to call this controller action
     * @return instance or instances started
     */
    @RequestMapping(
            value = "/{domainName}/{envName}/{projectPublicationId}/{id}/",
            method = RequestMethod.POST)
    @ResponseBody
    public InstanceOrInstances startStub(
            @PathVariable String domainName,
            @PathVariable String envName,
            @PathVariable String projectPublicationId,
            @PathVariable String id,
            @RequestBody StartStub startStub,
            HttpServletRequest request) throws UnsupportedEncodingException {
        logger.finest("Starting Stub");
        // The request is logged before the permission check, so rejected start requests are also
        // recorded, subject to the per-host throttle in serverLog.
        String host = getRequestHost(request);
        serverLog(host, com.zaldarex.vie.comms.logger.Logger.LogEvent.Level.INFO, "Start stub request received from " + host);

        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        String decodedEnvName = UriUtils.decode(envName, "UTF-8");
        Domain dom = getDomain(decodedDomainName);
        // Starting needs API_START_STUB on the domain.
        if (!permissionCheckService.checkPermission(Permission.API_START_STUB, new DomainId(dom.getId()))) {
            throw new ForbiddenException();
        }
        Dashboard dashboard = getDashboard(decodedDomainName, decodedEnvName);
        StubDefinition stubDefinition = locateStubDefinition(dashboard, projectPublicationId, id);
        if (stubDefinition == null) {
            throw new StubDefinitionNotFoundException();
        }

        // The domain and environment are fetched again as objects for the ids built below;
        // getDashboard has already confirmed that the environment exists.
        Domain domain = domainService.getDomain(decodedDomainName);
        Environment environment = domainService.getEnvironment(domain, decodedEnvName);
        try {
            WireStubFactory wireStubFactory = new WireStubFactory();
            // The factory receives a one-element list, and only the first wire definition is used;
            // its events are passed into the configuration below.
            List<WireStubDefinition> wireStubDefinitions = wireStubFactory.create(
                    Collections.singletonList(stubDefinition.getStubReference()),
                    stubDefinition.getVersion(),
                    stubDefinition.getProject().getUniqueProjectIdentifier());
            WireStubDefinition wireStubDefinition = wireStubDefinitions.get(0);

            // These values stay null when the request carries no configuration, and they are
            // passed into StubConfigurationDetails unchanged.
            String agentHost = null;
            List<StubInputTagDetails> wireInputTags = null;
            List<Triple<String, BehaviourParameterDetails, String>> behaviourParameters = null;
            ResponseTimeDetails responseTime = null;
            LogLevel logLevel = null;
            StubDisablePerformanceOptimisationStateDetails performanceOptimisationState = null;
            StubWorkerThreadCountDetails workerThreadCount = null;

            // The stub's stored configuration is not merged in here; only what the request
            // supplies is sent.
            if ((startStub != null) && (startStub.getConfiguration() != null)) {
                wireInputTags = extractTags(startStub.getConfiguration());
                behaviourParameters = extractBehaviourParameters(startStub.getConfiguration());
                responseTime = extractResponseTime(startStub.getConfiguration());
                logLevel = convertLogLevel(startStub.getConfiguration());
                performanceOptimisationState = convertDisablePerformanceOptimisations(startStub.getConfiguration());
                workerThreadCount = convertWorkerThreadCount(startStub.getConfiguration());
            }

            // explicitAgentCount decides the response shape: when the caller gave a count, the
            // response is an Instances list, otherwise a single Instance. Without a count the
            // default is one agent.
            boolean explicitAgentCount = false;
            int agentCount = 1;
            final Set<String> agentTags = new HashSet<String>();
            Engine engineRequested = null;
            ForcedStubStartParameters forceStartParameters = null;
            if (startStub != null) {
                Agent agent = startStub.getAgent();
                if (agent != null) {
                    agentHost = agent.getHost();
                    if (agent.getCount() != null) {
                        agentCount = agent.getCount();
                        explicitAgentCount = true;
                    }
                    if (agent.getAttributes() != null) {
                        // Only the attribute values are collected, not their names. Duplicate
                        // values collapse because the target is a set.
                        CollectionUtils.transform(agent.getAttributes(), new Function<AgentAttribute, String>() {
                            @Override
                            public String apply(AgentAttribute input) {
                                return input.value;
                            }
                        }, agentTags);
                    }
                }
                engineRequested = startStub.getEngine();
                forceStartParameters = startStub.getForcedStartupParameters();
            }

            // Copying the tags into a set collapses duplicate tags according to
            // StubInputTagDetails equality.
            Set<StubInputTagDetails> stubInputTagDetails;
            if (wireInputTags == null) {
                stubInputTagDetails = new HashSet<StubInputTagDetails>();
            } else {
                stubInputTagDetails = new HashSet<StubInputTagDetails>(wireInputTags);
            }

            EnvironmentId environmentId = new EnvironmentId(domain.getId(), environment.getName());
            // The selector is created for this environment only, so only its agents are
            // candidates.
            AgentSelector agentSelector = agentService.createAgentSelector(environmentId);

            // A standard engine is used unless the request asks for a dedicated one below.
            EngineCriteria engineCriteria = EngineCriteria.standardEngine();
            AgentGroupCriteria agentGroupCriteria;
            // Precedence: attributes (with the count) first, then a specific host, then the count
            // alone. For example, host "h1" with count 3 and no attributes selects only h1 and
            // ignores the count, yet explicitAgentCount is still true, so the response is a list.
            if (!agentTags.isEmpty()) {
                agentGroupCriteria = new AgentGroupCriteria(agentCount, agentTags);
            } else if (agentHost != null) {
                // The agent is identified by host name only, with no agent id.
                AgentIdAndHost agentIdAndHost = new AgentIdAndHost((AgentId) null, agentHost);
                Set<AgentIdAndHost> agentIdAndHosts = Collections.singleton(agentIdAndHost);
                agentGroupCriteria = new AgentGroupCriteria(agentIdAndHosts);
            } else {
                agentGroupCriteria = new AgentGroupCriteria(agentCount, Collections.<String>emptySet());
            }

            // A dedicated engine takes its JVM options from the request. Asking for a standard
            // engine with JVM options is rejected before any agent selection takes place.
            if (engineRequested != null) {
                if (engineRequested.isDedicated()) {
                    engineCriteria = EngineCriteria.createDedicatedEngineFromJvmOptions(engineRequested.getJvmOptions());
                } else if (!engineRequested.getJvmOptions().isEmpty()) {
                    throw new JvmOptionsWithStandardEngineUnsupportedException(
                            VieNLSResources.getInstance().get("StubsRestServiceController_jvmOptionsForStandardEngineUnsupported"));
                }
            }

            // Identifies the definition by environment, project identifier and stub UUID, so the
            // started instances can be tied back to it.
            StubDefinitionId stubDefinitionId = new StubDefinitionId(environmentId,
                    stubDefinition.getProject().getUniqueProjectIdentifier(), stubDefinition.getUuid());
            StubConfigurationDetails stubConfigurationDetails = new StubConfigurationDetails(
                    stubDefinitionId,
                    stubInputTagDetails,
                    behaviourParameters,
                    logLevel,
                    performanceOptimisationState,
                    workerThreadCount,
                    responseTime,
                    wireStubDefinition.getEvents(),
                    VieNLSResources.getInstance().get("StubsRestServiceController_startedRemotely"));
            StubDeploymentDescriptorGroup stubDeploymentDescriptorGroup = new StubDeploymentDescriptorGroup(
                    agentGroupCriteria, engineCriteria, stubConfigurationDetails);
            // A single descriptor group is added, and performSelection then computes which agents
            // receive instances and collects any problems.
            agentSelector.add(stubDeploymentDescriptorGroup);
            DeploymentPattern deploymentPattern = agentSelector.performSelection();

            if (deploymentPattern.isSuccess()) {
                // A full success starts the stubs straight away, without consulting the
                // forced-start parameters.
                return startStubsFromDeploymentPattern(decodedDomainName, decodedEnvName, explicitAgentCount, deploymentPattern);
            } else {
                List<AgentSelectionProblem> problems = deploymentPattern.agentSelectionSummary.problems;
                // Forced start applies only to a partial assignment. If no instance was assigned
                // at all, the request fails whatever the caller asked to ignore.
                boolean noStubsAssigned = (deploymentPattern.agentSelectionSummary.assignedStubInstances == 0);
                if (forceStartParameters != null && !noStubsAssigned) {
                    // Problems are removed from the summary's own list in place. If none are left,
                    // the partially satisfied pattern is started as it is.
                    filterIgnoredAgentSelectionProblems(forceStartParameters, problems);
                    if (problems.isEmpty()) {
                        return startStubsFromDeploymentPattern(decodedDomainName, decodedEnvName, explicitAgentCount, deploymentPattern);
                    }
                }
                // The message begins with a headline (no agent at all, or only some agents), then
                // adds each remaining problem after a separator. Each entry includes the problem's
                // identifier so that a caller can name it in the forced-start parameters.
                StringBuilder errorMessageBuilder = new StringBuilder();
                if (noStubsAssigned) {
                    errorMessageBuilder.append(VieNLSResources.getInstance().get("StubsRestServiceController_couldNotStartStubOnAnyAgent",
                                                                                 stubDefinition.getName()));
                } else {
                    errorMessageBuilder.append(VieNLSResources.getInstance().get("StubsRestServiceController_couldNotStartStubOnSomeAgents",
                                                                                 stubDefinition.getName()));
                }
                for (AgentSelectionProblem problem : problems) {
                    errorMessageBuilder.append(VieNLSResources.getInstance().get("StubsRestServiceController_startStubProblemsMessageSeparator"));
                    switch (problem.type) {
                    // The wording follows the same precedence as the criteria above: attributes,
                    // then a specific host, then a count above one, then a single default agent.
                    case AGENT_CRITERIA_NOT_SATISFIED:
                        if (!agentTags.isEmpty()) {
                            errorMessageBuilder.append(VieNLSResources.getInstance().get(
                                    "StubsRestServiceController_notEnoughAgentsWithAttributes", problem.type.identifier(),
                                    StringUtils.join(agentTags, VieNLSResources.getInstance().get("StubsRestServiceController_comma"))));
                        } else if (agentHost != null) {
                            errorMessageBuilder.append(VieNLSResources.getInstance().get(
                                    "StubsRestServiceController_specificAgentNotAvailable", problem.type.identifier(), agentHost));
                        } else if (agentCount > 1) {
                            errorMessageBuilder.append(VieNLSResources.getInstance().get(
                                    "StubsRestServiceController_notEnoughAgentsAvailable", problem.type.identifier()));
                        } else {
                            errorMessageBuilder.append(VieNLSResources.getInstance().get(
                                    "StubsRestServiceController_noAgentsAvailable", problem.type.identifier()));
                        }
                        break;
                    case REUSED_AGENT_FOR_SAME_STUB:
                        errorMessageBuilder.append(VieNLSResources.getInstance().get(
                                "StubsRestServiceController_agentAlreadyRunningStub", problem.type.identifier()));
                        break;
                    case ENGINE_CRITERIA_NOT_SATISFIED:
                        errorMessageBuilder.append(VieNLSResources.getInstance().get(
                                "StubsRestServiceController_noEnginesSupportDedicatedDeployments", problem.type.identifier()));
                        break;
                    // A problem type with no message here aborts the whole message and reports the
                    // type's name as an unexpected failure.
                    default:
                        throw new UnexpectedFailureException(problem.type.name());
                    }
                }
                // All remaining problems are reported together in a single
                // NoAgentAvailableException.
                throw new NoAgentAvailableException(errorMessageBuilder.toString());
            }
        } catch (ServerSideException e) {
            throw new UnexpectedFailureException(e.getMessage());
        }
    }

    /**
     * Removes the problems the caller allowed. An ignored-identifier list takes precedence, then a
     * respected-identifier list, and otherwise the ignore-all flag decides. For example, with
     * problems of types X and Y: ignored = {"X"} leaves Y, so the start fails; respected = {"Y"}
     * also removes X and keeps Y; with neither list, all problems go if shouldIgnoreAllProblems is
     * true and none go otherwise. Identifiers are compared as exact strings.
     */
    private void filterIgnoredAgentSelectionProblems(final ForcedStubStartParameters forceStartParameters, List<AgentSelectionProblem> problems) {
        final Collection<String> ignoredProblemIds = forceStartParameters.getIgnoredProblemIdentifiers();
        final Collection<String> respectedProblemIds = forceStartParameters.getRespectedProblemIdentifiers();
        
        Function<AgentSelectionProblem.AgentSelectionProblemType, Boolean> canIgnoreEvaluator;
        
        if(ignoredProblemIds != null) {
                canIgnoreEvaluator = new Function<AgentSelectionProblem.AgentSelectionProblemType, Boolean>() {
                
                @Override
                public Boolean apply(final AgentSelectionProblem.AgentSelectionProblemType problemType) {
                    return ignoredProblemIds.contains(problemType.identifier());
                }
            };
        } else if (respectedProblemIds != null) {
            canIgnoreEvaluator = new Function<AgentSelectionProblem.AgentSelectionProblemType, Boolean>() {
                
                @Override
                public Boolean apply(final AgentSelectionProblem.AgentSelectionProblemType problemType) {
                    return !respectedProblemIds.contains(problemType.identifier());
                }
            };
        } else {
            canIgnoreEvaluator = new Function<AgentSelectionProblem.AgentSelectionProblemType, Boolean>() {
    
                @Override
                public Boolean apply(final AgentSelectionProblem.AgentSelectionProblemType problemType) {
                    return forceStartParameters.shouldIgnoreAllProblems();
                }
            };
        }

        // An explicit iterator is used so that entries can be removed during the walk; the passed
        // list must therefore support removal.
        for (Iterator<AgentSelectionProblem> problemsIterator = problems.iterator(); problemsIterator.hasNext();) {
            AgentSelectionProblem problem = problemsIterator.next();
            if(canIgnoreEvaluator.apply(problem.type)) {
                problemsIterator.remove();
            }
        }
    }

    private InstanceOrInstances startStubsFromDeploymentPattern(String decodedDomainName, String decodedEnvName, boolean explicitAgentCount,
            DeploymentPattern deploymentPattern) throws ServerSideExceptions {
        // Sends the start commands for the pattern and returns one response per started instance.
        Collection<AgentCommandService.StartStubResponse> startStubResponses = agentService.startStubs(deploymentPattern, null);

        // The dashboard is loaded again after starting so that the new instances can be found; the
        // one loaded before selection would not contain them.
        Dashboard refreshedDashboard = getDashboard(decodedDomainName, decodedEnvName);
        // A caller who gave a count gets every started instance. Otherwise only the first response
        // is used, and an empty response collection would make next() throw
        // NoSuchElementException.
        if(explicitAgentCount) {
            Instances instances = new Instances();
            for (AgentCommandService.StartStubResponse startStubResponse : startStubResponses) {
                // The "instances/" prefix makes each href relative to the stub definition URL. An
                // instance missing from the refreshed dashboard raises
                // StubInstanceNotFoundException.
                Instance instance = lookupStubInstance(refreshedDashboard, startStubResponse.stubInstanceId.uuid, "instances/");
                instances.addInstance(instance);
            }
            return instances;
        } else {
            AgentCommandService.StartStubResponse startStubResponse = startStubResponses.iterator().next();
            return lookupStubInstance(refreshedDashboard, startStubResponse.stubInstanceId.uuid, "instances/");
        }
    }

    /**
     * Extract input tags from the given stub configuration.
     * @param configuration stub configuration
     * @return detailed input tags
     */
    private List<StubInputTagDetails> extractTags(Configuration configuration) {
        // Each REST tag becomes a StubInputTagDetails with its name and value and a null third
        // field.
        if (configuration == null || configuration.getTags() == null) {
            return Collections.emptyList();
        } else {
            List<com.zaldarex.server.container.server.rest.Tag> tags = configuration.getTags();
            return CollectionUtils.transform(tags,
                    new Function<com.zaldarex.server.container.server.rest.Tag, StubInputTagDetails>() {
                @Override
                public StubInputTagDetails apply(com.zaldarex.server.container.server.rest.Tag tag) {
                    return new StubInputTagDetails(tag.name, tag.value, null);
                }
            }, new ArrayList<StubInputTagDetails>(tags.size()));
        }
    }

    /**
     * Extract behaviour parameters from the given stub configuration.
     * @param configuration stub configuration
     * @return behaviour name + parameter details + value triples.
     */
    private List<Triple<String, BehaviourParameterDetails, String>> extractBehaviourParameters(Configuration configuration) {
        // Flattens the behaviours into one triple per parameter. For example, behaviour "B" with
        // p1=1 and p2=2 gives (B, p1, 1) and (B, p2, 2); a behaviour with no parameters adds
        // nothing.
        if (configuration == null || configuration.getBehaviourConfig() == null) {
            return Collections.emptyList();
        }

        LinkedList<Triple<String, BehaviourParameterDetails, String>> out = new LinkedList<Triple<String, BehaviourParameterDetails, String>>();
        for (BehaviourInstance behaviour : configuration.getBehaviourConfig()) {
            for (Parameter parameter : behaviour.parameters) {
                // The parameter details carry only the name, with an empty string and null for
                // their other two fields; the value travels separately as the third element of the
                // triple.
                out.add(new Triple<String, BehaviourParameterDetails, String>(behaviour.name, new BehaviourParameterDetails(parameter.name, "", null), parameter.value));
            }
        }
        return out;
    }

    /**
     * Extract response time from the given stub configuration.
     * @param configuration stub configuration
     * @return response time configured
     */
    private ResponseTimeDetails extractResponseTime(Configuration configuration) {
        // Minimum and maximum are passed through without any check that the minimum is not above
        // the maximum. The distribution may be null.
        if (configuration == null || configuration.getResponseTime() == null) {
            return null;
        }

        ResponseTime responseTime = configuration.getResponseTime();
        ResponseDistribution distribution = convertResponseTimeDistribution(responseTime.getDistribution());
        return new ResponseTimeDetails(distribution, responseTime.getMinimum(), responseTime.getMaximum());
    }

    /**
     * Convert response time distribution type from REST object to shared object format.
     * @param distribution REST object to convert
     * @return converted shared object
     */
    private ResponseDistribution convertResponseTimeDistribution(Distribution distribution) {
        // This maps by constant name, unlike extractResponseTimeDistribution, which reads the
        // stored property as an ordinal.
        if (distribution == null) {
            return null;
        }
        switch (distribution) {
        case AS_PUBLISHED:
            return ResponseDistribution.AS_PUBLISHED;
        case NO_DELAY:
            return ResponseDistribution.NO_DELAY;
        case FIXED:
            return ResponseDistribution.FIXED;
        case GAUSSIAN:
            return ResponseDistribution.GAUSSIAN;
        case UNIFORM:
            return ResponseDistribution.UNIFORM;
        }

        // Reached only for a Distribution constant not listed above, since the switch has no
        // default branch.
        logger.warning("Using default case for converting REST response distribution type " + distribution);
        return null;
    }

    /**
     * Convert log level from REST object to shared object format.
     * @param configuration stub configuration containing log level
     * @return log level
     */
    private LogLevel convertLogLevel(Configuration configuration) {
        if (configuration == null || configuration.getLogLevel() == null) {
            return null;
        }

        // DEFAULT maps to null, so no explicit level is sent. The static convertLogLevel(LogLevel)
        // maps null back to DEFAULT, so the two converters round-trip.
        switch (configuration.getLogLevel()) {
        case DEBUG:
            return LogLevel.DEBUG;
        case DEFAULT:
            return null;
        case NONE:
            return LogLevel.NONE;
        case NORMAL:
            return LogLevel.NORMAL;
        }

        logger.warning("Using default case for converting REST log level " + configuration.getLogLevel());
        return null;
    }

    /**
     * Convert disabled performance optimisation state to a shared object
     * @param configuration stub configuration
     * @return disabled performance optimisation state
     */
    private StubDisablePerformanceOptimisationStateDetails convertDisablePerformanceOptimisations(Configuration configuration) {
        // Null when the request did not mention the setting, so there is no forced false.
        if (configuration == null || configuration.getPerformanceOptimisationState() == null) {
            return null;
        }

        return new StubDisablePerformanceOptimisationStateDetails(configuration.getPerformanceOptimisationState().isOptimisationDisabled());
    }

    /**
     * Convert worker thread configuration to a shared object
     * @param configuration stub configuration
     * @return worker thread configuration
     */
    private StubWorkerThreadCountDetails convertWorkerThreadCount(Configuration configuration) {
        // The count is copied as the REST object holds it, without any range check here.
        if (configuration == null || configuration.getWorkerThreadCount() == null) {
            return null;
        }

        return new StubWorkerThreadCountDetails(configuration.getWorkerThreadCount().getCount());
    }

    /**
     * Stop the specified stub instance.
     * @param domainName domain id
     * @param envName environment id
     * @param projectPublicationId project unique identifier
     * @param id stub unique id
     * @param iid stub instance UUID
     * @param request the HttpServletRequest that was used to call this controller action
     */
    @RequestMapping(
            value = "/{domainName}/{envName}/{projectPublicationId}/{id}/instances/{iid}",
            method = RequestMethod.DELETE)
    @ResponseBody
    @ResponseStatus(HttpStatus.ACCEPTED)
    public void stopStub(
            @PathVariable String domainName,
            @PathVariable String envName,
            @PathVariable String projectPublicationId,
            @PathVariable String id,
            @PathVariable String iid,
            HttpServletRequest request) throws UnsupportedEncodingException {

        logger.finest("Stopping Stub");
        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        String decodedEnvName = UriUtils.decode(envName, "UTF-8");

        // Logged before the permission check, so refused stop requests are recorded as well.
        String host = getRequestHost(request);
        serverLog(host, com.zaldarex.vie.comms.logger.Logger.LogEvent.Level.INFO, "Stop stub request from " + host);

        Domain domain = getDomain(decodedDomainName);
        // Stopping needs API_STOP_STUB, a different permission from starting or querying.
        if (!permissionCheckService.checkPermission(Permission.API_STOP_STUB, new DomainId(domain.getId()))) {
            throw new ForbiddenException();
        }
        // No dashboard is loaded on this path, so the environment's existence is checked
        // explicitly here.
        Environment env = domainService.getEnvironment(domain, decodedEnvName);
        if (env == null) {
            throw new DomainOrEnvironmentNotFoundRestException("Environment not found: " + decodedEnvName);
        }

        // The instance is identified by its UUID within the domain and environment.
        // projectPublicationId and id are not used. The 202 status is returned once this call
        // returns.
        agentService.stopStubOnAgent(iid, "", domain, env);
    }

    /**
     * Retrieve the specified domain and environment, and then retrieve the dashboard from the {@code DashboardService}.
     * @param domainName domain id
     * @param envName environment id
     * @return dashboard for specified environment
     * @throws DomainOrEnvironmentNotFoundRestException if environment storage can no longer be found
     */
    private Dashboard getDashboard(String domainName, String envName) throws DomainOrEnvironmentNotFoundRestException {
        // Delegates the domain check to getDomain, so either a missing domain or a missing
        // environment ends in DomainOrEnvironmentNotFoundRestException.
        Domain domain = getDomain(domainName);
        Environment environment = domainService.getEnvironment(domain, envName);
        if(environment == null) {
            throw new DomainOrEnvironmentNotFoundRestException("Environment not found: " + envName);
        }

        return dashboardService.getDashboard(domain, environment);
    }

    /**
     * Retrieve the specified domain from the {@code DomainService}.
     * @param domainName domain id
     * @return specified domain
     * @throws DomainOrEnvironmentNotFoundRestException if domain storage can no longer be found
     */
    private Domain getDomain(String domainName) {
        // Every handler goes through this method, so an unknown domain always yields
        // DomainOrEnvironmentNotFoundRestException before any permission check.
        Domain domain = domainService.getDomain(domainName);
        if (domain == null) {
            throw new DomainOrEnvironmentNotFoundRestException("Domain not found: " + domainName);
        }
        return domain;
    }

    /**
     * Locate a specific stub definition using search criteria.
     * @param dashboard dashboard used as starting point for search
     * @param projectPublicationId project unique identifier
     * @param id stub unique id
     * @return matching stub definition or null if not found
     */
    private StubDefinition locateStubDefinition(Dashboard dashboard, String projectPublicationId, String id) {
        // Project identifier and stub UUID are both compared ignoring case, and a null for either
        // finds nothing. The break leaves only the inner loop, so later projects are still
        // scanned; if several projects share the identifier, a match in a later project replaces
        // an earlier one.
        StubDefinition foundStubDefinition = null;
        for (Project project : dashboard.getProjects()) {
            if (projectPublicationId != null && projectPublicationId.equalsIgnoreCase(project.getUniqueProjectIdentifier())) {
                for (StubDefinition stubDefinition : project.getStubDefinitions()) {
                    if (id != null && id.equalsIgnoreCase(stubDefinition.getUuid())) {
                        foundStubDefinition = stubDefinition;
                        break;
                    }
                }
            }
        }
        return foundStubDefinition;
    }

    /**
     * Return the host corresponding to the given HTTP servlet request
     * @param request HTTP servlet request corresponding to a stub request
     * @return host from which request was received
     */
    protected String getRequestHost(HttpServletRequest request) {
        // Overridable hook. The servlet container may return the IP address when it does not
        // resolve a host name, so host strings in the log can be addresses.
        return request.getRemoteHost();
    }

    /**
     * Log information to server activity log
     * @param host name or address of the requesting client
     * @param level log severity
     * @param message log message
     */
    protected void serverLog(String host, com.zaldarex.vie.comms.logger.Logger.LogEvent.Level level, String message) {
        // Entries are pruned first, so a host idle for more than 12 seconds is logged again.
        expireRegisteredErrorMap();

        Long lastRecordTime = registeredErrorMap.get(host);
        long timestamp = System.currentTimeMillis();

        // Logs only when the host has no live entry; the same time is used for both timestamps and
        // the source is "REST_CLIENT".
        if (lastRecordTime == null) {
            agentLogService.log(timestamp, timestamp, level.name(), "REST_CLIENT", host, "", message, null);
        }

        // Update the timestamp
        registeredErrorMap.put(host, timestamp);
    }

    /** Removes expired entries from the registeredErrorMap. */
    private void expireRegisteredErrorMap() {
        long currentTime = System.currentTimeMillis();
        // Keys are gathered first and removed afterwards, so the map is not changed during the key
        // walk.
        List<String> toRemove = new LinkedList<String>();
        for (String host : registeredErrorMap.keySet()) {
            Long recordedTime = registeredErrorMap.get(host);
            long expireTime = recordedTime.longValue() + TimeUnit.SECONDS.toMillis(12);

            // Strict comparison: an entry exactly 12000 ms old is still live, and expires only
            // after that.
            if (expireTime < currentTime) {
                toRemove.add(host);
            }
        }
        for (String key : toRemove) {
            registeredErrorMap.remove(key);
        }
    }

    /**
     * The inverse of convertResponseTimeDistribution, mapping each shared constant to the REST
     * constant of the same name; null or any unlisted constant gives null.
     */
    public static Distribution convertResponseDistribution(ResponseDistribution type) {
        if(type == null) {
            return null;
        }
        switch (type) {
            case AS_PUBLISHED:
                return Distribution.AS_PUBLISHED;
            case NO_DELAY:
                return Distribution.NO_DELAY;
            case FIXED:
                return Distribution.FIXED;
            case GAUSSIAN:
                return Distribution.GAUSSIAN;
            case UNIFORM:
                return Distribution.UNIFORM;
        }
        return null;
    }
    
    public static ResponseTime convertResponseTime(ResponseTimeDetails responseTime) {
        if(responseTime == null) {
            return null;
        } else {
            // The (int) casts keep only the low 32 bits, so a min or max outside int range would
            // wrap.
            return new ResponseTime(convertResponseDistribution(responseTime.type), (int)responseTime.min, (int)responseTime.max);
        }
    }

    /**
     * A null level or any unlisted constant gives DEFAULT, never null; this is the reverse of
     * convertLogLevel(Configuration), which maps DEFAULT to null.
     */
    public static com.zaldarex.server.vie.server.rest.stubs.Level convertLogLevel(LogLevel logLevel) {
        if (logLevel == null) {
            return com.zaldarex.server.vie.server.rest.stubs.Level.DEFAULT;
        }
        switch (logLevel) {
            case DEBUG:
                return com.zaldarex.server.vie.server.rest.stubs.Level.DEBUG;
            case NONE:
                return com.zaldarex.server.vie.server.rest.stubs.Level.NONE;
            case NORMAL:
                return com.zaldarex.server.vie.server.rest.stubs.Level.NORMAL;
        }
        return com.zaldarex.server.vie.server.rest.stubs.Level.DEFAULT;
    }

    /**
     * Carries the disabled flag across unchanged, and null stays null.
     */
    public static DisablePerformanceOptimisationsState convertStubPerformanceOptimisationState(StubDisablePerformanceOptimisationStateDetails stateToConvert) {
        if (stateToConvert == null) {
            return null;
        }
        return new DisablePerformanceOptimisationsState(stateToConvert.isOptimisationDisabled());
    }

    /**
     * Copies the worker thread count into the REST form, and null stays null.
     */
    public static WorkerThreadCount convertStubWorkerThreadCount(StubWorkerThreadCountDetails countToConvert) {
        if (countToConvert == null) {
            return null;
        }
        return new WorkerThreadCount(countToConvert.getWorkerThreadCount());
    }
}
