/*
 * Shared base for the results dispatch handlers. Each subclass's execute hands the descriptor from
 * its action to retrieveResultsService and then queries the service it returns. A missing stored
 * descriptor, or a password that cannot be read, becomes a ServerSideException before any query
 * runs.
 */
package com.zaldarex.server.results.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.dispatch.PermissionedActionHandler;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.results.server.service.ResultsService;
import com.zaldarex.server.results.server.service.ResultsServiceFactory;
import com.zaldarex.server.results.shared.dispatch.ResultsModuleCode;

import net.customware.gwt.dispatch.server.SimpleActionHandler;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Base class for the handlers of the results actions: they require the results module's view permission and read
 * the results database whose descriptor the action names (by its id).
 */
public abstract class BaseHandler<A extends Action<R>, R extends Result>
        extends SimpleActionHandler<A, R> implements PermissionedActionHandler<A, R> {

    /**
     * Builds a results service from a stored descriptor. Its two checked password exceptions are
     * the ones caught below.
     */
    private final ResultsServiceFactory resultsServiceFactory;
    /**
     * Looks up stored descriptors by the id the client sends. The client's descriptor supplies
     * only that id and, for the error message, its name.
     */
    private final DatabaseDescriptorService databaseDescriptorService;

    protected BaseHandler(ResultsServiceFactory resultsServiceFactory, DatabaseDescriptorService databaseDescriptorService) {
        this.resultsServiceFactory = resultsServiceFactory;
        this.databaseDescriptorService = databaseDescriptorService;
    }

    /**
     * None of the handlers extending this class overrides it, so they all require this one
     * permission.
     */
    public Permission getRequiredPermission() {
        return ResultsModuleCode.INSTANCE.getViewPermission();
    }

    /**
     * @throws ServerSideException when there is no stored descriptor of the database, or its password can't be read
     */
    protected ResultsService retrieveResultsService(WireResultsDatabaseDescriptor database) throws ServerSideException {
        // A null descriptor, or one without an id, skips the lookup and is treated as not found,
        // so the descriptor service is never asked about a null id.
        final DatabaseDescriptor databaseDescriptor = database == null || database.getId() == null ? null
                : databaseDescriptorService.getDatabaseDescriptorById(database.getId());
        if (databaseDescriptor == null) {
            // The message names the database by the name the client gave it, or receives null when
            // the client sent no descriptor.
            throw new ServerSideException(NLSResources.getInstance().get("databaseDescriptorHandler_notFound",
                    database == null ? null : database.getName()));
        }
        try {
            return resultsServiceFactory.retrieveResultsService(databaseDescriptor);
        } catch (UnknownAlgorithmException | InvalidPasswordException e) {
            // Both password errors are wrapped as the cause, so callers see a single exception
            // type.
            throw new ServerSideException(e);
        }
    }
}
