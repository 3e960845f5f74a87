/*
 * Action asking for the OSLC scenario references of one environment. The no-argument constructor
 * used by serialization leaves the environment null.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;

public class GetOslcScenariosAction extends BaseAction<GetOslcScenariosResult> {

    public EnvironmentReference environment;

    @SuppressWarnings("unused")
    GetOslcScenariosAction() {
    }

    public GetOslcScenariosAction(EnvironmentReference environment) {
        this.environment = environment;
    }
}
