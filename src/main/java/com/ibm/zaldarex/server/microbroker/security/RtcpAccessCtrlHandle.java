/*
 * Per-user handle that the broker passes back to RtcpAccessController; it keeps the user name and
 * environment in the superclass and exposes the name so access checks can use it as the security
 * token. dump logs nothing.
 */
package com.ibm.zaldarex.server.microbroker.security;

import com.ibm.micro.internal.security.access.AccessCtrlHandle;
import com.ibm.micro.internal.security.access.Environment;
import com.ibm.micro.logging.Logger;

public class RtcpAccessCtrlHandle extends AccessCtrlHandle {

	public RtcpAccessCtrlHandle(final String uname, final Environment env) {
		super(uname, env);
	}

	@Override
	public void dump(final String request, final Logger logger) {
		// Nothing to do at the moment
	}

    public String getUsername() {
        return username;
    }
}
