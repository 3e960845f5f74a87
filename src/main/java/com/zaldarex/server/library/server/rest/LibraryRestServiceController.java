package com.zaldarex.server.library.server.rest;

import com.zaldarex.server.authorization.ForbiddenException;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.PermissionsService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.library.server.ArtifactsRepositoryService;
import com.zaldarex.server.library.server.InternalServerException;
import com.zaldarex.server.library.server.InvalidArtifactZipException;
import com.zaldarex.server.library.server.InvalidRequestException;
import com.zaldarex.server.library.server.UnsupportedArtifactTypeException;
import com.zaldarex.server.library.server.nls.NLSResources;
import com.zaldarex.server.library.shared.Artifact;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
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
 * Implements the REST service for searching the library, retrieval and publishing of artifacts.
 * 
 * <p>
 * The following REST methods are implemented:<br>
 * 
 * <pre>
 * GET repository/{domain name}/{id}
 * </pre>
 * 
 * Performs lookup by ID - "id" represents the unique ID of the artifact to be retrieved from the
 * repository. The response returned is the actual artifact zip file.
 * 
 * <pre>
 * GET repository/{domain name}/labels
 * </pre>
 * 
 * Returns an XML document listing all of the current labels in that domain.<br>
 * 
 * <pre>
 * POST repository/{domain name}/
 * </pre>
 * 
 * Stores the artifacts in the zip file sent as the request body, which must have the
 * header:<br>
 * 
 * <pre>
 * Content-Type: application/x-zip
 * </pre>
 * 
 * <pre>
 * GET repository/{domain name}/?type=recording&searchFields=descriptions,name,labels,user&searchTerm=term&labels=label1,label2&matchRequired=all
 * </pre>
 * 
 * Searches the database for artifacts matching the specified criteria and returns an XML
 * summary including unique IDs, so that they can be retrieved using the {id} REST method described
 * above.
 * 
 * Request parameters are as follows:
 * 
 * <table>
 * <tr>
 * <td>type</td>
 * <td>The type of artifact(s) to be searched for - only "recording" is currently supported. This is
 * a mandatory parameter.</td>
 * </tr>
 * <tr>
 * <td>searchFields(1)</td>
 * <td>A comma-delimited list of fields to be searched for the specified search term.
 * Descriptions,name,labels and user are currently supported. This is optional, but if omitted the
 * "labels" parameter must be specified.</td>
 * </tr>
 * <tr>
 * <td>searchTerm(1)</td>
 * <td>The search term to match against the specified fields. This is optional, but must be
 * specified if the "searchFields" parameter is.</td>
 * </tr>
 * <tr>
 * <td>labels</td>
 * <td>A comma-delimited list of labels to search for. This is optional, but must be specified if
 * the "searchFields" parameter is omitted.</td>
 * </tr>
 * <tr>
 * <td>matchRequired</td>
 * <td>"any" if just one of the labels needs to match, otherwise all of them must match. This is a
 * mandatory parameter.</td>
 * </tr>
 * </table>
 * 
 * The response returned is an XML summary in the following format:<br>
 * <b>artifacts version="1.0"</b> </p>
 * 
 * 
 */
@SuppressWarnings("restriction")
@Controller
public class LibraryRestServiceController {

	/**
	 * Every handler decodes the domain name, resolves the domain and rejects an unknown one with
	 * InvalidRequestException before any permission check. This order is needed because
	 * permissions are checked against the resolved DomainId.
	 */
	private static final Logger logger = Logger.getLogger(LibraryRestServiceController.class
			.getName());

	private static final String APPLICATION_X_ZIP = "application/x-zip";

	private static final String RECORDING = "recording";

	private static final String METADATA_VERSION = "1.0";

	private final DomainService domainService;
	private final ArtifactsRepositoryService repoSvc;
	private final PermissionsServiceFactory permissionsServiceFactory;
	private final ContextService contextService;

	public LibraryRestServiceController(DomainService domainService,
			ArtifactsRepositoryService repoSvc, PermissionsServiceFactory permissionsServiceFactory,
			ContextService contextService) {
		this.domainService = domainService;
		this.repoSvc = repoSvc;
		this.permissionsServiceFactory = permissionsServiceFactory;
		this.contextService = contextService;
	}

	/**
	 * POST /repository/{domain name}/
	 * <p>
	 * Consumes an application/x-zip request body containing the artifacts to publish.
	 * 
	 * @param domainName
	 *            the domain to publish the artifacts to
	 * @param requestBody
	 * @param request
	 * @throws UnsupportedEncodingException
	 */
	@RequestMapping(value = "/{domainName}/", method = RequestMethod.POST)
	@ResponseStatus(HttpStatus.CREATED)
	public void publishArtifacts(@PathVariable String domainName,
			@RequestBody byte[] requestBody,
			HttpServletRequest request) throws UnsupportedEncodingException,
			InvalidArtifactZipException, InvalidRequestException, InternalServerException {
		// The path segment is percent-decoded as UTF-8, so "My%20Domain" matches a stored "My
		// Domain".
		String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
		logger.info(String.format("Processing published artifact from host %s to domain name %s",
				request.getRemoteHost(), decodedDomainName));

		// The match is exact, so "application/zip" or a header carrying parameters is rejected.
		// This runs before the domain lookup, so a wrong type is reported even for an unknown
		// domain.
		if (!APPLICATION_X_ZIP.equals(request.getContentType())) {
			logger.severe("Expecting content type of " + APPLICATION_X_ZIP);
			throw new InvalidRequestException("Expecting content type of "
					+ APPLICATION_X_ZIP);
		}

		Domain domain = domainService.getDomain(decodedDomainName);
		if (domain == null) {
			logger.severe("Unrecognized domain: " + decodedDomainName);
			String message = NLSResources.getInstance().get(
					"libraryRestServiceController_unrecognisedDomain", decodedDomainName);
			throw new InvalidRequestException(message);
		}
		DomainId domainId = domainService.getDomainId(domain);

		SecurityToken securityToken = contextService.getCommandContext().getSecurityToken();
		PermissionsService permissionService = permissionsServiceFactory
				.getPermissionService(new SecurityContext(securityToken, domainId));
		// Publishing needs LIBRARY_EXPORT, while the read handlers need LIBRARY_IMPORT through
		// checkLibraryReadPermission.
		if (!permissionService.isPermissioned(Permission.LIBRARY_EXPORT)) {
			throw new ForbiddenException();
		}

		try {
			// Only IOException is mapped to InternalServerException. Its cause goes to the log,
			// not into the thrown exception. Other exceptions from storeArtifacts propagate
			// unchanged.
			repoSvc.storeArtifacts(domainId, requestBody);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "IO error while storing artifacts", e);
			throw new InternalServerException("IO error while storing artifacts");
		}

		logger.info("Published artifact stored successfully");
	}

	/**
	 * GET /repository/{domain name}/{id}
	 * <p>
	 * Retrieves artifact data from the repository
	 * 
	 * @param domainName
	 * @param id
	 *            the unique ID of the artifact to be returned
	 * @param request
	 * @param response
	 * @return the contents of the artifact
	 * @throws UnsupportedEncodingException
	 */
	@RequestMapping(value = "/{domainName}/{id}", method = RequestMethod.GET)
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public byte[] getArtifact(@PathVariable String domainName, @PathVariable String id,
			HttpServletRequest request, HttpServletResponse response)
			throws UnsupportedEncodingException, InvalidRequestException,
			InternalServerException {
		String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
		logger.info(String.format("Processing request for getArtifact from host %s, "
				+ "domain = %s, ID = %s", request.getRemoteHost(), decodedDomainName, id));
		Domain domain = domainService.getDomain(decodedDomainName);
		if (domain == null) {
			logger.severe("Unrecognized domain: " + decodedDomainName);
			String message = NLSResources.getInstance().get(
					"libraryRestServiceController_unrecognisedDomain", decodedDomainName);
			throw new InvalidRequestException(message);
		}
		DomainId domainId = domainService.getDomainId(domain);
		checkLibraryReadPermission(domainId);

		byte[] responseBody = null;
		try {
			// The id is passed on as it appears in the path; unlike the domain name, it is not
			// decoded here.
			responseBody = repoSvc.getArtifact(domainId, id);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "IO error while retrieving artifact", e);
			throw new InternalServerException("IO error while retrieving artifact");
		}

		// This is reached only after a successful fetch, because an IO error throws first.
		response.setContentType(APPLICATION_X_ZIP);
		logger.info("Requested artifact retrieved successfully");
		return responseBody;
	}

	/**
	 * GET /repository/{domain name}/labels
	 * <p>
	 * Retrieves a list of all labels currently in the database
	 * 
	 * @param domainName
	 * @param type
	 * @param user
	 * @param request
	 * @param response
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	@RequestMapping(value = "/{domainName}/labels", method = RequestMethod.GET, produces = "text/xml;charset=utf-8")
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public byte[] getLabels(@PathVariable String domainName,
			@RequestParam(required = false) String type,
			@RequestParam(required = false) String user, HttpServletRequest request,
			HttpServletResponse response) throws UnsupportedEncodingException,
			InvalidRequestException {
		String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
		logger.info(String.format("Processing request for getLabels from host %s",
				request.getRemoteHost()));
		Domain domain = domainService.getDomain(decodedDomainName);
		if (domain == null) {
			logger.severe("Unrecognized domain: " + decodedDomainName);
			String message = NLSResources.getInstance().get(
					"libraryRestServiceController_unrecognisedDomain", decodedDomainName);
			throw new InvalidRequestException(message);
		}
		DomainId domainId = domainService.getDomainId(domain);

		checkLibraryReadPermission(domainId);

		// Call repoSvc to retrieve the labels as a Set
		logger.info("Requested labels retrieved successfully");
		Set<String> labels = repoSvc.getLabels(domainId);

		// Encode as UTF-8, otherwise other characters end up as question marks
		String responseBody = constructLabelsXml(labels);
		return responseBody.getBytes("UTF-8");
	}

	/**
	 * GET /repository/{domain name}/
	 * <p>
	 * Search the database for matching recordings
	 * 
	 * @param domainName
	 * @param request
	 * @param response
	 * @param type
	 * @param searchFields
	 * @param searchTerm
	 * @param labels
	 * @param matchRequired
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	@RequestMapping(value = "/{domainName}/", method = RequestMethod.GET, produces = "text/xml;charset=utf-8")
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public byte[] query(@PathVariable String domainName, HttpServletRequest request,
			HttpServletResponse response, @RequestParam(required = true) String type,
			@RequestParam(required = false) String searchFields,
			@RequestParam(required = false) String searchTerm,
			@RequestParam(required = false) String labels,
			@RequestParam(required = true) String matchRequired)
			throws UnsupportedEncodingException, UnsupportedArtifactTypeException,
			InvalidRequestException {
		String decodedDomainName = UriUtils.decode(domainName, "UTF-8");
		// These are decoded up front for the type check and the repository calls. searchFields,
		// searchTerm and labels are decoded only where they are used, so the finest log shows them
		// raw.
		String decodedType = UriUtils.decode(type, "UTF-8");
		String decodedMatch = UriUtils.decode(matchRequired, "UTF-8");
		logger.info(String.format(
				"Processing artifact database query from host %s to domain %s",
				request.getRemoteHost(), decodedDomainName));
		logger.finest(String
				.format("Query parameters: domainName = %s, type = %s, searchFields = %s, searchTerm = %s, labels = %s, matchRequired = %s",
						decodedDomainName, decodedType, searchFields, searchTerm, labels,
						decodedMatch));

		Domain domain = domainService.getDomain(decodedDomainName);
		if (domain == null) {
			logger.severe("Unrecognized domain: " + decodedDomainName);
			String message = NLSResources.getInstance().get(
					"libraryRestServiceController_unrecognisedDomain", decodedDomainName);
			throw new InvalidRequestException(message);
		}

		// Errors are raised in this order: unknown domain, unsupported type, no criteria, missing
		// permission, then missing searchTerm.
		if (!RECORDING.equals(decodedType)) {
			logger.warning("Unsupported artifact type of " + decodedType);
			throw new UnsupportedArtifactTypeException("Unsupported artifact type of "
					+ decodedType);
		}

		// At least one criterion is required. searchTerm is checked only later, once searchFields
		// is known to be present.
		if (labels == null && searchFields == null) {
			logger.warning("Either labels or search fields must be specified in the query parameters");
			throw new InvalidRequestException(
					"Either labels or search fields must be specified in the query parameters");
		}

		DomainId domainId = domainService.getDomainId(domain);
		checkLibraryReadPermission(domainId);

		List<Artifact> artifacts = null;
		if (labels != null) {

			String decodedLabels = UriUtils.decode(labels, "UTF-8");
			artifacts = repoSvc.queryByLabels(domainId, decodedType,
					decodedMatch, decodedLabels);
		}

		if (searchFields != null) {
			String decodedSearchFields = UriUtils.decode(searchFields, "UTF-8");

			// This check runs after any label query above. A request with labels and searchFields
			// but no searchTerm therefore still queries by labels before failing.
			if (searchTerm == null) {
				logger.warning("Search terms must be specified when searching by fields");
				throw new InvalidRequestException(
						"Search terms must be specified when searching by fields");
			}
			String decodedSearchTerm = UriUtils.decode(searchTerm, "UTF-8");

			// Call repoSvc to do the query
			List<Artifact> fieldResults = repoSvc.queryByFields(
					domainId,
					decodedType,
					decodedMatch,
					decodedSearchFields,
					decodedSearchTerm,
					0,
					System.currentTimeMillis());
			if (artifacts == null) {
				artifacts = fieldResults;
			} else {
				// Keep only the artifacts that also matched the label criteria
				Set<String> labelIds = new HashSet<String>();
				for (Artifact artifact : artifacts) {
					labelIds.add(artifact.getId().toString());
				}
				List<Artifact> combined = new ArrayList<Artifact>();
				for (Artifact artifact : fieldResults) {
					if (labelIds.contains(artifact.getId().toString())) {
						combined.add(artifact);
					}
				}
				artifacts = combined;
			}
		}

		// Now build the XML response
		String responseBody = constructMetadataXml(artifacts);
		logger.info("Artifact query results returned to requester");
		// Encode as UTF-8, otherwise other characters end up as question marks
		return responseBody.getBytes("UTF-8");
	}

	/**
	 * Read access needs LIBRARY_IMPORT for this domain, checked with the security token of the
	 * current command context.
	 */
	private void checkLibraryReadPermission(DomainId domainId) {
		SecurityToken securityToken = contextService.getCommandContext().getSecurityToken();
		PermissionsService permissionService = permissionsServiceFactory
				.getPermissionService(new SecurityContext(securityToken, domainId));
		if (!permissionService.isPermissioned(Permission.LIBRARY_IMPORT)) {
			throw new ForbiddenException();
		}
	}

	@SuppressWarnings("deprecation")
	private String constructMetadataXml(List<Artifact> artifacts) {
		Element elArtifacts = new Element("artifacts").setAttribute("version", METADATA_VERSION);

		for (Artifact artifact : artifacts) {
			Element elArtifact = new Element("artifact");
			// The type attribute is left out when the artifact has no type.
			if (artifact.getType() != null) {
				elArtifact.setAttribute("type", artifact.getType().getKey());
			}
			elArtifact.setAttribute("name", artifact.getName());
			elArtifact.setAttribute("id", artifact.getId().toString());
			elArtifact.setAttribute("contentFile", artifact.getContentFile());
			// createdTimestamp is a Long unboxed here, so a null timestamp throws
			// NullPointerException.
			elArtifact.setAttribute("createdTimestamp",
					Long.toString(artifact.getCreatedTimestamp()));
			elArtifact.setAttribute("createdUser", artifact.getCreatedUser());
			elArtifact.setAttribute("sourceEnvironment", artifact.getSourceEnvName());
			elArtifacts.addContent(elArtifact);

			Element elDocumentation = new Element("documentation");
			Element elShortDescription = new Element("shortDescription").setAttribute("value",
					artifact.getShortDescription());
			Element elDescription = new Element("description").setAttribute("value",
					artifact.getDescription());
			elArtifact.addContent(elDocumentation);
			elDocumentation.addContent(elShortDescription);
			elDocumentation.addContent(elDescription);

			Element elLabels = new Element("labels");
			elArtifact.addContent(elLabels);
			// Splits on each single space or comma.
			String[] labels = artifact.getLabels().split("[\\s,]"); // split up space/comma-delimited
																	// list
			for (String label : labels) {
				Element elLabel = new Element("label").setAttribute("value", label);
				elLabels.addContent(elLabel);
			}
		}

		// Create an XML file from the JDOM objects
		Document jdomXmlDoc = new Document(elArtifacts);
		// outputString returns text only. Callers encode it with getBytes("UTF-8"), which matches
		// the UTF-8 declaration written by the default Format.
		XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat());
		return xmlOut.outputString(jdomXmlDoc);
	}

	/**
	 * Label elements follow the iteration order of the Set passed in.
	 */
	private String constructLabelsXml(Set<String> labels) {
		Element elLabels = new Element("labels");

		for (String label : labels) {
			Element elLabel = new Element("label").setAttribute("value", label);
			elLabels.addContent(elLabel);
		}

		// Create an XML file from the JDOM objects
		Document jdomXmlDoc = new Document(elLabels);
		XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat());
		return xmlOut.outputString(jdomXmlDoc);
	}

}
