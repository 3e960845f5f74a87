/*
 * Represents one location in the results module, encoded as a token of the form
 * database:searchType:path/segments:executionId, with optional ?name=..&from=..&to=.. filters
 * after it. One constructor parses a token into fields, the others build the token from fields,
 * and Tokenizer joins the two for GWT place history. The depth of the place decides both the
 * breadcrumb label from getNavigationItem and the parent returned by getParentPlace. The depths
 * are: no database, database only, entity path, or execution.
 */
package com.zaldarex.server.results.client.place;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.results.client.datamodel.ResultsSearchTypeRenderer;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Results extends Place implements BreadcrumbPlace {

    /**
     * One shared immutable empty list serves as the default path, so callers test depth with
     * isEmpty rather than null.
     */
    private static final List<String> EMPTY_PATH = Collections.<String> emptyList();

    /**
     * A token equal to this is treated as the module root; parsing it leaves every field null and
     * the path empty.
     */
    private static final String INDEX_TOKEN = "";

    private final String token;

    private final GHMessages ghMessages;

    /**
     * Entity names ordered from outermost to innermost; the last element is the breadcrumb label
     * at entity depth.
     */
    private List<String> executableEntityPath = EMPTY_PATH;

    private Long executionId;

    /**
     * Not encoded in the token but compared by equals and hashCode, so a place marked for reload
     * is unequal to an otherwise identical one.
     */
    private boolean reload;

    private String databaseName;

    private ResultsSearchType type;

    private String nameSubstring;

    private Long fromTimestamp;

    private Long toTimestamp;

    /**
     * A null token or the index token skips all parsing, so the place is the module root with no
     * database.
     */
    public Results(String token, GHMessages resultsMessages) {
        this.token = token;
        this.ghMessages = resultsMessages;

        if (token != null && !token.equals(INDEX_TOKEN)) {
            // The limit of 2 splits only at the first '?', so the result has at most two elements:
            // path part and query part.
            String[] querySplit = token.split("\\?", 2); //$NON-NLS-1$
            switch (querySplit.length) {
                case 2:
                    final String params = querySplit[1];
                    String[] pairs = params.split("&"); //$NON-NLS-1$
                    for (String param : pairs) {
                        // Pairs with no '=' are skipped, keys match case-insensitively and unknown
                        // keys are ignored. A non-numeric from or to value throws
                        // NumberFormatException from Long.valueOf.
                        String[] paramPair = param.split("=", 2); //$NON-NLS-1$
                        if (paramPair.length == 2) {
                            if ("name".equalsIgnoreCase(paramPair[0])) //$NON-NLS-1$
                            {
                                nameSubstring = paramPair[1];
                            } else if ("from".equalsIgnoreCase(paramPair[0])) //$NON-NLS-1$
                            {
                                fromTimestamp = Long.valueOf(paramPair[1]);
                            } else if ("to".equalsIgnoreCase(paramPair[0])) //$NON-NLS-1$
                            {
                                toTimestamp = Long.valueOf(paramPair[1]);
                            }
                        }
                    }
                    break;
                case 1:
                    break;
                default:
                    return;
            }
            // Example: "Main:T:A/B:42?from=100" gives the parts Main, T, A/B and 42 here, with
            // fromTimestamp already set to 100.
            final String[] parts = querySplit[0].split(":"); //$NON-NLS-1$
            // The cases have no break and fall through. Four or more parts set the execution id
            // and then also the path, type and database; fewer parts enter lower down.
            // String.split drops trailing empty strings, so "Main:T:" yields two parts and the
            // path stays EMPTY_PATH, while "Main:T::42" gives an empty third part that also maps
            // to EMPTY_PATH. Parts after the fourth are ignored.
            switch (parts.length) {
                default:
                    executionId = Long.parseLong(parts[3]);
                case 3:
                    executableEntityPath = parts[2].isEmpty() ? EMPTY_PATH : Arrays.asList(parts[2].split("/")); //$NON-NLS-1$
                case 2:
                    type = ResultsSearchType.lookup(parts[1]);
                case 1:
                    databaseName = parts[0];
                case 0:
            }
        }
    }

    /**
     * Builds the token in the format the parsing constructor reads. Type must be non-null because
     * its URL value is appended. Example: database Main, path [A, B], id 7, from 100 and no name
     * give "Main:<url value>:A/B:7?from=100".
     */
    public Results(String databaseName, ResultsSearchType type, List<String> executableEntityPath, String nameSubstring, Long fromTimestamp, Long toTimestamp, Long executionId,
                    GHMessages ghMessages) {
        this.databaseName = databaseName;
        this.type = type;
        this.nameSubstring = nameSubstring;
        this.fromTimestamp = fromTimestamp;
        this.toTimestamp = toTimestamp;
        this.executableEntityPath = executableEntityPath;
        this.executionId = executionId;
        this.ghMessages = ghMessages;
        final StringBuilder tokenBuilder = new StringBuilder();
        tokenBuilder.append(databaseName);
        tokenBuilder.append(':');
        tokenBuilder.append(type.getUrlValue());
        tokenBuilder.append(':');
        // An empty path appends nothing, which leaves a trailing ':' that String.split drops again
        // when the token is parsed.
        tokenBuilder.append(CollectionUtils.join(executableEntityPath, "/")); //$NON-NLS-1$
        if (executionId != null) {
            tokenBuilder.append(':');
            tokenBuilder.append(executionId);
        }
        final List<String> queryParams = new ArrayList<String>();
        // A null and an empty name filter are both left out, so after parsing the name is null in
        // either case.
        if (nameSubstring != null && !"".equals(nameSubstring)) //$NON-NLS-1$
        {
            queryParams.add("name=" + nameSubstring); //$NON-NLS-1$
        }
        if (fromTimestamp != null) {
            queryParams.add("from=" + fromTimestamp); //$NON-NLS-1$
        }
        if (toTimestamp != null) {
            queryParams.add("to=" + toTimestamp); //$NON-NLS-1$
        }
        if (!queryParams.isEmpty()) {
            tokenBuilder.append('?');
            tokenBuilder.append(CollectionUtils.join(queryParams, "&")); //$NON-NLS-1$
        }
        token = tokenBuilder.toString();
    }
    
    /**
     * Same token without the ":id" segment, since the execution id is null.
     */
    public Results(String databaseName, ResultsSearchType type, List<String> executableEntityPath, String nameSubstring, Long fromTimestamp, Long toTimestamp, GHMessages ghMessages) {
        this(databaseName, type, executableEntityPath, nameSubstring, fromTimestamp, toTimestamp, null, ghMessages);
    }

    public String getToken() {
        return token;
    }

    @Override
    public NavigationItem getNavigationItem() {
        // Checks run from shallowest to deepest, so the first null or empty level decides the
        // category.
        if (databaseName == null) {
            return new NavigationItem(NavigationItem.Category.Module, ghMessages.results_results(), this);
        } else if (executableEntityPath.isEmpty()) {
            String text;
            if (type == null) {
                text = databaseName;
            } else {
                String searchType = new ResultsSearchTypeRenderer(ghMessages).apply(type);
                text = ghMessages.results_databaseAndSearchType(databaseName, searchType);
            }
            return new NavigationItem(NavigationItem.Category.Database, text, this);
        } else if (executionId == null) {
            // At entity depth the label is the innermost entity, for example "B" for the path [A,
            // B].
            return new NavigationItem(NavigationItem.Category.AppModelItem, executableEntityPath.get(executableEntityPath.size() - 1), this);
        } else {
            return new NavigationItem(NavigationItem.Category.Execution, ghMessages.results_selectedExecution(), this);
        }
    }

    @Override
    public BreadcrumbPlace getParentPlace() {
        // Steps up one level. The root goes to Home, and a database place goes to the index place,
        // which drops type and filters. An entity place goes to its database with the path
        // cleared, and an execution place goes to its entity without the execution id.
        if (databaseName == null) {
            return Home.PLACE;
        } else if (executableEntityPath.isEmpty()) {
            return new Results("", ghMessages);
        } else if (executionId == null) {
            return new Results(databaseName, type, EMPTY_PATH, nameSubstring, fromTimestamp, toTimestamp, ghMessages);
        } else {
            return new Results(databaseName, type, executableEntityPath, nameSubstring, fromTimestamp, toTimestamp, ghMessages);
        }
    }

    /**
     * Setting this after construction changes equals and hashCode, so it should not change while
     * the place is used as a map or set key.
     */
    public void setForceReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isReloadRequired() {
        return reload;
    }

    public List<String> getExecutableEntityPath() {
        return executableEntityPath;
    }

    public Long getExecutionId() {
        return executionId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (reload ? 1231 : 1237);
        result = prime * result + ((token == null) ? 0 : token.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Only reload and token are compared, so places with equal tokens count as equal even when
        // they hold different message objects.
        Results other = (Results) obj;
        if (reload != other.reload) {
            return false;
        }
        if (token == null) {
            if (other.token != null) {
                return false;
            }
        } else if (!token.equals(other.token)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Results [token=" + token + ", executableEntityPath=" + executableEntityPath + ", executionId=" + executionId + ", reload=" + reload + ", type=" + type + ", nameSubstring=" + nameSubstring
                        + ", fromTimestamp=" + fromTimestamp + ", toTimestamp=" + toTimestamp + "]";
    }

    /**
     * Maps history tokens to places through the parsing constructor and back through getToken,
     * giving every parsed place the messages passed in here.
     */
    public static class Tokenizer implements PlaceTokenizer<Results> {

        private final GHMessages resultsMessages;

        public Tokenizer(GHMessages resultsMessages) {
            this.resultsMessages = resultsMessages;
        }

        @Override
        public String getToken(Results place) {
            return place.getToken();
        }

        @Override
        public Results getPlace(String token) {
            return new Results(token, resultsMessages);
        }
    }

    /**
     * @return the databaseName
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * @return the searchType
     */
    public ResultsSearchType getSearchType() {
        return type;
    }

    /**
     * @return the nameSubstring
     */
    public String getNameSubstring() {
        return nameSubstring;
    }

    /**
     * @return the fromTimestamp
     */
    public Long getFrom() {
        return fromTimestamp;
    }

    /**
     * @return the toTimestamp
     */
    public Long getTo() {
        return toTimestamp;
    }
    
    /**
     * Keeps database, type, path and all filters, and only adds the execution id; previous and
     * next navigation in ExecutionRecordsPresenter use this.
     */
    public Results createChild(long executionId) {
        return new Results(databaseName, type, executableEntityPath, nameSubstring, fromTimestamp, toTimestamp, Long.valueOf(executionId), ghMessages);
    }
    
    /**
     * Replaces the search type, clears the path and the name filter, and keeps the database and
     * the time range.
     */
    public Results createRoot(long executionId, ResultsSearchType type) {
        return new Results(databaseName, type, EMPTY_PATH, null, fromTimestamp, toTimestamp, Long.valueOf(executionId), ghMessages);
    }
}
