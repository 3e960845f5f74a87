/*
 * Groups stub definitions into name nodes and serves those nodes as a sorted top-level list, with
 * each node's versions available as a separate sorted provider. The constructor must build the map
 * before listing its keys, or the top level would be empty.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubsDataProvider extends ListDataProvider<StubDefinitionNameNode> {

	/**
	 * Definitions whose uuid and name build equal name nodes share one list of versions.
	 */
	private final Map<StubDefinitionNameNode, List<StubDefinition>> stubGroups = new HashMap<>();

	public StubsDataProvider(Set<StubDefinition> stubs) {
		createTree(stubs);
		setList(getFirstLevelOfTree());
	}

	private List<StubDefinitionNameNode> getFirstLevelOfTree() {
		List<StubDefinitionNameNode> groups = new ArrayList<>(stubGroups.keySet());
		Collections.sort(groups);
		return groups;
	}
	
	private void createTree(Set<StubDefinition> stubs) {
		for(StubDefinition stubDefinition : stubs) {
			StubDefinitionNameNode nameNodeTemplate = new StubDefinitionNameNode(stubDefinition.getUuid(), stubDefinition.getName());
			List<StubDefinition> groupVersions;
			// The node built for the first definition of a group stays as the key; later equal
			// nodes only locate its list.
			if(stubGroups.keySet().contains(nameNodeTemplate)) {
				groupVersions = stubGroups.get(nameNodeTemplate);
			} else {
				groupVersions = new LinkedList<>();
				stubGroups.put(nameNodeTemplate, groupVersions);
			} 
			groupVersions.add(stubDefinition);
		}
	}

	/**
	 * Unknown nodes get an empty provider; known version lists are sorted in place on each call,
	 * so the stored order changes too.
	 */
	public ListDataProvider<StubDefinition> getVersionsDataProvider(StubDefinitionNameNode value) {
		List<StubDefinition> versions = stubGroups.get(value);
		if(versions == null) {
			return new ListDataProvider<StubDefinition>();
		} else {
			Collections.sort(versions);
			return new ListDataProvider<StubDefinition>(versions);
		}
	}


}
