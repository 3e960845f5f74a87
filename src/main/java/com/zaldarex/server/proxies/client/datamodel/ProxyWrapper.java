/*
 * Adapts a serialised WireProxy to the view's Proxy interface, turning wire enums, capability
 * sets, domains and timestamps into display text. Most getters pass straight through to the
 * wrapped proxy; the others map types and statuses to labels, with capability strings refining the
 * label for ENGINE and CTG proxies and the port string doing so for HTTP. Localised text comes
 * from the injected message bundle and timestamps are formatted by the injected DateFormatter. A
 * missing type or unrecognised status is logged and shown as unknown.
 */
package com.zaldarex.server.proxies.client.datamodel;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView.Proxy;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyStatus;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireActivityLevel;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyStatus;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyType;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class ProxyWrapper implements Proxy {

    private final GHMessages ghMessages;

    protected final WireProxy proxy;

    protected final DateFormatter dateFormatter;

    @SuppressWarnings("hiding")
    private final Logger log = Logger.getLogger(ProxyWrapper.class.getName());

    public ProxyWrapper(WireProxy proxy, DateFormatter dateFormatter, GHMessages ghMessages) {
        this.proxy = proxy;
        this.dateFormatter = dateFormatter;
        this.ghMessages = ghMessages;
    }

    /**
     * Returns the generic label for the type; a null proxy or type gives the localised unknown
     * text instead of reaching the switch in getRuleTypeDisplayName, which would throw on null.
     */
    @Override
    public String getType() {
        WireProxy.WireProxyType wireType = null;
        if ((proxy == null) || (proxy.getType() == null)) {
            log.warning("Using default case " + "(Unknown) for converting serialised proxy type <" + wireType
                    + "> into a client-side representation");
            return ghMessages.proxyWrapper_unknown();
        }
        wireType = proxy.getType();
        return getRuleTypeDisplayName(wireType);
    }

    /**
     * Unlike getType, a null proxy or type returns null here rather than the unknown text.
     */
    @Override
    public String getTypeDisplayName() {
        if ((proxy == null) || (proxy.getType() == null)) {
            return null;
        }

        WireProxy.WireProxyType wireType = proxy.getType();
        if (wireType == WireProxy.WireProxyType.ENGINE) {
            // Extra processing to try and translate ENGINE into Virtualisation
            // or performance
            Set<String> capabilities = proxy.getCapabilities();
            String typeString;

            // Checked in a fixed order, so an engine with both the vie and perf capabilities takes
            // the vie label; with none of the three it falls back to getType's Engine label.
            if (capabilities.contains("com.ibm.rational.rit.capabilities.vie")) {
                typeString = "RTVS";
            } else if (capabilities.contains("com.ibm.rational.rit.capabilities.perf")) {
                typeString = "RPTS";
            } else if (capabilities.contains("com.ibm.rational.rit.capabilities.probe")) {
                typeString = "Probe";
            } else {
                typeString = getType(); // Just show Engine
            }
            return typeString;
        } else if (wireType == WireProxy.WireProxyType.HTTP) {
            // Show both HTTP and HTTPS
            String port = proxy.getPort();
            // A comma marks two ports, e.g. "8080,8443" yields the two-protocol label; a single or
            // null port yields the combined one.
            if ((port != null) && port.contains(",")) {
                return "HTTP, HTTPS";
            } else {
                return "HTTP(S)";
            }
        } else if (wireType == WireProxy.WireProxyType.CTG) {
            // Show what proxies were on this CTG.
            Set<String> capabilities = proxy.getCapabilities();
            // Returns on the first capability containing either substring, "TG" tested before
            // "TS", so set iteration order decides when both kinds appear; with no match control
            // falls through to the generic CTG label.
            for (String c : capabilities) {
                if (c.indexOf("TG") >= 0) {
                    return "CICS TG";
                } else if (c.indexOf("TS") >= 0) {
                    return "CICS DPL";
                }
            }
        } else if (wireType == WireProxy.WireProxyType.DB2_Z) {
            return ghMessages.proxyWrapper_DB2_Z_Intercept();
        }
        return getRuleTypeDisplayName(wireType);
    }

    /**
     * Types without a case, such as DB2_Z, fall back to the constant's name, so getType on a DB2_Z
     * proxy yields "DB2_Z". A null argument throws in the switch, so callers check for null first.
     */
    public static final String getRuleTypeDisplayName(WireProxyType wireType) {
        switch (wireType) {
        case ENGINE:
            return "Engine";
        case HTTP:
            return "HTTP(S)";
        case CTG:
            return "CICS";
        case SIB:
            return "SIB";
        case JAVA_AGENT:
            return "Java";
        default:
            return wireType.name();
        }
    }

    @Override
    public String getId() {
        return proxy.getId();
    }

    @Override
    public String getIdentifierName() {
        return proxy.getIdentifierName();
    }

    /**
     * Lists each domain with its environments in parentheses; message texts and separators go in
     * as HTML constants while domain and environment names are escaped. An empty domain set shows
     * the all text, "*" the all-domains text and a null environment the all-environments text,
     * e.g. A with x, y and B with a null environment renders as A (x, y); B (all-environments
     * text).
     */
    @Override
    public SafeHtml getDomainText() {
        SafeHtmlBuilder text = new SafeHtmlBuilder();
        String separator = "";
        if (proxy.getDomains().size() == 0) {
            text.appendHtmlConstant(ghMessages.proxyWrapper_all());
        } else {
            for (String domain : proxy.getDomains()) {
                text.appendHtmlConstant(separator);
                if ("*".equals(domain)) {
                    text.appendHtmlConstant(ghMessages.proxyWrapper_allDomains());
                } else {
                    text.appendEscaped(domain);
                }
                text.appendHtmlConstant(" (");
                // Reset so the first environment of each domain has no leading separator.
                separator = "";
                for (String env : proxy.getEnvironments(domain)) {
                    text.appendHtmlConstant(separator);
                    if (env == null) {
                        text.appendHtmlConstant(ghMessages.proxyWrapper_allEnvironments());
                    } else {
                        text.appendEscaped(env);
                    }
                    separator = ", ";
                }
                text.appendHtmlConstant(")");
                // Makes every domain after the first start with "; ".
                separator = "; ";
            }
        }
        return text.toSafeHtml();
    }

    @Override
    public String getHost() {
        String host = proxy.getHost();
        String version = proxy.getVersion();
        // For CICS TG 8.5 proxies a host value holding exactly one colon
        // (prefix:port) is trimmed down to just the part after the colon,
        // e.g. xxxxx:9080 becomes 9080. Values with more than one colon are
        // returned unchanged.
        if ((proxy.getType() == WireProxyType.CTG) && (host != null) && (version != null)
                && version.startsWith("8.5")) {
            int colon = host.indexOf(":");
            int lastColon = host.lastIndexOf(":");
            // Requiring colon > 0 also leaves a value that starts with its only colon unchanged.
            if ((colon > 0) && (colon == lastColon)) {
                return host.substring(colon + 1);
            }
        }
        return host;
    }

    @Override
    public String getPort() {
        return proxy.getPort();
    }

    @Override
    public String getVersion() {
        return proxy.getVersion();
    }

    @Override
    public String getConfigurationLocation() {
        return proxy.getConfigurationLocation();
    }

    @Override
    public List<String> getTags() {
        return proxy.getTags();
    }

    @Override
    public String getLogLevel() {
        return proxy.getLogLevel();
    }

    @Override
    public void setLogLevel(String level) {
        proxy.setLogLevel(level);
    }

    /**
     * The four known statuses map one to one; a null status or any other constant is logged and
     * reported as UNKNOWN.
     */
    @Override
    public ProxyStatus getStatus() {
        WireProxyStatus wireStatus = proxy.getStatus();
        if (wireStatus != null) {
            switch (wireStatus) {
            case PENDING:
                return ProxyStatus.PENDING;
            case OK:
                return ProxyStatus.OK;
            case WARNING:
                return ProxyStatus.WARNING;
            case DISCONNECTED:
                return ProxyStatus.DISCONNECTED;
            default:
                break;
            }
        }
        log.warning("Using default case (UNKNOWN) for converting serialised proxy status <" + wireStatus
                + "> into a client-side representation");
        return ProxyStatus.UNKNOWN;
    }

    @Override
    public String getLastPoll() {
        // The raw timestamp goes to the injected formatter unchanged.
        long poll = proxy.getLastPollTimestamp();
        return dateFormatter.formatTimestamp(poll);
    }

    @Override
    public boolean hadRegistrationProblems() {
        return proxy.hadRegistrationProblems();
    }

    /**
     * Returns the same value as getId.
     */
    @Override
    public String getUuid() {
        return proxy.getId();
    }

    /**
     * For ENGINE proxies, lists localised names of the three known capabilities in a fixed order
     * and ignores any others, so vie plus probe gives the virtualization and probes texts joined
     * by a comma, and none of them gives an empty string. Other types join the raw capability
     * strings in set iteration order. A null type throws in the switch.
     */
    @Override
    public String getCapabilitiesDescription() {
        WireProxyType wireType = proxy.getType();
        Set<String> capabilities = proxy.getCapabilities();
        StringBuilder sb = new StringBuilder();
        switch (wireType) {
        case ENGINE:
            // Virtualization ? Perf ? Probe ?
            if (capabilities.contains("com.ibm.rational.rit.capabilities.vie")) {
                sb.append(ghMessages.proxyWrapper_virtualization());
            }
            if (capabilities.contains("com.ibm.rational.rit.capabilities.perf")) {
                // The length check adds a comma only when an earlier capability was written.
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(ghMessages.proxyWrapper_performanceTesting());
            }
            if (capabilities.contains("com.ibm.rational.rit.capabilities.probe")) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(ghMessages.proxyWrapper_runningProbes());
            }
            break;
        default:
            // just display capabilities as-is.
            boolean first = true;
            // The first flag keeps a comma from leading the list, so {a, b} becomes "a, b".
            for (String s : capabilities) {
                if (!first) {
                    sb.append(", ");
                }
                sb.append(s);
                first = false;
            }
            break;
        }
        return sb.toString();
    }

    @Override
    public WireActivityLevel getActivityLevel() {
        return proxy.getActivityLevel();
    }

    @Override
    public int getMaxSupportedObservationLevel() {
        return proxy.getMaxSupportedObservationLevel();
    }

}
