package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * The stub instances that an engine of an agent runs.
 */
public class EngineStubDetails implements IsSerializable {

	public EngineId engineId;
	public List<StubInstanceReference> stubInstances;

	EngineStubDetails() {
		// for GWT
	}

	public EngineStubDetails(final EngineId engineId, final List<StubInstanceReference> stubInstances) {
		this.engineId = engineId;
		this.stubInstances = stubInstances;
	}

	/**
	 * @return whether one of the stub instances is of the given stub definition (same project and stub)
	 */
	public boolean containsInstanceForStub(final StubDefinitionId stubDefinitionId) {
		// stubInstances and stubDefinitionId must not be null. The environment of stubDefinitionId
		// is not compared.
		for (final StubInstanceReference stubInstance : stubInstances) {
			final StubDefinitionReference definition = stubInstance.stubDefinition;
			// A null uuid or project id never matches, even when the definition's field is null
			// too.
			if (definition != null && stubDefinitionId.uuid != null && stubDefinitionId.uuid.equals(definition.id)
					&& stubDefinitionId.projectId != null
					&& stubDefinitionId.projectId.equals(definition.uniqueProjectIdentifier)) {
				return true;
			}
		}
		return false;
	}

}
