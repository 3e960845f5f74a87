/*
 * Streams a tool archive over HTTP GET as application/zip, looking it up in the store by the
 * request path. Also builds the base URL that clients put in front of tool ids.
 */
package com.zaldarex.server.tools.server.rest;

import com.zaldarex.server.container.server.rest.NotFoundException;
import com.zaldarex.server.tools.server.ToolsStore;
import com.zaldarex.server.tools.shared.datamodel.ToolId;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.HandlerMapping;

@Controller
public class ToolsRestServiceController {

    private static final String REST_TOOLS_PATH = "rest/tools/";

    private final ToolsStore store;

    public ToolsRestServiceController(final ToolsStore store) {
        super();
        this.store = store;
    }

    @RequestMapping(value = "/**", produces = "application/zip", method = RequestMethod.GET)
    @ResponseBody
    public HttpEntity<InputStreamResource> getTool(final HttpServletRequest request) {
        // the path below rest/tools/, which Spring MVC gives with a leading slash
        String toolId = StringUtils.removeStart((String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE), "/");

        try {
            // The id is the relative archive path as recorded by the store's scan, e.g. sub/a.zip.
            final InputStream in = store.getToolAsInputStream(new ToolId(toolId));
            // unknown tool ids yield no stream
            if (in == null) {
                throw new NotFoundException();
            }
            final HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/zip");
            // The open stream is handed to the response body without being read here.
            return new ResponseEntity<InputStreamResource>(new InputStreamResource(in), headers, HttpStatus.OK);
        } catch (FileNotFoundException e) {
            throw new NotFoundException();
        }

    }

    public static String constructToolsBaseUrl(String rtcpBaseUrl) {
        // Adds a slash only when the base lacks a trailing one, so both app and app/ give
        // app/rest/tools/.
        if (!rtcpBaseUrl.endsWith("/")) {
            rtcpBaseUrl = rtcpBaseUrl + "/";
        }
        return rtcpBaseUrl + REST_TOOLS_PATH;
    }
}
