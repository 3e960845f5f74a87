/*
 * Contract for looking up the localized display text, value type and aggregation kind of a
 * vocabulary key URI.
 */
package com.zaldarex.server.proxies.server.vocab;

public interface NLSResolver {
    public String getDisplayValue(String keyUri);

    public String getDataType(String keyUri);

    public String getAggregation(String keyUri);
}
