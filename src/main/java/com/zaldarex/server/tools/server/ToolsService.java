/*
 * Declares the lookup of tool details that are shown to clients.
 */
package com.zaldarex.server.tools.server;

import com.zaldarex.server.tools.shared.datamodel.ToolDetails;

import java.util.List;

public interface ToolsService {
    List<ToolDetails> getTools();

}
