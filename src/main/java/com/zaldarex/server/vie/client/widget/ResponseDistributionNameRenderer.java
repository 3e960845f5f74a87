/*
 * Turns each response distribution choice into its localized display text for drop-down lists. Any
 * constant the switch does not list falls back to its enum name.
 */
package com.zaldarex.server.vie.client.widget;

import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.datamodel.ResponseDistributionName;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class ResponseDistributionNameRenderer implements Function<ResponseDistributionName, String> {
    private final GHMessages vieMessages;

    public ResponseDistributionNameRenderer(GHMessages vieMessages) {

        this.vieMessages = vieMessages;
    }

    @Override
    public String apply(ResponseDistributionName input) {
        // A null input throws NullPointerException here, because Java switches on the enum
        // reference.
        switch (input) {
            case AS_PUBLISHED:
                return vieMessages.responseDistributionName_asPublished();
            case NO_DELAY:
                return vieMessages.responseDistributionName_noDelay();
            case FIXED:
                return vieMessages.responseDistributionName_fixed();
            case GAUSSIAN:
                return vieMessages.responseDistributionName_gaussian();
            case UNIFORM:
                return vieMessages.responseDistributionName_uniform();
        }
        // Reached only for constants without a case above.
        return input.name();
    }
}
