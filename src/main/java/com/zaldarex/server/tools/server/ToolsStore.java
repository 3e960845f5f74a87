/*
 * Abstracts where tools come from: localized details for listing, and the raw archive stream for
 * download by tool id.
 */
package com.zaldarex.server.tools.server;

import com.zaldarex.server.tools.shared.datamodel.ToolDetails;
import com.zaldarex.server.tools.shared.datamodel.ToolId;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public interface ToolsStore {

    List<ToolDetails> getTools(Locale locale);

    InputStream getToolAsInputStream(ToolId toolId) throws FileNotFoundException;

}
