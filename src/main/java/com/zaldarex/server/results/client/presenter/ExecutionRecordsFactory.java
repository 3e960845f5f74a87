/*
 * Converts the wire execution record tree in a GetExecutionRecordsResult into the client record
 * tree shown by IExecutionRecordsView. createModel converts the root, and convertExecutionRecord
 * dispatches on the wire type to a type-specific converter, then fills the fields every record
 * shares. Suite, scenario and test-cycle converters call convertExecutionRecord again for each
 * child, so the whole tree is converted depth-first. Test and stub records are leaves that carry a
 * localized status. Timestamps become display strings through the injected DateFormatter.
 */
package com.zaldarex.server.results.client.presenter;

import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.results.client.datamodel.AbstractContainerExecutionRecord;
import com.zaldarex.server.results.client.datamodel.AbstractExecutionRecord;
import com.zaldarex.server.results.client.datamodel.ScenarioExecutionRecordImpl;
import com.zaldarex.server.results.client.datamodel.StubExecutionRecordImpl;
import com.zaldarex.server.results.client.datamodel.SuiteExecutionRecordImpl;
import com.zaldarex.server.results.client.datamodel.TestCycleExecutionRecordImpl;
import com.zaldarex.server.results.client.datamodel.TestExecutionRecordImpl;
import com.zaldarex.server.results.client.datamodel.UnknownTypeExecutionRecordImpl;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.view.IExecutionRecordsView;
import com.zaldarex.server.results.shared.action.GetExecutionRecordsResult;
import com.zaldarex.server.results.shared.datamodel.WireExecutionRecord;

public class ExecutionRecordsFactory {

    private final DateFormatter dateFormatter;
    private final GHMessages ghMessages;

    public ExecutionRecordsFactory(DateFormatter dateFormatter, GHMessages resultsMessages) {
        this.dateFormatter = dateFormatter;
        this.ghMessages = resultsMessages;

    }

    public IExecutionRecordsView.ExecutionRecord createModel(final GetExecutionRecordsResult executionRecordsResult) {
        return convertExecutionRecord(executionRecordsResult.getRootExecutionRecord());
    }

    /**
     * A null type or one with no case below falls back to UnknownTypeExecutionRecordImpl, so the
     * node still appears with its common fields.
     */
    private IExecutionRecordsView.ExecutionRecord convertExecutionRecord(WireExecutionRecord wireRecord) {
        AbstractExecutionRecord clientRecord = null;

        if (wireRecord != null && wireRecord.getType() != null) {
            switch (wireRecord.getType()) {
                case SUITE:
                    clientRecord = convertSuiteExecutionRecord(wireRecord);
                    break;
                case SCENARIO:
                    clientRecord = convertScenarioExecutionRecord(wireRecord);
                    break;
                case TEST:
                    clientRecord = convertTestExecutionRecord(wireRecord);
                    break;
                case STUB:
                    clientRecord = convertStubExecutionRecord(wireRecord);
                    break;
                case TEST_CYCLE:
                    clientRecord = convertTestCycleExecutionRecord(wireRecord);
                    break;
				default:
					// do nothing
            }
        }
        if (clientRecord == null) {
            clientRecord = new UnknownTypeExecutionRecordImpl();
        }

        // Runs for every record type after the specific converter, so the id, name, counts and
        // times set from here on are the values the record keeps.
        clientRecord.setId(wireRecord.getId());
        clientRecord.setName(wireRecord.getName());

        // Total iterations is derived rather than read: 3 passed and 2 failed give 5.
        clientRecord.setTotalIterations(wireRecord.getPassedCount() + wireRecord.getFailedCount());
        clientRecord.setPassedCount(wireRecord.getPassedCount());
        clientRecord.setFailedCount(wireRecord.getFailedCount());

        // Start and end arrive as long timestamps and are stored only as formatted strings.
        final long startTimestamp = wireRecord.getStartTime();
        final String startTime = dateFormatter.formatTimestamp(startTimestamp);
        clientRecord.setStartTime(startTime);

        final long endTimestamp = wireRecord.getEndTime();
        final String endTime = dateFormatter.formatTimestamp(endTimestamp);
        clientRecord.setEndTime(endTime);

        return clientRecord;
    }

    private TestExecutionRecordImpl convertTestExecutionRecord(WireExecutionRecord wireRecord) {
        final TestExecutionRecordImpl clientRecord = new TestExecutionRecordImpl();
        // A status other than PASSED or FAILED sets an empty string, and a null status leaves the
        // status unset.
        String clientStatus = "";
        final WireExecutionRecord.WireExecutionRecordStatus wireStatus = wireRecord.getStatus();
        if (wireStatus != null) {
            switch (wireStatus) {
                case PASSED:
                    clientStatus = ghMessages.executionRecordsFactory_passed();
                    break;
                case FAILED:
                    clientStatus = ghMessages.executionRecordsFactory_failed();
                    break;
				default:
					// do nothing
            }
            clientRecord.setStatus(clientStatus);
        }
        clientRecord.setId((int) wireRecord.getId());
        return clientRecord;
    }

    private StubExecutionRecordImpl convertStubExecutionRecord(WireExecutionRecord wireRecord) {
        final StubExecutionRecordImpl clientRecord = new StubExecutionRecordImpl();
        String clientStatus = "";
        final WireExecutionRecord.WireExecutionRecordStatus wireStatus = wireRecord.getStatus();
        if (wireStatus != null) {
            switch (wireStatus) {
                case PASSED:
                    clientStatus = ghMessages.executionRecordsFactory_passed();
                    break;
                case FAILED:
                    clientStatus = ghMessages.executionRecordsFactory_failed();
                    break;
				default:
					// do nothing
            }
            clientRecord.setStatus(clientStatus);
        }
        clientRecord.setId((int) wireRecord.getId());
        return clientRecord;
    }

    private SuiteExecutionRecordImpl convertSuiteExecutionRecord(WireExecutionRecord wireRecord) {
        final SuiteExecutionRecordImpl clientRecord = new SuiteExecutionRecordImpl();
        convertContainerExecutionRecordChildren(wireRecord, clientRecord);
        return clientRecord;
    }

    private ScenarioExecutionRecordImpl convertScenarioExecutionRecord(WireExecutionRecord wireRecord) {
        final ScenarioExecutionRecordImpl clientRecord = new ScenarioExecutionRecordImpl();
        convertContainerExecutionRecordChildren(wireRecord, clientRecord);
        return clientRecord;
    }

    private TestCycleExecutionRecordImpl convertTestCycleExecutionRecord(WireExecutionRecord wireRecord) {
        final TestCycleExecutionRecordImpl clientRecord = new TestCycleExecutionRecordImpl();
        convertContainerExecutionRecordChildren(wireRecord, clientRecord);
        return clientRecord;
    }

    /**
     * Children are converted and appended in wire order. A record without children gets none
     * added.
     */
    private void convertContainerExecutionRecordChildren(WireExecutionRecord wireRecord, AbstractContainerExecutionRecord clientRecord) {
        if (wireRecord.hasChildren()) {
            for (WireExecutionRecord wireChild : wireRecord.getChildren()) {
                IExecutionRecordsView.ExecutionRecord clientChild = convertExecutionRecord(wireChild);
                clientRecord.addChild(clientChild);
            }
        }
    }
}
