/*
 * Describes the engine a deployment needs: a dedicated flag and an ordered list of JVM options.
 * Options come in through addJvmOption, setJvmOptions or the dedicated factory, and each of these
 * skips null entries. Callers read the options through a read-only view. equals compares the flag
 * and then the option lists in order.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EngineCriteria implements IsSerializable {

	public boolean dedicated = false;
	/**
	 * Starts as an empty LinkedList. setJvmOptions and the factory replace it with an ArrayList,
	 * but List.equals compares by elements in order, not by list type.
	 */
	public List<EngineJvmOption> jvmOptions = new LinkedList<EngineJvmOption>();

	
	public void addJvmOption(EngineJvmOption option)
	{
		if (option != null)
			jvmOptions.add(option);
	}
	
	public void setJvmOptions(List<EngineJvmOption> jvmOptions)
	{
		// A null argument leaves the current options unchanged; it does not clear them.
		if (jvmOptions != null)
		{
			this.jvmOptions = new ArrayList<EngineJvmOption>(jvmOptions.size());
			for (EngineJvmOption jvmOption : jvmOptions)
			{
				if (jvmOption != null)
				{
					// Builds a new option from each value instead of keeping the passed list, so
					// later changes to that list do not reach this object.
					this.jvmOptions.add(new EngineJvmOption(jvmOption.getValue()));
				}
			}
		}
	}
	
	public static EngineCriteria createDedicatedEngineFromJvmOptions(List<String> jvmOptions)
	{
		EngineCriteria engine = new EngineCriteria();
		engine.setDedicated(true);
	
		if (jvmOptions != null)
		{
			// Each non-null string becomes one option; for example ["-Xmx1g", null] gives a single
			// option.
			engine.jvmOptions = new ArrayList<EngineJvmOption>(jvmOptions.size());
			for (String jvmOptionString : jvmOptions)
			{
				if (jvmOptionString != null)
				{
					engine.jvmOptions.add(new EngineJvmOption(jvmOptionString));
				}
			}
		}
		return engine;
	}
	
	public List<EngineJvmOption> getJvmOptions()
	{
		// A read-only view backed by the live list, so options added later with addJvmOption still
		// show through it.
		return Collections.unmodifiableList(jvmOptions);
	}
	
	public boolean isDedicated() {
		return dedicated;
	}

	public void setDedicated(boolean dedicated) {
		this.dedicated = dedicated;
	}

	/**
	 * @return Default (or standard) engine configuration
	 */
	public static EngineCriteria standardEngine() {
		return new EngineCriteria();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (dedicated ? 1231 : 1237);
		result = prime * result
				+ ((jvmOptions == null) ? 0 : jvmOptions.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EngineCriteria other = (EngineCriteria) obj;
		if (dedicated != other.dedicated)
			return false;
		if (jvmOptions == null) {
			if (other.jvmOptions != null)
				return false;
		} else if (!jvmOptions.equals(other.jvmOptions))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "EngineCriteria [dedicated: " + dedicated + ", jvmOptions: " + Arrays.toString(jvmOptions.toArray()) +"]";
	}

}
