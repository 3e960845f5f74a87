/*
 * Decides broker access requests by mapping each one to a SecurityManager check. init wraps the
 * user name in an RtcpAccessCtrlHandle, and checkAccess later passes that name to SecurityManager
 * as the security token. The resource type selects a broker-connect check, a topic publish or
 * subscribe check, or queue handling. Any path that is not granted returns 0, including queues,
 * unknown resource types, unhandled actions and handles of another class.
 */
package com.ibm.zaldarex.server.microbroker.security;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.ibm.micro.internal.security.access.AccessCtrlHandle;
import com.ibm.micro.internal.security.access.DecisionRequest;
import com.ibm.micro.internal.security.access.Environment;
import com.ibm.micro.spi.AccessController;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RtcpAccessController implements AccessController {

	private static final Logger LOGGER = Logger.getLogger(RtcpAccessController.class.getName());

	@Override
	public void initialise() throws Exception {
		// Nothing to do
	}

	// Results: 1 allows access, 0 denies it
	@Override
	public int checkAccess(final AccessCtrlHandle handle, final DecisionRequest dr) {
		// Only handles created by init expose getUsername, so any other handle is denied.
		if (!(handle instanceof RtcpAccessCtrlHandle)) {
			return 0;
		}
		switch (dr.resourceType) {
		case 1: // topic
			return handleTopicRequest((RtcpAccessCtrlHandle) handle, dr);
		case 2: // queue
			return handleQueueRequest((RtcpAccessCtrlHandle) handle, dr);
		case 3: // broker
			return handleBrokerRequest((RtcpAccessCtrlHandle) handle, dr);
		default:
			return 0;
		}
	}

	@Override
	public AccessCtrlHandle init(final String uname, final Environment env) {
		return new RtcpAccessCtrlHandle(uname, env);
	}

	@Override
	public boolean isSupportedOnJVM() throws Error {
		return true;
	}

	private int handleBrokerRequest(final RtcpAccessCtrlHandle handle, final DecisionRequest dr) {
        // Only action 16 is handled, and its result comes straight from isConnectionAllowed.
        if (dr.action == 16) { // connect
            if (SecurityManager.getInstance().isConnectionAllowed(handle.getUsername())) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
	}

	private int handleTopicRequest(final RtcpAccessCtrlHandle handle, final DecisionRequest dr) {
		// The domain is parsed before the action is examined; a null domain makes both the publish
		// check and the subscribe check in SecurityManager fail.
		final DomainId domainId = getDomainIdFromTopic(dr);
		if (dr.action == 2) { // subscribe
			if (SecurityManager.getInstance().isSubscribeAllowed(handle.getUsername(), domainId)) {
				return 1;
			}
		} else if (dr.action == 1) { // publish
			if (SecurityManager.getInstance().isPublishAllowed(handle.getUsername(), domainId)) {
				return 1;
			}
		}
		return 0;
	}

	private int handleQueueRequest(final RtcpAccessCtrlHandle handle, final DecisionRequest dr) {
		return 0;
	}

	/*
	 * Expects a topic in the form 'observation/intercept/<domain ID>/<whatever>'
	 */
	private DomainId getDomainIdFromTopic(final DecisionRequest dr) {
		final String topic = dr.resourceName;
		if ((topic != null) && topic.startsWith("observation/intercept/")) {
			// Example: "observation/intercept/42/temp" splits into four levels, levels[2] is "42",
			// and DomainId(42) is returned. "observation/intercept/" splits into only two levels,
			// because split drops trailing empty strings, so the method returns null.
			final String[] levels = topic.split("/");
			if (levels.length >= 3) {
				try {
					final String domain = levels[2];
					if ("#".equals(domain) || "+".equals(domain)) {
						return null; // Wildcard not supported
					}
					// A non-numeric level such as "abc" throws NumberFormatException, which is
					// caught below and gives null.
					final long l = Long.parseLong(domain);
					return new DomainId(l);
				} catch (final Exception e) {
					LOGGER.log(Level.FINEST, "Invalid domain found request for access to topic " + topic);
					return null;
				}
			}
		}
		return null;
	}
}
