/*
 * Assembles one list of proxies and engine agents for the client. Each configured proxy from the
 * proxy service becomes a WireProxy with its converted type, port, status, observation activity,
 * observation level and capability labels. Each agent from the agent store then becomes a
 * WireProxy of type ENGINE. Both loops copy registration domains and environments onto their
 * entries in the same way. When an execution context is given, the proxy rules are fetched through
 * it as a nested action and attached to the result.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.proxies.server.nls.NLSResources;
import com.zaldarex.server.container.server.util.VersionUtils;
import com.zaldarex.server.proxies.ConfiguredProxy;
import com.zaldarex.server.proxies.ProxyService;
import com.zaldarex.server.proxies.server.observation.AgentPageProxyObservationService;
import com.zaldarex.server.proxies.shared.action.GetProxiesAction;
import com.zaldarex.server.proxies.shared.action.GetProxiesResult;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesAction;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesResult;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireActivityLevel;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyStatus;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyType;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.vie.comms.proxy.Proxy;
import com.zaldarex.vie.comms.proxy.Proxy.CTGRegistration;
import com.zaldarex.vie.comms.proxy.Proxy.CTGRegistration.CICSRegType;
import com.zaldarex.vie.comms.proxy.Proxy.HTTPRegistration;
import com.zaldarex.vie.comms.proxy.Proxy.ProxyType;
import com.zaldarex.vie.comms.proxy.Proxy.Registration;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Handler for fetching information about registered proxies
 * and engine agents
 */
public class GetProxiesHandler extends BaseHandler<GetProxiesAction, GetProxiesResult> {

  private final ProxyService proxyService;
  private static final Logger log = Logger.getLogger(GetProxiesHandler.class.getName());
  private final AgentStore agentStore;
  /**
   * Gives each proxy's observation activity level and is polled for every proxy ID on each
   * request.
   */
  private final AgentPageProxyObservationService appoService;

  public GetProxiesHandler(ProxyService httpProxyService, 
      AgentStore agentStore, 
      AgentPageProxyObservationService appoService) {

    this.proxyService = httpProxyService;
    this.agentStore = agentStore;
    this.appoService = appoService;
  }

  @Override
  public GetProxiesResult execute(GetProxiesAction action,
      ExecutionContext context) throws DispatchException {

    Collection<ConfiguredProxy> serverProxies = proxyService.getProxies();

    List<WireProxy> wireProxies = new ArrayList<>();
    for (ConfiguredProxy serverProxy : serverProxies) {
      WireProxyType type = convertType(serverProxy.getType());
      String id = serverProxy.getDetails().getId();
      String name = serverProxy.getDetails().getName();
      String host = serverProxy.getDetails().getHost();
      String port = convertPort(serverProxy);
      String version = serverProxy.getDetails().getVersion();
      String configLocation = serverProxy.getDetails().getConfigLocation();
      // name() is called on the log level directly, so a proxy registration with a null log level
      // makes this request throw.
      String logLevel = serverProxy.getDetails().getLogLevel().name();
      WireProxyStatus status = convertStatus(serverProxy.getStatus());
      long lastPoll = serverProxy.getLastPollTimestamp();
      boolean hadRegistrationProblems = serverProxy.hadRegistrationProblems();
      
      ProxyId proxyId = new ProxyId(id);
      // The activity level is read before pollProxyId runs for the same ID, so the value sent is
      // the one held before this request's poll.
      WireActivityLevel activityLevel = appoService.getActivityLevel(proxyId);
      appoService.pollProxyId(proxyId);
      int maxSupportedObservationLevel = getMaxSupportedObservationLevel(serverProxy);
      
      // Proxies get an empty tag list; only engine agents carry tags.
      WireProxy wireProxy = 
          new WireProxy(type, id, name, host, port, version, configLocation,
              logLevel, status, activityLevel, lastPoll, hadRegistrationProblems,
              new ArrayList<String>(0), maxSupportedObservationLevel);
      
      wireProxy.setCapabilities(buildProxyCapabilitiesSet(serverProxy.getDetails()));
      List<Proxy.RegistrationDomain> domains = serverProxy.getDetails().getRegistrationDomainsList();
      for (Proxy.RegistrationDomain domain : domains) {
        List<String> environments = domain.getEnvironmentNamesList();
        // A domain with no environment names is still added once, with a null environment, so the
        // domain is not dropped from the entry.
        if (environments.size()==0) {
          wireProxy.addEnvironment(domain.getName(), null);
        } else {
          for (String environment : environments) {
            wireProxy.addEnvironment(domain.getName(), environment);
          }
        }
      }

      wireProxies.add(wireProxy);
    }
    
    Collection<Agent> serverAgents = agentStore.getAgents(Capabilities.ANY);
    for (Agent serverAgent : serverAgents) {
      // Every agent is reported as ENGINE, whatever its capabilities.
      WireProxyType type = WireProxyType.ENGINE;
      String id = serverAgent.getId();
      String host = serverAgent.getRemoteAddress();
      String port = serverAgent.getHttpPort();
      String name = serverAgent.getIdentifierName();
      AgentStatus agentStatus = agentStore.getStatus(serverAgent.getId());
      String version;
      // An agent the store has no status for yet gets an empty version string rather than null.
      if (agentStatus != null) {
        version = agentStatus.getVersion();
      } else {
        version="";
      }
      String configLocation = serverAgent.getConfigurationLocation();
      String logLevel = null;
      WireProxyStatus status = convertStatus(serverAgent.getStatus());
      long lastPoll = serverAgent.getLastPollTimestamp();
      boolean hadRegistrationProblems = false;
      
      // Agents go out with UNKNOWN activity, no registration problems and observation level 0.
      // They are never polled through the observation service.
      WireProxy wireProxy = 
          new WireProxy(type, id, name, host, port, version, configLocation,
              logLevel, status, WireActivityLevel.UNKNOWN, lastPoll,
              false, sortedTags(serverAgent.getAgentTags()), 0);
      
      wireProxy.setCapabilities(serverAgent.getCapabilities());
      
      // Expands domains the same way as for proxies, but here the environments are objects whose
      // names are read.
      List<RegistrationDomain> domains = serverAgent.getRegistrationDomainsList();
      for (RegistrationDomain domain : domains) {
        List<RegistrationEnvironment> environments = domain.getEnvironments();
        if (environments.size()==0) {
          wireProxy.addEnvironment(domain.getName(), null);
        } else {
          for (RegistrationEnvironment environment : environments) {
            wireProxy.addEnvironment(domain.getName(), environment.getName());
          }
        }
      }

      wireProxies.add(wireProxy);
    }

    GetProxiesResult result = new GetProxiesResult(wireProxies);

    // With a null context the nested rules fetch is skipped and the result's rules part stays
    // unset.
    if (context != null) {
      GetProxyRulesResult proxyRulesResult = context.execute(new GetProxyRulesAction(null));
      result.setProxyRulesResult(proxyRulesResult);
    }
    
    return result;
  }

  /**
   * A JAVA_AGENT proxy returns 1 without any version check. Any other proxy returns 2 if
   * VersionUtils.compareReleases ranks its version at or above the minimum, and 0 if not. A CTG
   * registration whose CICS type is TS raises that minimum to the later release. For example, a
   * version of "unknown" always gives 2.
   */
  private int getMaxSupportedObservationLevel(ConfiguredProxy proxy) {
    Registration reg = proxy.getDetails();

    if (reg.getType() == ProxyType.JAVA_AGENT) {
      return 1;
    }

    String minVersion = "8.6.0.0";
    if (reg.getType() == ProxyType.CTG && reg.hasCtgRegistration()) {
      CTGRegistration ctg = reg.getCtgRegistration();
      if (ctg.hasCicsType() && ctg.getCicsType() == CICSRegType.TS) {
        minVersion = "8.7.0.0";
      }
    }

    String version = reg.getVersion();
    
    int v = VersionUtils.compareReleases(version, minVersion);
    // The literal version "unknown" counts as supporting observations, whatever the comparison
    // returned.
    boolean supportsObservations = "unknown".equals(version) ? true : (v >= 0);
    
    return supportsObservations ? 2 : 0;
  }

  /**
   * Copies the set into a list, since a Set cannot be sorted in place, then sorts ignoring case.
   * For example, {"beta", "Alpha"} becomes ["Alpha", "beta"].
   */
  private List<String> sortedTags(Set<String> agentTags) {
    List<String> result = new ArrayList<>(agentTags);
    Collections.sort(result, String.CASE_INSENSITIVE_ORDER);

    return result;
  }

  /**
   * Only HTTP registrations carry a proxy port; every other type returns null.
   */
  private String convertPort(ConfiguredProxy serverProxy) {
    Registration reg = serverProxy.getDetails();

    if (ProxyType.HTTP == reg.getType()) {
      HTTPRegistration httpReg = reg.getHttpRegistration();
      return httpReg.getProxyPort();
    }

    return null;
  }

  /**
   * Package-visible and static, unlike the other converters. It maps each listed proxy type to the
   * wire constant of the same name. A null type, or any type without a case here, logs a warning
   * and returns null, so that entry reaches the client with a null type.
   */
  static WireProxyType convertType(ProxyType serverType) {
    if (serverType != null) {
      switch (serverType) {
        case CTG:
          return WireProxyType.CTG;
        case HTTP:
          return WireProxyType.HTTP;
        case JDBC:
          return WireProxyType.JDBC;
        case TCP:
          return WireProxyType.TCP;
        case JAVA_AGENT:
          return WireProxyType.JAVA_AGENT;
        case SIB:
          return WireProxyType.SIB;
        case SAP_RFC:
          return WireProxyType.SAP_RFC;
        case JMS:
          return WireProxyType.JMS;
        case DB2_Z:
          return WireProxyType.DB2_Z;
        default:
          break;
      }
    }
    log.warning("Using default case (null) for converting proxy type <"+serverType+"> for serialisation");
    return null;
  }

  /**
   * Maps the four proxy statuses one to one. A null status, or any other value, logs a warning and
   * returns null.
   */
  private WireProxyStatus convertStatus(ConfiguredProxy.Status serverStatus) {
    if (serverStatus != null) {

      switch (serverStatus) {
        case Pending:
          return WireProxyStatus.PENDING;
        case OK:
          return WireProxyStatus.OK;
        case Warning:
          return WireProxyStatus.WARNING;
        case Disconnected:
          return WireProxyStatus.DISCONNECTED;
        default:
          break;
      }
    }
    log.warning("Using default case (null) for converting proxy status <"+serverStatus+"> for serialisation");
    return null;
  }

  /**
   * The agent overload handles only OK, Warning and Disconnected. Anything else, including null,
   * logs a warning and returns null.
   */
  private WireProxyStatus convertStatus(Agent.Status serverStatus) {
    if (serverStatus != null) {
      switch (serverStatus) {
        case OK:
          return WireProxyStatus.OK;
        case Warning:
          return WireProxyStatus.WARNING;
        case Disconnected:
          return WireProxyStatus.DISCONNECTED;
        default:
          break;
      }
    }
    log.warning("Using default case (null) for converting engine agent status <"+serverStatus+"> for serialisation");
    return null;
  }

  /**
   * Builds the localised capability labels for a proxy. LinkedHashSet keeps the labels in the
   * order they are added. CTG proxies get recording and routing only when each is enabled, plus
   * exactly one CICS label. JDBC proxies get recording and simulation, and every other type gets
   * recording and routing.
   */
  private Set<String> buildProxyCapabilitiesSet(Registration reg) {

    Set<String> capabilities = new LinkedHashSet<>();
    if (reg.getType() == ProxyType.CTG) {
      if (reg.hasCtgRegistration()) {
        CTGRegistration ctg = reg.getCtgRegistration();

        if (ctg.getRecordingEnabled()) {
          capabilities.add(NLSResources.getInstance().get("getProxiesHandler_recording"));
        }
        if (ctg.getRoutingEnabled()) {
          capabilities.add(NLSResources.getInstance().get("getProxiesHandler_routing"));
        }

        // A missing CICS type, or any type other than TS, gets the CICS TG label.
        if (ctg.hasCicsType() && ctg.getCicsType() == CICSRegType.TS) {
          capabilities.add(NLSResources.getInstance().get("getProxiesHandler_cicsTS"));
        } else {
          capabilities.add(NLSResources.getInstance().get("getProxiesHandler_cicsTG"));
        }

      } else {
        // No CTG registration details supplied
        capabilities.add(NLSResources.getInstance().get("getProxiesHandler_recording"));
        // This fallback adds recording and the CICS TG label but never routing.
        capabilities.add(NLSResources.getInstance().get("getProxiesHandler_cicsTG"));
      }

    } else if (reg.getType() == ProxyType.JDBC) {
      capabilities.add(NLSResources.getInstance().get("getProxiesHandler_recording"));
      capabilities.add(NLSResources.getInstance().get("getProxiesHandler_simulation"));

    } else {
      capabilities.add(NLSResources.getInstance().get("getProxiesHandler_recording"));
      capabilities.add(NLSResources.getInstance().get("getProxiesHandler_routing"));
    }

    return capabilities;
  }

}
