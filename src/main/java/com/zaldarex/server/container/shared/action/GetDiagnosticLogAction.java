/*
 * Request for a slice of the diagnostic log, bounded by start and end timestamps held in
 * BaseDiagnosticLogQueryAction, with the selected filter values starting as an empty map.
 */
package com.zaldarex.server.container.shared.action;

import java.util.HashMap;

public class GetDiagnosticLogAction extends BaseDiagnosticLogQueryAction<GetDiagnosticLogResult> {
    /**
     * Stored as given with no range check; the no-argument constructor sets both start and length
     * to 0.
     */
    private int start;
    private int length;

    public GetDiagnosticLogAction() {
        this(0, 0, 0);
    }
    
    public GetDiagnosticLogAction(long startTimestamp, long endTimestamp, int start, int length) {
        // Chains to the three-argument constructor, which leaves endTimestamp unset, and then sets
        // it.
        this(startTimestamp, start, length);
        this.endTimestamp = endTimestamp;
    }
    
    public GetDiagnosticLogAction(long startTimestamp, int start, int length) {
        this.startTimestamp = startTimestamp;
        this.start = start;
        this.length = length;
        // Assigned here so every constructor path ends with a non-null filter map.
        selectedFilterValues = new HashMap<>();
    }
    
    @Override
    public void setStartTimestamp(long fromTime) {
        this.startTimestamp = fromTime;
    }
    
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
