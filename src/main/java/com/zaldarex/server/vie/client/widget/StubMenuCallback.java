/*
 * Presenter actions that the stub menu commands call, each given the stub acted on; extending the
 * stop callback lets one object serve every command.
 */
package com.zaldarex.server.vie.client.widget;

import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;

public interface StubMenuCallback extends StopStubCommand.StopStubCallback {

	@Override
	void stopStub(StubInstance stub);

	void changeResponseTime(StubInstance stub);

	void resetMetrics(StubInstance stub);

	void cloneStubInstanceClicked(StubInstance stubInstance);

}
