/*
 * Exposes two REST endpoints under /Domain that publish and query projects held in a repository,
 * grouped by domain. Both endpoints URL-decode the domain name, look the domain up through
 * DomainService, pass a permission through checkSecurity, and only then call RepositoryService.
 * POST stores the request body as a project, first creating the domain if it does not exist yet.
 * GET serialises matching project metadata to XML. Storage failures are turned into REST-specific
 * exceptions in writeApp.
 */
package com.zaldarex.server.vie.server.rest;

import com.zaldarex.server.authorization.ForbiddenException;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.SaveDomainResponse;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.vie.server.InvalidProjectPublishContentsException;
import com.zaldarex.server.vie.server.RepositoryService;
import com.zaldarex.server.vie.server.UnableToDeleteProjectException;
import com.zaldarex.vie.comms.deployment1.DeploymentFactory;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ProjectMetadataContainer;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.util.UriUtils;

@Controller
public class RepositoryRestServiceController {
    private static final Logger logger = Logger.getLogger(RepositoryRestServiceController.class.getName());

    private final DomainService domainService;
    private final RepositoryService repositoryService;
    /**
     * Created by the controller itself rather than injected, and used only to turn the GET result
     * into XML.
     */
    private final EMFSerialisationHelper serialisationHelper = new EMFSerialisationHelper();
    private final PermissionCheckService permissionCheckService;
    private final ContextService contextService;
    private final SecurityEnablementService securityEnablementService;

    public RepositoryRestServiceController(DomainService domainService, RepositoryService repositoryService,
            ContextService contextService, PermissionCheckService permissionCheckService,
            SecurityEnablementService securityEnablementService) {
        this.domainService = domainService;
        this.repositoryService = repositoryService;
        this.contextService = contextService;
        this.permissionCheckService = permissionCheckService;
        this.securityEnablementService = securityEnablementService;
    }

    @RequestMapping(value = "/Domain/{domainName}", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.CREATED)
    public void postProject(@PathVariable String domainName, @RequestBody byte[] body)
            throws UnsupportedEncodingException {
        logger.finest("POST project to domain :" + domainName);

        // The path variable arrives still percent-encoded, so "My%20Domain" becomes "My Domain"
        // before the lookup. Both create and lookup use the decoded name.
        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        Domain domain = domainService.getDomain(decodedDomainName);
        if (domain == null) {
            // No DomainId exists yet, so the create permission is checked with a null domain.
            checkSecurity(Permission.DOMAIN_CREATE, null);
            domain = Domain.create(decodedDomainName);
            SaveDomainResponse saveResponse = domainService.addDomain(domain);
            if (saveResponse.isSuccess()) {
                // The domain returned by the save replaces the local one, because its id is needed
                // for the publish permission check below.
                domain = saveResponse.getDomain();
            } else {
                // When the save fails, the request ends here and no project is stored.
                throw new UnableToCreateDomainException();
            }
        }
        // This check runs for both existing and newly created domains, so creating a domain does
        // not by itself grant the right to publish into it.
        checkSecurity(Permission.API_PUBLISH_STUBS, new DomainId(domain.getId()));
        writeApp(domain, body);
    }

    /**
     * When the domain is unknown, no permission check runs and an XML-serialised empty container
     * is returned rather than an error.
     */
    @RequestMapping(value = "/Domain/{domainName}/{projectUuid}", method = RequestMethod.GET)
    public @ResponseBody
    String getProjects(@PathVariable String domainName, @PathVariable String projectUuid)
            throws UnsupportedEncodingException {
        ProjectMetadataContainer projectMetadataContainer = DeploymentFactory.eINSTANCE
                .createProjectMetadataContainer();

        String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
        Domain domain = domainService.getDomain(decodedDomainName);

        if (domain != null) {
            checkSecurity(Permission.API_QUERY_STUBS, new DomainId(domain.getId()));
            Set<ProjectMetadata> metadataSet = repositoryService.getMetadata(domain);
            for (ProjectMetadata metadata : metadataSet) {
                // The UUID is compared exactly against the raw path variable, which is not
                // URL-decoded. Every metadata entry with that UUID is added, so several matches
                // all appear in the response.
                if (metadata.getProjectDetails().getProjectUUID().equals(projectUuid)) {
                    projectMetadataContainer.getProjectMetadatas().add(metadata);
                }
            }
        }

        return serialisationHelper.getXML(projectMetadataContainer);
    }

    /**
     * Maps each checked failure from storeProject to a REST exception. An IOException becomes
     * InsufficientStorageException with no message passed on. The other two carry the original
     * message. Invalid contents are logged at INFO because they come from the request data, while
     * storage and delete failures are SEVERE.
     */
    private void writeApp(Domain domain, byte[] body) {
        try {
            repositoryService.storeProject(domain, body);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "IOException storing the vApp ", e);
            throw new InsufficientStorageException();
        } catch (InvalidProjectPublishContentsException e) {
            logger.log(Level.INFO, "Unable to publish project due to invalid request data.", e);
            throw new InvalidProjectPublishContentRestException(e.getMessage());
        } catch (UnableToDeleteProjectException e) {
            logger.log(Level.SEVERE, "Unable to delete an old project during project publish", e);
            throw new UnableToDeleteProjectRestException(e.getMessage());
        }
    }

    /**
     * When domain security is enabled, the permission service decides and a refusal throws
     * ForbiddenException. When it is disabled, no check is made at all and the command context is
     * set up instead. domainId may be null, as in the domain-create check.
     */
    private void checkSecurity(Permission permission, DomainId domainId) {
        if (securityEnablementService.isDomainSecurityEnabled()) {
            if (!permissionCheckService.checkPermission(permission, domainId)) {
                throw new ForbiddenException();
            }
        } else {
            // Without domain security, commands run as the built-in user
            contextService.setUpCommandContext(User.RIT_USER, null);
        }
    }
}
