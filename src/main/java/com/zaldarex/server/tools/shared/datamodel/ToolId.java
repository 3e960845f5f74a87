package com.zaldarex.server.tools.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Identifies a tool by the path of its zip within the tools folder.
 */
public class ToolId implements IsSerializable {
    public String id;

    public ToolId() {
        // GWT
    }

    public ToolId(String id) {
        this.id = id;
    }

    /**
     * A null id hashes to 0 and equals only another ToolId with a null id, which keeps hashCode
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ToolId && (id == null ? ((ToolId) obj).id == null : id.equals(((ToolId) obj).id));
    }

    @Override
    public String toString() {
        return "ToolId [id=" + id + "]";
    }
}
