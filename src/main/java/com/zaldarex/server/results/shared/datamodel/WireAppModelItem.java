/*
 * Serializable node of an application model tree passed between server and GWT client. Each item
 * holds a type, a name, an id, an optional child list and the executions recorded against it. The
 * hasChildren flag is stored separately from the children list, so the two need not agree. A node
 * can report children while its list is null or empty.
 */
package com.zaldarex.server.results.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * Wire application-model item
 */
public class WireAppModelItem implements IsSerializable {

    private AppModelItemType type;
    private String name;
    private String id;
    private List<WireAppModelItem> children;
    private boolean hasChildren;
    private List<WireExecution> executions;

    public enum AppModelItemType implements IsSerializable {
        PROJECT,
        LOGICAL_FOLDER,
        FOLDER,
        COMPONENT,
        OPERATION,
        SUITE,
        TEST_CYCLE,
        TEST,
        STUB,
        DATABASE;

        /**
         * Maps a resource type identifier to an item type, returning null for null or unmatched
         * input. For example, "stub_resource" maps to STUB, and "orders_service_component" maps to
         * COMPONENT through the suffix test. PROJECT and TEST_CYCLE are never returned here.
         */
        public static AppModelItemType lookup(String uniqueId) {
            if ("grouping_resource".equals(uniqueId)) {
                return FOLDER;
            } else if ("logical_grouping_resource".equals(uniqueId)) {
                return LOGICAL_FOLDER;
            } else if ("bpm_container_resource".equals(uniqueId)
                    || "service_component_resource".equals(uniqueId)) {
                return COMPONENT;
            } else if ("operation_resource".equals(uniqueId)) {
                return OPERATION;
            } else if ("test_suite_resource".equals(uniqueId)) {
                return SUITE;
            } else if ("test_resource".equals(uniqueId)) {
                return TEST;
            }  else if ("stub_resource".equals(uniqueId)
                    || "datbase_stub_resource".equals(uniqueId)) {
                return STUB;
            } else if ("infrastructure_component_resource".equals(uniqueId)) {
                return DATABASE;
            } else if (uniqueId != null && uniqueId.endsWith("_service_component")) {
                return COMPONENT;
            }
            return null;
        }
    }

    //needed by GWT serialization
    WireAppModelItem() {
    }

    public WireAppModelItem(AppModelItemType type, String name, String id,
                            List<WireAppModelItem> children, boolean hasChildren,
                            List<WireExecution> executions) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.children = children;
        this.hasChildren = hasChildren;
        this.executions = executions;
    }

    public AppModelItemType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<WireAppModelItem> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public List<WireExecution> getExecutions() {
        return executions;
    }
}
