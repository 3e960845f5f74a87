/*
 * A GWT-serializable record of a downloadable tool, with public fields filled by the four-argument
 * constructor.
 */
package com.zaldarex.server.tools.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A tool offered for download, described in the language of the user.
 */
public class ToolDetails implements IsSerializable {
    public ToolId id;
    public String name;
    public String version;
    public String description;

    public ToolDetails() {
        // GWT
    }

    public ToolDetails(ToolId id, String name, String version, String description) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.description = description;
    }

    @Override
    public String toString() {
        // The description is left out of the text, which keeps log lines short.
        return "ToolDetails [id=" + id + ", name=" + name + ", version=" + version + "]";
    }
}
