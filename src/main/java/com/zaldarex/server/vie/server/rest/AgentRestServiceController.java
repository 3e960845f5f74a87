/*
 * Exposes the HTTP endpoints that agents and clients call to register agents, push and query
 * status, poll for instructions, download project archives and report errors. Each handler first
 * checks a permission through PermissionCheckService and throws ForbiddenException if it is
 * denied. XML bodies are parsed by the EMF serialisation helper into an EObject, and an anonymous
 * AgentSwitch then dispatches on its concrete type. The agent, instructor, repository and
 * dashboard services hold the real state. The controller's own state is registeredErrorMap, which
 * serverLog uses to write at most one activity-log entry per host within a 12-second window.
 */
package com.zaldarex.server.vie.server.rest;

import com.zaldarex.server.authorization.ForbiddenException;
import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.server.container.server.rest.InvalidDataException;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.vie.server.RepositoryService;
import com.zaldarex.server.vie.server.agent.AgentInstructor;
import com.zaldarex.server.vie.server.agent.AgentLimitException;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.vie.comms.logger.util.ServerLogger;
import com.zaldarex.vie.comms.util.InvalidObjectException;
import com.zaldarex.vie.comms1.agent.AgentError;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.AgentStatusContainer;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.EngineStatusContainer;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.InstanceError;
import com.zaldarex.vie.comms1.agent.Instruction;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;
import com.zaldarex.vie.comms1.agent.util.AgentSwitch;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
public class AgentRestServiceController {

  private static final Logger logger = Logger
      .getLogger(AgentRestServiceController.class.getName());

  /**
   * A non-null marker returned by the handled cases of the log endpoint's switch; nothing else
   * reads its identity.
   */
  protected static final Object FOUND = new Object();

  /**
   * Used by every handler to turn request bodies into EMF objects and to turn responses back into
   * XML.
   */
  private final EMFSerialisationHelper serialisationHelper = new EMFSerialisationHelper();

  private final AgentService agentService;

  private final AgentInstructor agentInstructor;

  private final RepositoryService repositoryService;

  private final DashboardService dashboardService;

  private final ActivityLogService agentLogService;

  private final ServerLogger serverActivityLogger;

  /**
   * Maps a host name to the time in milliseconds of its last serverLog call;
   * expireRegisteredErrorMap drops entries older than 12 seconds. It is a concurrent map because
   * several request threads can call serverLog at once.
   */
  private final Map<String, Long> registeredErrorMap = new ConcurrentHashMap<String, Long>();

  private final PermissionCheckService permissionCheckService;

  public AgentRestServiceController(AgentService agentStore,
      AgentInstructor agentInstructor, RepositoryService repositoryService,
      DashboardService dashboardService, ActivityLogService agentLogService,
      ServerLogger serverActivityLogger,
      PermissionCheckService permissionCheckService) {
    this.agentService = agentStore;
    this.agentInstructor = agentInstructor;
    this.repositoryService = repositoryService;
    this.dashboardService = dashboardService;
    this.agentLogService = agentLogService;
    this.serverActivityLogger = serverActivityLogger;
    this.permissionCheckService = permissionCheckService;
  }

  @RequestMapping(value = "/register", method = RequestMethod.POST)
  @ResponseBody
  public String register(@RequestBody String body,
      final HttpServletResponse response, final HttpServletRequest request) {
    // Registration, status pushes and log uploads all need API_AGENT_REGISTER. The check runs
    // before parsing, so an unauthorised caller gets ForbiddenException even for malformed XML.
    if (permissionCheckService.checkPermission(Permission.API_AGENT_REGISTER,
        null) == false) {
      throw new ForbiddenException();
    }
    logger.finest("Registering Agent");

    EObject registrationRequest;
    try {
      // XML that cannot be parsed is logged and answered with InvalidDataException.
      registrationRequest = serialisationHelper.getFromXML(body);
    } catch (InvalidObjectException e) {
      logger.log(Level.SEVERE, "Unable to parse incomming XML", e);
      throw new InvalidDataException();
    }

    // Only an AgentStatus body is handled. Any other parsed type reaches defaultCase, which
    // returns null and sends control to the failure branch after doSwitch.
    AgentSwitch<AgentStatus> agentSwitch = new AgentSwitch<AgentStatus>() {
      @Override
      public AgentStatus caseAgentStatus(AgentStatus registrationRequest) {

        String id = registrationRequest.getId();
        // A supplied id is kept only if the stored agent's address, executable location,
        // configuration location, tags, domains and environments all agree with the request;
        // otherwise the agent service sees a request without an id.
        if (id != null) {
          boolean matched = doesExistingRegistrationMatch(registrationRequest);
          if (!matched) {
            // wipe out the id so it is not re-adopted
            registrationRequest.setId(null);
          }
        }
        try {
          // The id the service returns replaces the request's id and is sent back to the agent in
          // the XML reply.
          id = agentService.register(registrationRequest);
        } catch (AgentLimitException e) {
          String message = String.format(
                  "Unable to register agent; %d already registered", e.getCount());
          logger.log(Level.INFO, message);
          serverLog(registrationRequest.getHost(),
              "", com.zaldarex.vie.comms.logger.Logger.LogEvent.Level.WARN,
              message);
          try {
            // Status 424 with the limit message is written straight to the response; returning
            // null then sends control into the failure branch after doSwitch.
            response.sendError(424, message);
            return null;
          } catch (IOException e1) {
            // If this doesn't work then the agent won't know the message.
            throw new TooManyAgentsException();
          }
        }

        registrationRequest.setId(id);
        return registrationRequest;
      }

      @Override
      public AgentStatus defaultCase(EObject object) {
        logger.log(Level.SEVERE,
            "Unable to parse incoming agent registration data: " + body);
        serverActivityLogger.warn(VieNLSResources.getInstance().get(
            "AgentRestServiceController_unrecognisedRegistration",
            request.getRemoteHost()));
        return null;
      }
    };

    AgentStatus registration = agentSwitch.doSwitch(registrationRequest);

    // On success the registration, now carrying its assigned id, is sent back as XML.
    if (registration != null) {
      String host = registration.getHost();
      String id = registration.getId();
      serverLog(host, id, com.zaldarex.vie.comms.logger.Logger.LogEvent.Level.INFO,
          "Agent registered on " + host);
      return serialisationHelper.getXML(registration);
    } else {
      // The failure is logged against the request's remote host. If the limit case above already
      // logged under the same host name, serverLog's per-host throttle suppresses this second
      // entry.
      String host = request.getRemoteHost();
      String id = "";
      serverLog(host, "", com.zaldarex.vie.comms.logger.Logger.LogEvent.Level.WARN,
          "Agent on " + host + " failed to register");
      return "Registration Failed";
    }
  }

  /**
   * Checks to see if the registrationRequest has a known registration ID. If it
   * does have one then look up the information from that ID and check it is
   * consistent with other parts of the message
   *
   * @param registrationRequest
   * @return true if the information provided is consistent
   */
  protected boolean doesExistingRegistrationMatch(AgentStatus registrationRequest) {
    // An id the agent service does not know never matches.
    Agent agent = agentService.getAgent(registrationRequest.getId());
    if (agent == null) {
      return false;
    }
    boolean addressMatch = StringUtils.equals(agent.getRemoteAddress(),
        registrationRequest.getHost());

    // The executable location might be null, but in that case we might still
    // match it.
    String existingExeLocation = agent.getConfigurationMetadata().get(
        "AgentExecutableLocation");
    String newExeLocation = registrationRequest
        .getConfigurationMetadata().get(
            "AgentExecutableLocation");
    // Two missing executable locations count as a match; otherwise the two values must be equal.
    boolean exeMatch = existingExeLocation == null && newExeLocation == null;
    if (!exeMatch) {
      exeMatch = StringUtils.equals(existingExeLocation, newExeLocation);
    }
    boolean configLocationMatch = StringUtils.equals(
        agent.getConfigurationLocation(),
        registrationRequest.getConfigurationLocation());
    if (addressMatch && exeMatch && configLocationMatch) {
      // Tags are compared without regard to order. The domain and environment comparison runs only
      // after address, executable, configuration location and tags all agree.
      boolean tagsMatch = CollectionUtils.equalsIgnoringOrder(
          agent.getAgentTags(), registrationRequest.getAgentTags());

      if (!tagsMatch) {
        return false;
      }

      return checkDomainsAndEnvsMatch(agent,
          registrationRequest);
    } else {
      return false;
    }
  }

  /**
   * Domains match when both sides have the same set of domain names and, for each name, the same
   * set of environment names. Example: stored prod:[e1,e2] and requested prod:[e2,e1] match;
   * requested prod:[e1] does not.
   */
  private boolean checkDomainsAndEnvsMatch(Agent agent,
      AgentStatus registrationRequest) {

    // Compare domains by name
    List<RegistrationDomain> existingDomainList = agent
        .getRegistrationDomainsList();
    List<RegistrationDomain> newDomainList = registrationRequest.getDomains();

    Set<String> existingDomainNames = new HashSet<String>(
        existingDomainList.size());
    Map<String, RegistrationDomain> newDomainNamesMap = new HashMap<String, RegistrationDomain>(
        newDomainList.size());

    for (RegistrationDomain existingDomain : existingDomainList) {
      existingDomainNames.add(existingDomain.getName());
    }

    for (RegistrationDomain newDomain : newDomainList) {
      // If the request lists a domain name twice, the later entry replaces the earlier one, so
      // only its environments are compared.
      newDomainNamesMap.put(newDomain.getName(), newDomain);
    }

    // Set equality ignores order and duplicates. It also ensures that the lookup below finds an
    // entry for every stored domain name.
    if (!existingDomainNames.equals(newDomainNamesMap.keySet())) {
      return false;
    }

    // The domain names match, so now look to see that the envs match
    for (RegistrationDomain domain : existingDomainList) {
      RegistrationDomain newReg = newDomainNamesMap.get(domain.getName());

      if (!compareEnvs(domain, newReg)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Order and repeated environment names are ignored because both sides are reduced to sets of
   * names.
   */
  private boolean compareEnvs(RegistrationDomain domain,
      RegistrationDomain newReg) {

    // Compare environments by name
    Set<String> existingEnvStrings = new HashSet<String>();
    Set<String> newEnvStrings = new HashSet<String>();
    for (RegistrationEnvironment registrationEnvironment : domain
        .getEnvironments()) {
      existingEnvStrings.add(registrationEnvironment.getName());
    }
    for (RegistrationEnvironment registrationEnvironment : newReg
        .getEnvironments()) {
      newEnvStrings.add(registrationEnvironment.getName());
    }

    return existingEnvStrings.equals(newEnvStrings);
  }

  @RequestMapping(value = "/status/{id}", method = RequestMethod.POST)
  @ResponseStatus(HttpStatus.ACCEPTED)
  public void status(@PathVariable final String id,
      @RequestBody String body, final HttpServletResponse response,
      final HttpServletRequest request) {
    if (permissionCheckService.checkPermission(Permission.API_AGENT_REGISTER,
        null) == false) {
      throw new ForbiddenException();
    }
    logger.finest("Registering Agent");

    EObject statusInformation;
    try {
      statusInformation = serialisationHelper.getFromXML(body);
    } catch (InvalidObjectException e) {
      logger.log(Level.SEVERE, "Unable to parse incomming XML", e);
      throw new InvalidDataException();
    }

    AgentSwitch<Object> agentSwitch = new AgentSwitch<Object>() {
      @Override
      public Object caseAgentStatus(AgentStatus status) {
        try {
          agentService.updateStatus(id, status);
        } catch (AgentLimitException e) {
          String message = String.format(
                  "Unable to register agent; %d already registered", e.getCount());
          logger.log(Level.INFO, message);
          serverLog(status.getHost(),
              status.getId(),
              com.zaldarex.vie.comms.logger.Logger.LogEvent.Level.WARN,
              message);
          try {
            // Reports the agent limit to the caller as status 424 with the message.
            response.sendError(424, message);
          } catch (IOException e1) {
            // If this doesn't work then the agent won't know the message.
            throw new TooManyAgentsException();
          }
        }
        return status;
      }

      // Per-instance engine status goes to the updateStatus overload for EngineInstanceStatus,
      // under the same path id.
      public Object caseEngineInstanceStatus(EngineInstanceStatus status) {
        agentService.updateStatus(id, status);
        return status;
      }

      @Override
      public Object defaultCase(EObject object) {
        return null;
      }
    };

    agentSwitch.doSwitch(statusInformation);
  }

  @RequestMapping(value = "/status/", method = RequestMethod.GET)
  @ResponseBody
  public String status() {
    logger.finest("Getting Status for all Agents");
    if (permissionCheckService.checkPermission(Permission.API_AGENT_QUERY,
        null) == false) {
      throw new ForbiddenException();
    }

    AgentStatusContainer container = AgentFactory.eINSTANCE
        .createAgentStatusContainer();

    Set<String> agentIds = agentService.getIds(Capabilities.ANY);
    for (String agentId : agentIds) {
      AgentStatus status = agentService.getStatus(agentId);
      if (status != null) {
        container.getAgentStatuses().add(status);
      }
    }

    return serialisationHelper.getXML(container);
  }

  @RequestMapping(value = "/status/{id}", method = RequestMethod.GET)
  @ResponseBody
  public String status(@PathVariable String id) {
    logger.finest("Getting Status for Agent ID: " + id);
    if (permissionCheckService.checkPermission(Permission.API_AGENT_QUERY,
        null) == false) {
      throw new ForbiddenException();
    }

    EngineStatusContainer container = AgentFactory.eINSTANCE
        .createEngineStatusContainer();
    AgentStatus agentStatus = agentService.getStatus(id);
    if (agentStatus != null) {
      List<Instance> instances = agentStatus.getInstances();
      for (Instance instance : instances) {
        EngineInstanceStatus engineStatus = agentService
            .getStatus(id, instance.getUuid());
        if (engineStatus != null) {
          container.getEngineStatuses().add(engineStatus);
        }
      }
    }
    return serialisationHelper.getXML(container);
  }

  @RequestMapping(value = "/commands/{id}", method = RequestMethod.GET)
  @ResponseBody
  public String commands(@PathVariable String id) {
    if (permissionCheckService.checkPermission(Permission.API_AGENT_COMMAND,
        null) == false) {
      throw new ForbiddenException();
    }
    logger.finest("Getting Commands for Agent ID: " + id);
    // The instruction is obtained through removeInstruction, keyed by the agent id alone.
    Instruction instruction = agentInstructor
        .removeInstruction(id);
    return serialisationHelper.getXML(instruction);
  }

  @RequestMapping(value = "/commands/{id}/{instanceName}", method = RequestMethod.GET)
  @ResponseBody
  public String commands(@PathVariable String id, @PathVariable String instanceName) {
    if (permissionCheckService.checkPermission(Permission.API_AGENT_COMMAND,
        null) == false) {
      throw new ForbiddenException();
    }
    logger.finest("Getting Commands for Agent ID: " + id + " on instance: "
        + instanceName);
    // Instance-level instructions use the key id + "/" + instanceName; e.g. agent a1 and instance
    // engine2 give a1/engine2.
    Instruction instruction = agentInstructor
        .removeInstruction(id + "/" + instanceName);
    return serialisationHelper.getXML(instruction);
  }

  @RequestMapping(value = "/resource/{filename}", method = RequestMethod.GET)
  @ResponseBody
  public byte[] getProject(@PathVariable String filename) {
    if (permissionCheckService.checkPermission(Permission.API_AGENT_PROJECTS,
        null) == false) {
      throw new ForbiddenException();
    }
    logger.finest("Getting resource with filename: " + filename);

    try {
      // A read failure is logged and answered with an empty byte array rather than an error
      // status, so a zero-length body is the caller's only sign of failure.
      return repositoryService.getProjectData(filename);
    } catch (IOException e) {
      logger.log(Level.SEVERE, "IOException getting project data", e);
      return new byte[0];
    }
  }

  // the scheduled test's file name (AgentServiceImpl.runProject); the repository adds the .zip itself
  @RequestMapping(value = "/scheduleresource/{filename}.zip", method = RequestMethod.GET)
  @ResponseBody
  public byte[] getScheduleProject(@PathVariable String filename) {
    // The .zip suffix is part of the URL pattern, so GET /scheduleresource/nightly.zip binds
    // filename to nightly.
    if (permissionCheckService.checkPermission(Permission.API_AGENT_PROJECTS,
        null) == false) {
      throw new ForbiddenException();
    }
    logger.finest("Getting schedule resource with filename: " + filename);

    try {
      return repositoryService.getScheduleProjectData(filename);
    } catch (IOException e) {
      logger.log(Level.SEVERE, "IOException getting project data", e);
      return new byte[0];
    }
  }

  @RequestMapping(value = "/log", method = RequestMethod.POST)
  @ResponseStatus(HttpStatus.ACCEPTED)
  public void log(@RequestBody String body) {
    if (permissionCheckService.checkPermission(Permission.API_AGENT_REGISTER,
        null) == false) {
      throw new ForbiddenException();
    }
    logger.finest("Log received from Agent/Instance");

    EObject log;
    try {
      log = serialisationHelper.getFromXML(body);
    } catch (InvalidObjectException e) {
      logger.log(Level.SEVERE, "Unable to parse incomming XML", e);
      throw new InvalidDataException();
    }

    AgentSwitch<Object> logSwitch = new AgentSwitch<Object>() {

      public Object caseAgentError(AgentError error) {

        String agentUuid = error.getAgentUUID();
        String deployedProjectId = error.getDeployedProject();
        String instanceUUID = error.getInstanceUUID();

        // An error without a domain name is accepted but recorded nowhere.
        if (error.getDomainName() != null) {
          dashboardService.setError(error.getDomainName(),
              error.getEnvironmentName(), agentUuid, deployedProjectId,
              instanceUUID, error.getErrorMessage());
          // The same error is also recorded against the agent and deployed project in the agent
          // service.
          agentService.setError(agentUuid, deployedProjectId);
        }

        return FOUND;
      }

      public Object caseInstanceError(InstanceError error) {
        if (error.getDomainName() != null) {
          dashboardService.setError(error.getDomainName(),
              error.getEnvironmentName(), error.getTaskInstanceId(),
              error.getErrorMessage());
        }
        return FOUND;
      }
    };
    logSwitch.doSwitch(log);
  }

  /**
   * Writes an entry to the agent activity log only when the host has no unexpired entry in
   * registeredErrorMap.
   */
  protected void serverLog(String host, String id,
      com.zaldarex.vie.comms.logger.Logger.LogEvent.Level level, String message) {
    // Null host and id are replaced, so the map key is never null (ConcurrentHashMap rejects null
    // keys) and the log entry always has values.
    if (host == null) {
      host = "unknown (null)";
    }
    if (id == null) {
      id = "";
    }
    // Expiry runs first, so a host whose last call was more than 12 seconds ago is logged again.
    expireRegisteredErrorMap();
    Long lastRecordTime = registeredErrorMap.get(host);
    long timestamp = System.currentTimeMillis();
    // Every call refreshes the host's time, even when the entry is suppressed. A host failing
    // every 5 seconds is logged once at t=0 and then stays silent; one failing at t=0 and again at
    // t=20s is logged both times, because the t=0 entry expired after 12s.
    if (lastRecordTime == null) {
      // Only log once per host until its entry expires
      agentLogService.log(timestamp, timestamp, level.name(),
          com.zaldarex.vie.comms.logger.Logger.LogEvent.SourceType.AGENT.name(),
          host, id, message, null);
    }
    // update the timestamps
    registeredErrorMap.put(host, timestamp);
  }

  /**
   * Removes hosts from the registration error map if they expire
   */
  private void expireRegisteredErrorMap() {
    // An entry expires only when it is strictly more than 12 seconds old; e.g. one recorded at
    // 1000 ms is removed on a call at 13001 ms but kept at 13000 ms.
    long currentTime = System.currentTimeMillis();

    // Expired keys are gathered first and removed in a second pass, so the key set is not modified
    // while it is being iterated.
    List<String> toRemove = new LinkedList<String>();
    for (String host : registeredErrorMap.keySet()) {
      Long recordedTime = registeredErrorMap.get(host);
      long expireTime = recordedTime + TimeUnit.SECONDS.toMillis(12);
      if (expireTime < currentTime) {
        toRemove.add(host);
      }
    }

    for (String key : toRemove) {
      registeredErrorMap.remove(key);
    }
  }
}
