/*
 * Result returned for a GetToolsAction, holding a base URL string and a list of tool details in
 * public fields.
 */
package com.zaldarex.server.tools.shared.action;

import com.zaldarex.server.tools.shared.datamodel.ToolDetails;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetToolsResult implements Result {
    public String toolsBaseUrl;
    public List<ToolDetails> tools;

    /**
     * No-argument constructor for GWT serialization; both fields stay null.
     */
    public GetToolsResult() {
        // GWT
    }

    public GetToolsResult(String toolsBaseUrl,
            List<ToolDetails> tools) {
        this.toolsBaseUrl = toolsBaseUrl;
        // Keeps the caller's list reference, so later changes to that list show here.
        this.tools = tools;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds tools, then the URL, with null as 0; if both are null: 31*1+0=31, then
        // 31*31+0=961.
        result = prime * result + (tools == null ? 0 : tools.hashCode());
        result =
                prime * result + (toolsBaseUrl == null ? 0 : toolsBaseUrl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GetToolsResult other = (GetToolsResult) obj;
        if (tools == null) {
            if (other.tools != null) {
                return false;
            }
        } else if (!tools.equals(other.tools)) {
            return false;
        }
        if (toolsBaseUrl == null) {
            if (other.toolsBaseUrl != null) {
                return false;
            }
        } else if (!toolsBaseUrl.equals(other.toolsBaseUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GetToolsResult [toolsBaseUrl=" + toolsBaseUrl + ", tools=" + tools
                + "]";
    }
}
