/*
 * Reply to GetAppModelItemsAction that wraps the list of wire app model items. The no-argument
 * constructor leaves the list null.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.results.shared.datamodel.WireAppModelItem;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Dispatch Result for getting app model items
 */
public class GetAppModelItemsResult implements Result {

    private List<WireAppModelItem> items;

    public GetAppModelItemsResult(List<WireAppModelItem> items) {
        this.items = items;
    }

    public GetAppModelItemsResult() {
    }

    public List<WireAppModelItem> getItems() {
        return items;
    }
}
