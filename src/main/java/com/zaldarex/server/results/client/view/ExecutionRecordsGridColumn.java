/*
 * Each enum constant defines one execution-record grid column: its localized header, whether it is
 * indentable and how a record renders in it. getCellValue dispatches in two steps: the record's
 * accept separates tests, stubs, unknown records and containers, and a container's accept then
 * separates scenarios, suites and test cycles. This routes each record to one of six hooks that
 * default to empty HTML, and each constant overrides only the hooks for the types it shows. The
 * count and time columns override getCellValue itself, so they give the same kind of value for
 * every record type. The column index is the ordinal, so declaration order is column order.
 */
package com.zaldarex.server.results.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.Mutable;
import com.zaldarex.server.container.client.widget.cells.LabelledIconSafeHtmlRenderer;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.ContainerExecutionRecord;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.ContainerExecutionRecordVisitor;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.ExecutionRecord;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.ExecutionRecordVisitor;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.ScenarioExecutionRecord;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.StubExecutionRecord;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.SuiteExecutionRecord;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.TestCycleExecutionRecord;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.TestExecutionRecord;
import com.zaldarex.server.results.client.view.IExecutionRecordsView.UnknownTypeExecutionRecord;

/**
 * Represents a column within a grid containing information about execution records
 */
enum ExecutionRecordsGridColumn {
    /**
     * The only indentable column. Each known record type is shown as its type-specific icon next
     * to its name; unknown types get just the escaped name with no icon.
     */
    NAME(Messages.MESSAGES.executionRecordsGridColumn_name(), true) {

        // One renderer per constant, shared by every cell in that column.
        private final LabelledIconSafeHtmlRenderer renderer = new LabelledIconSafeHtmlRenderer();

        @Override
        protected SafeHtml getCellValueForSuite(SuiteExecutionRecord suite) {
            Pair<ImageResource, String> pair = new Pair<ImageResource, String>(Client.getResources().suite(),
                    suite.getName());
            return renderer.render(pair);
        }

        @Override
        protected SafeHtml getCellValueForScenario(ScenarioExecutionRecord scenario) {
            Pair<ImageResource, String> pair = new Pair<ImageResource, String>(Client.getResources().scenario(),
                    scenario.getName());
            return renderer.render(pair);
        }

        @Override
        protected SafeHtml getCellValueForTestCycle(TestCycleExecutionRecord testCycle) {
            Pair<ImageResource, String> pair = new Pair<ImageResource, String>(Client.getResources().testCycle(),
                    testCycle.getName());
            return renderer.render(pair);
        }

        @Override
        protected SafeHtml getCellValueForTest(TestExecutionRecord test) {
            Pair<ImageResource, String> pair = new Pair<ImageResource, String>(Client.getResources().test(),
                    test.getName());
            return renderer.render(pair);
        }

        @Override
        protected SafeHtml getCellValueForStub(StubExecutionRecord stub) {
            Pair<ImageResource, String> pair = new Pair<ImageResource, String>(Client.getResources().stub(),
                    stub.getName());
            return renderer.render(pair);
        }

        @Override
        protected SafeHtml getCellValueForUnknownTypeRecord(UnknownTypeExecutionRecord record) {
            return SafeHtmlUtils.fromString(record.getName());
        }
    },
    /**
     * Only tests and stubs have a status. Suites, scenarios, test cycles and unknown records fall
     * through to the empty defaults.
     */
    STATUS(Messages.MESSAGES.executionRecordsGridColumn_status()) {

        @Override
        protected SafeHtml getCellValueForTest(TestExecutionRecord test) {
            return getStatusValue(test.getStatus());

        }

        @Override
        protected SafeHtml getCellValueForStub(StubExecutionRecord stub) {
            return getStatusValue(stub.getStatus());
        }

        // The match ignores case but the original text is kept: "FAILED" renders through the
        // failed template as "FAILED". Values other than Passed or Failed are shown as escaped
        // plain text, and null gives empty HTML.
        private SafeHtml getStatusValue(String status) {
            HtmlTemplates htmlTemplates = GWT.create(HtmlTemplates.class);
            if (status == null) {
                return SafeHtmlUtils.EMPTY_SAFE_HTML;
            } else if ("Failed".equalsIgnoreCase(status)) {
                return htmlTemplates.failedText(status);

            } else if ("Passed".equalsIgnoreCase(status)) {
                return htmlTemplates.passedText(status);
            } else {
                return SafeHtmlUtils.fromString(status);
            }
        }
    },
    /**
     * Overriding getCellValue skips the visitor, so containers also show their counts. The int is
     * turned into text with String.valueOf.
     */
    TOTAL_ITERATIONS(Messages.MESSAGES.executionRecordsGridColumn_totalIterations()) {

        @Override
        public SafeHtml getCellValue(ExecutionRecord resource) {
            return SafeHtmlUtils.fromString(String.valueOf(resource.getTotalIterations()));
        }
    },

    PASSED(Messages.MESSAGES.executionRecordsFactory_passed()) {

        @Override
        public SafeHtml getCellValue(ExecutionRecord resource) {
            return SafeHtmlUtils.fromString(String.valueOf(resource.getPassedCount()));
        }
    },

    FAILED(Messages.MESSAGES.executionRecordsFactory_failed()) {

        @Override
        public SafeHtml getCellValue(ExecutionRecord resource) {
            return SafeHtmlUtils.fromString(String.valueOf(resource.getFailedCount()));
        }
    },

    /**
     * The record already holds start and end times as strings; they are HTML-escaped, not
     * formatted.
     */
    START_TIME(Messages.MESSAGES.executionRecordsGridColumn_startTime()) {

        @Override
        public SafeHtml getCellValue(ExecutionRecord resource) {
            return SafeHtmlUtils.fromString(resource.getStartTime());
        }
    },

    END_TIME(Messages.MESSAGES.executionRecordsGridColumn_endTime()) {

        @Override
        public SafeHtml getCellValue(ExecutionRecord resource) {
            return SafeHtmlUtils.fromString(resource.getEndTime());
        }
    };

    /**
     * The header is resolved once, when the enum class initializes.
     */
    private String header;
    private boolean indentable;

    ExecutionRecordsGridColumn(String header) {
        this(header, false);
    }

    ExecutionRecordsGridColumn(String header, boolean indentable) {
        this.header = header;
        this.indentable = indentable;
    }

    /**
     * @param resource the record shown in the row
     * @return the SafeHtml value to be put into the cell of the grid corresponding to the column represented by this
     *         enum and the record specified by the parameter
     */
    public SafeHtml getCellValue(ExecutionRecord resource) {
        // A holder is needed because the anonymous visitors cannot assign a local variable. It
        // starts as empty HTML, so a record whose visit sets nothing yields an empty cell.
        final Mutable<SafeHtml> value = new Mutable<SafeHtml>(SafeHtmlUtils.EMPTY_SAFE_HTML);
        resource.accept(new ExecutionRecordVisitor() {
            @Override
            public void visit(ContainerExecutionRecord scenario) {
                // Second dispatch: a container record tells apart scenario, suite and test cycle.
                scenario.accept(new ContainerExecutionRecordVisitor() {

                    @Override
                    public void visit(ScenarioExecutionRecord scenario) {
                        value.setValue(getCellValueForScenario(scenario));
                    }

                    @Override
                    public void visit(SuiteExecutionRecord suite) {
                        value.setValue(getCellValueForSuite(suite));
                    }

                    @Override
                    public void visit(TestCycleExecutionRecord testCycle) {
                        value.setValue(getCellValueForTestCycle(testCycle));
                    }

                });
            }

            @Override
            public void visit(TestExecutionRecord test) {
                value.setValue(getCellValueForTest(test));
            }

            @Override
            public void visit(StubExecutionRecord stub) {
                value.setValue(getCellValueForStub(stub));
            }

            @Override
            public void visit(UnknownTypeExecutionRecord unknownTypeExecutionRecord) {
                value.setValue(getCellValueForUnknownTypeRecord(unknownTypeExecutionRecord));
            }

        });

        return value.getValue();
    }

    /**
     * Default hooks return empty HTML, so a constant that does not override one leaves that record
     * type's cell blank.
     */
    protected SafeHtml getCellValueForSuite(SuiteExecutionRecord suite) {
        return SafeHtmlUtils.EMPTY_SAFE_HTML;
    }

    protected SafeHtml getCellValueForScenario(ScenarioExecutionRecord scenario) {
        return SafeHtmlUtils.EMPTY_SAFE_HTML;
    }

    protected SafeHtml getCellValueForTestCycle(TestCycleExecutionRecord testCycle) {
        return SafeHtmlUtils.EMPTY_SAFE_HTML;
    }

    protected SafeHtml getCellValueForTest(TestExecutionRecord test) {
        return SafeHtmlUtils.EMPTY_SAFE_HTML;
    }

    protected SafeHtml getCellValueForStub(StubExecutionRecord stub) {
        return SafeHtmlUtils.EMPTY_SAFE_HTML;
    }

    protected SafeHtml getCellValueForUnknownTypeRecord(UnknownTypeExecutionRecord record) {
        return SafeHtmlUtils.EMPTY_SAFE_HTML;
    }

    /**
     * Tied to declaration order: reordering or inserting constants shifts every later column's
     * index.
     */
    public int getColumnIndex() {
        return ordinal();
    }

    public String getHeader() {
        return header;
    }

    public boolean isIndentable() {
        return indentable;
    }

    /**
     * The messages are created in a nested holder class because enum constant arguments are
     * evaluated before the enum's own static fields are initialized. The holder class initializes
     * on its first use, so MESSAGES is ready when the constants are built.
     */
    private static class Messages {
        private static final GHMessages MESSAGES = GWT.create(GHMessages.class);
    }

}
