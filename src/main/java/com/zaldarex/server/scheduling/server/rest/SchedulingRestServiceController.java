/*
 * Exposes an HTTP POST endpoint that schedules a test run on an agent, taking the type,
 * expression, test name and agent address from the URL path and the payload from the request body.
 * Each request first passes checkSecurity, which either enforces a permission or, when domain
 * security is off, sets up a command context for the default user. Only then is the call handed to
 * TestSchedulingService with the current context's user, so the two steps must run in this order.
 */
package com.zaldarex.server.scheduling.server.rest;

import com.zaldarex.server.authorization.ForbiddenException;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.scheduling.server.InvalidCronExpressionException;
import com.zaldarex.server.scheduling.server.TestSchedulingService;
import com.zaldarex.server.vie.server.rest.InsufficientStorageException;
import com.zaldarex.server.vie.server.rest.UnexpectedErrorException;

import java.io.IOException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.SchedulerException;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
public class SchedulingRestServiceController {

    private static final Logger logger = Logger
	    .getLogger(SchedulingRestServiceController.class.getName());
    private final ContextService contextService;
    private final TestSchedulingService testSchedulingService;
    private final SecurityEnablementService securityEnablementService;
    private final PermissionCheckService permissionCheckService;

    public SchedulingRestServiceController(
	    DomainService domainService,
	    TestSchedulingService testSchedulingService,
	    ContextService contextService,
	    SecurityEnablementService securityEnablementService,
	    PermissionCheckService permissionCheckService) {
	this.contextService = contextService;
	this.testSchedulingService = testSchedulingService;
	this.securityEnablementService = securityEnablementService;
	this.permissionCheckService = permissionCheckService;
    }

    @RequestMapping(value = "{type}/{expression}/{testname}/{agentIP:.+}", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public void scheduleTest(@PathVariable String type,
	    @PathVariable String expression, @PathVariable String testname,
	    @PathVariable String agentIP, @RequestBody byte[] body) {

	logger.finest("schedule Test " + testname + " of type" + type
		+ " with expression " + expression + " on agent " + agentIP);

	// Runs outside the try block, so a ForbiddenException reaches the caller as is instead of
	// being caught by the catch-all below and turned into an unexpected error.
	checkSecurity(Permission.API_SCHEDULE_TEST);

	try {

	    // The user is read from the command context here; when domain security is disabled, that
	    // context exists only because checkSecurity set it up just before.
	    testSchedulingService.scheduleTest(type, expression, testname,
		    agentIP, body, contextService.getCommandContext().getUser());

	} catch (IOException e) {
	    logger.log(Level.SEVERE, "IOException storing the vApp ", e);
	    throw new InsufficientStorageException();
	} catch (SchedulerException e) {
	    throw new UnexpectedErrorException();
	} catch (ParseException e) {
	    throw new InvalidCronExpressionException();
	} catch (Throwable t) {
	    logger.log(
		    Level.SEVERE,
		    "Unexpected error occured scheduling test: " + t.toString(),
		    t);
	    throw new UnexpectedErrorException();
	}

    }

    /**
     * Returns normally when the request may proceed and throws ForbiddenException otherwise.
     */
    private void checkSecurity(Permission permission) {
	boolean domainSecurityEnabled = securityEnablementService
		.isDomainSecurityEnabled();
	if (domainSecurityEnabled) {
	    if (!permissionCheckService.checkPermission(permission, null)) {
		throw new ForbiddenException();
	    }
	} else {
	    // Without domain security, run the request as the default user
	    contextService.setUpCommandContext(User.RIT_USER, null);
	}
    }

}
