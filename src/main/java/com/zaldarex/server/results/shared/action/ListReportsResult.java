/*
 * Reply to ListReportsAction holding the report list as pairs of two strings. The package-private
 * no-argument constructor leaves the list null.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.container.shared.tuple.Pair;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Result for listing reports
 */
public class ListReportsResult implements Result {

    private List<Pair<String, String>> reportUrls;

    public ListReportsResult(List<Pair<String, String>> reportUrls) {
        this.reportUrls = reportUrls;
    }

    //needed by GWT serialization
    ListReportsResult() {
    }

    public List<Pair<String, String>> getReportUrls() {
        return reportUrls;
    }
}
