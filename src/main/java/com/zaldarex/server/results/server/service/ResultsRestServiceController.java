/*
 * Serves generated results reports over HTTP. A request names a database, an execution and a
 * report base name, and that name is checked against the scenario or test subset of Report. The
 * controller then obtains the ResultsService for the database and reads the file it returns as
 * UTF-8 text, which it sends back as UTF-8 bytes. Report pages fetch their CSS from classpath
 * resources through a separate mapping. After logging, missing reports, descriptors or services
 * become NotFoundException, and read or password-decoding failures become
 * UnexpectedFailureException.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.rest.NotFoundException;
import com.zaldarex.server.container.server.rest.UnexpectedFailureException;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import res.ResourceLoader;

@Controller
public class ResultsRestServiceController {
    private static final Logger logger = Logger.getLogger(ResultsRestServiceController.class.getName());

    private final ResultsServiceFactory resultsServiceFactory;
    private final DatabaseDescriptorService databaseDescriptorService;

    public ResultsRestServiceController(ResultsServiceFactory resultsServiceFactory, DatabaseDescriptorService databaseDescriptorService) {
        this.resultsServiceFactory = resultsServiceFactory;
        this.databaseDescriptorService = databaseDescriptorService;
    }

    @RequestMapping(value = "/databases/{databaseId}/scenario-executions/{executionId}/reports/{reportId}.html", method = RequestMethod.GET)
    public
    @ResponseBody
    byte[] getScenarioReport(@PathVariable("databaseId") long databaseId, @PathVariable("executionId") long executionId, @PathVariable("reportId") String reportId,
                             @RequestParam(required = false) Locale locale, HttpServletRequest request) {
        // Validating reportId first means an unknown report name gives a 404 without looking up
        // the database descriptor or building a service.
        final Report report = Report.lookupScenarioReport(reportId);
        if (report == null) {
            throw new NotFoundException();
        }

        final ResultsService resultsService = retrieveResultsService(databaseId);
        // An explicit locale query parameter takes priority; otherwise the servlet request's
        // preferred locale chooses which localised report file is returned.
        final String responseBody = read(resultsService.getScenarioReport(executionId, report, locale != null ? locale : request.getLocale()));
        try {
            // The file was decoded as UTF-8 in read(File), so encoding back to UTF-8 returns the
            // report's own bytes. Every Java platform must support UTF-8, so the catch branch is
            // not expected to run.
            return responseBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, "Could not find UTF-8", e);
            return responseBody.getBytes();
        }
    }

    @RequestMapping(value = "/databases/{databaseId}/test-executions/{executionId}/reports/{reportId}.html", method = RequestMethod.GET)
    public
    @ResponseBody
    byte[] getTestReport(@PathVariable("databaseId") long databaseId, @PathVariable("executionId") long executionId, @PathVariable("reportId") String reportId,
                         @RequestParam(required = false) Locale locale, HttpServletRequest request) {
        // This follows the same flow as getScenarioReport but checks the test-report subset. A
        // scenario report name under a test-execution URL is therefore a 404.
        final Report report = Report.lookupTestReport(reportId);
        if (report == null) {
            throw new NotFoundException();
        }
        final ResultsService resultsService = retrieveResultsService(databaseId);
        final String reportContents = read(resultsService.getTestReport(executionId, report, locale != null ? locale : request.getLocale()));
        try {
            return reportContents.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, "Could not find UTF-8", e);
            return reportContents.getBytes();
        }
    }

    /**
     * The ** prefix lets a report page at any path fetch a sibling stylesheet. For example,
     * .../reports/x.css loads the resource x.css relative to ResourceLoader's package, or returns
     * 404 if there is none.
     */
    @RequestMapping(value = "**/reports/{stylesheet}.css", method = RequestMethod.GET)
    public
    @ResponseBody
    String getStylesheet(@PathVariable("stylesheet") String stylesheet) {
        final InputStream in = ResourceLoader.class.getResourceAsStream(stylesheet + ".css");
        if (in == null) {
            throw new NotFoundException();
        }
        return read(in);
    }

    /**
     * I/O failure is converted to UnexpectedFailureException so no IOException escapes the
     * handlers. The file path goes to the log only, not into the exception message.
     */
    private String read(File reportFile) {
        try {
            return FileUtils.readFileToString(reportFile, "UTF-8");
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Failed to read report " + reportFile, e);
            throw new UnexpectedFailureException("Failed to read report file");
        }
    }

    private String read(InputStream in) {
        try {
            return IOUtils.toString(in);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Failed to read input stream", e);
            throw new UnexpectedFailureException("Failed to read resource");
        }
    }

    /**
     * The ID is mapped to a service in two steps, and each can fail with a 404: no descriptor
     * exists for the ID, or the factory returns null. Building a service may involve decoding a
     * stored password, so both password exceptions become unexpected failures that carry their
     * message.
     */
    private ResultsService retrieveResultsService(long id) {
        final DatabaseDescriptor databaseDescriptor = databaseDescriptorService.getDatabaseDescriptorById(id);
        if (databaseDescriptor == null) {
            logger.log(Level.WARNING, "No database descriptor found with ID: " + id);
            throw new NotFoundException();
        }
        try {
            final ResultsService resultsService = resultsServiceFactory.retrieveResultsService(databaseDescriptor);
            if (resultsService == null) {
                logger.log(Level.SEVERE, "No results service found for database descriptor: " + databaseDescriptor);
                throw new NotFoundException();
            }
            return resultsService;
        } catch (UnknownAlgorithmException e) {
            logger.log(Level.SEVERE, "Could not decode password", e);
            throw new UnexpectedFailureException(e.getMessage());
        } catch (InvalidPasswordException e) {
            logger.log(Level.SEVERE, "Could not decode password", e);
            throw new UnexpectedFailureException(e.getMessage());
        }
    }

}
