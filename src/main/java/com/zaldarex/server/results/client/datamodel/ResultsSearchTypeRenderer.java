/*
 * Turns a results search type into the localized label shown to the user. Stubs, suites, tests and
 * test cycles get messages, and any other type falls back to its enum constant name.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

public class ResultsSearchTypeRenderer implements Function<ResultsSearchType, String> {

    private final GHMessages resultsMessages;

    public ResultsSearchTypeRenderer(GHMessages resultsMessages) {
        this.resultsMessages = resultsMessages;
    }

    /**
     * A null input throws NullPointerException at the switch, because switching on a null enum
     * does so in Java. Constants without a case reach the default branch and return name().
     */
    @Override
    public String apply(ResultsSearchType input) {
        switch (input) {
        case STUB:
            return resultsMessages.resultsSearchTypeRenderer_stubs();
        case SUITE:
            return resultsMessages.resultsSearchTypeRenderer_suites();
        case TEST:
            return resultsMessages.resultsSearchTypeRenderer_tests();
        case TEST_CYCLE:
            return resultsMessages.resultsSearchTypeRenderer_testCycles();
        default:
            break;
        }

        return input.name();
    }

}
