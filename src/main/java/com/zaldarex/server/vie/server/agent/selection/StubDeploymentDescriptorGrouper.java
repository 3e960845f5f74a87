/*
 * Collapses stub deployment descriptors into deployment groups, splitting them by whether each one
 * names a specific agent. Descriptors that name an agent go into a multimap keyed by their (stub
 * configuration, engine criteria) pair, and each key becomes one group listing its distinct
 * agents. The others are counted in a multiset, so equal descriptors become one group whose agent
 * criteria carry that count and the tags. No state outlives a call, and tag groups always come
 * before agent groups in the returned list.
 */
package com.zaldarex.server.vie.server.agent.selection;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multiset;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentIdAndHost;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptor;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class StubDeploymentDescriptorGrouper {
	public Collection<StubDeploymentDescriptorGroup> groupStubDeploymentDescriptors(
			Collection<StubDeploymentDescriptor> descriptors) {
		// Equal descriptors, by equals and hashCode, collapse into one entry with a count. For
		// example, three identical tag-based descriptors become one entry with count 3 and later
		// one group asking for three agents.
		Multiset<StubDeploymentDescriptor> tagDescriptorsMultiset = HashMultiset.create();
		// HashMultimap keeps only distinct values per key, so an agent named twice for the same
		// configuration and engine criteria appears once in its group.
		Multimap<Pair<StubConfigurationDetails, EngineCriteria>, AgentIdAndHost> agentDescriptorsMultimap = HashMultimap.create();
		
		for (StubDeploymentDescriptor descriptor : descriptors) {
			// A non-null agent pins the descriptor to that exact agent; otherwise agent selection
			// falls to the tags.
			if (descriptor.agentCriteria.agent != null) {
				agentDescriptorsMultimap.put(new Pair<StubConfigurationDetails, EngineCriteria>(
						descriptor.stubConfiguration, descriptor.engineCriteria), 
						descriptor.agentCriteria.agent);
			} else {
				tagDescriptorsMultiset.add(descriptor);
			}
		}
		
		// The LinkedList keeps insertion order, so tag groups are appended first and agent groups
		// after them.
		Collection<StubDeploymentDescriptorGroup> groups = new LinkedList<StubDeploymentDescriptorGroup>();
		groupTagDescriptors(tagDescriptorsMultiset, groups);
		groupAgentDescriptors(agentDescriptorsMultimap, groups);
		
		return groups;
	}

	private void groupTagDescriptors(Multiset<StubDeploymentDescriptor> tagDescriptorsMultiset,
			Collection<StubDeploymentDescriptorGroup> groups) {
		Set<Multiset.Entry<StubDeploymentDescriptor>> entrySet = tagDescriptorsMultiset.entrySet();
		for (Multiset.Entry<StubDeploymentDescriptor> entry : entrySet) {
			int count = entry.getCount();
			StubDeploymentDescriptor stubDeploymentDescriptor = entry.getElement();
			Set<String> agentSelectionTags;
			// Null tags become an empty set so the group criteria never receives null.
			if (stubDeploymentDescriptor.agentCriteria.agentTags == null) {
				agentSelectionTags = Collections.emptySet();
			} else {
				agentSelectionTags = stubDeploymentDescriptor.agentCriteria.agentTags;
			}
			// The count is how many tag-matching agents the group asks for, one per equal
			// descriptor.
			AgentGroupCriteria agentCriteria = new AgentGroupCriteria(count, agentSelectionTags);
			StubDeploymentDescriptorGroup group = new StubDeploymentDescriptorGroup(agentCriteria, stubDeploymentDescriptor.engineCriteria, stubDeploymentDescriptor.stubConfiguration);
			groups.add(group);
		}
	}

	private void groupAgentDescriptors(
			Multimap<Pair<StubConfigurationDetails, EngineCriteria>, AgentIdAndHost> agentDescriptorsMultimap,
			Collection<StubDeploymentDescriptorGroup> groups) {
		Set<Pair<StubConfigurationDetails, EngineCriteria>> configEngineCriteriaKeys = agentDescriptorsMultimap.keySet();
		for (Pair<StubConfigurationDetails, EngineCriteria> configEngineCriteriaKey : configEngineCriteriaKeys) {
			// Copied into a new set so the group holds its own set rather than the live view the
			// multimap returns.
			Set<AgentIdAndHost> agents = new HashSet<AgentIdAndHost>(agentDescriptorsMultimap.get(configEngineCriteriaKey));
			AgentGroupCriteria agentCriteria = new AgentGroupCriteria(agents);
			StubConfigurationDetails stubConfig = configEngineCriteriaKey.getFirst();
			EngineCriteria engineCriteria = configEngineCriteriaKey.getSecond();
			groups.add(new StubDeploymentDescriptorGroup(agentCriteria, engineCriteria, stubConfig));
		}
	}

}
