/*
 * Answers a request for an execution's reports by making sure they exist and then returning one
 * display-name and relative-URL pair per report. The locale comes from the calling thread, falling
 * back to the JVM default. It picks the scenario or test report set from the execution type. The
 * same locale is used to generate the reports and is passed in each URL. All database access goes
 * through the results service for the action's database.
 */
package com.zaldarex.server.results.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.results.server.service.Report;
import com.zaldarex.server.results.server.service.ResultsService;
import com.zaldarex.server.results.server.service.ResultsServiceFactory;
import com.zaldarex.server.results.shared.action.ListReportsAction;
import com.zaldarex.server.results.shared.action.ListReportsResult;
import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Handler to list the reports that are available for an execution.
 * This handler will generate the reports for the execution if they haven't already been generated.
 */
public class ListReportsHandler extends BaseHandler<ListReportsAction,ListReportsResult> {

    public ListReportsHandler(ResultsServiceFactory providerFactory, DatabaseDescriptorService databaseDescriptorService) {
        super(providerFactory, databaseDescriptorService);
    }

    @Override
    public ListReportsResult execute(ListReportsAction action, ExecutionContext context) throws DispatchException {
        // The service is chosen per request from the action's database, so one handler serves
        // every configured results database.
        final ResultsService provider = retrieveResultsService(action.getDatabase());

        final List<Pair<String, String>> reportUrls = new ArrayList<>();
        // The thread's locale may be unset, so the JVM default keeps report generation and the
        // locale query parameter from ever receiving null.
        Locale locale = LocaleThreadLocal.get();
        if(locale==null) {
            locale = Locale.getDefault();
        }

        // SUITE and SCENARIO share the scenario report set, and TEST and STUB share the test
        // report set; any other type leaves the list empty instead of failing.
        switch(action.getType()) {
            case SUITE:
            case SCENARIO:
                // Generation runs before the URLs are built, so each listed URL refers to a report
                // that has been produced for this locale.
                provider.generateScenarioReportsIfNeeded(action.getExecutionId(), locale);
                for(final Report report : Report.SCENARIO_REPORTS) {
                    // For database id 3, execution 42, file summary.html and locale en_US, the URL
                    // is
                    // rest/results/databases/3/scenario-executions/42/reports/summary.html?locale=en_US.
                    reportUrls.add(new Pair<>(report.getDisplayName(),
                                                                       "rest/results/databases/"+action.getDatabase().getId()+"/scenario-executions/"+action.getExecutionId()+"/reports/"+report.getFilename()+"?locale="+locale.toString()));
                }
                break;
            case TEST:
            case STUB:
                provider.generateTestReportsIfNeeded(action.getExecutionId(), locale);
                for(final Report report : Report.TEST_REPORTS) {
                    // Same shape as the scenario URL, but under test-executions so the REST side
                    // looks in the test report area.
                    reportUrls.add(new Pair<>(report.getDisplayName(),
                                                                       "rest/results/databases/"+action.getDatabase().getId()+"/test-executions/"+action.getExecutionId()+"/reports/"+report.getFilename()+"?locale="+locale.toString()));
                }
                break;
            default:
                break;
        }

        return new ListReportsResult(reportUrls);
    }
}
