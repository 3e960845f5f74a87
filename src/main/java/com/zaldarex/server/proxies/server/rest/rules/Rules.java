/*
 * JAXB-mapped holder for a list of observation rules, serialized as a rules root element with one
 * observationRule element per entry. Equality and hash code depend only on that list, so two
 * holders whose lists hold equal rules in the same order are equal.
 */
package com.zaldarex.server.proxies.server.rest.rules;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "rules")
public class Rules {
	
	private ArrayList<ObservationRule> observationRules;

	@XmlElement(name = "observationRule")
	public ArrayList<ObservationRule> getObservationRules() {
		return observationRules;
	}

	public void setObservationRules(ArrayList<ObservationRule> observationRules) {
		this.observationRules = observationRules;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list hashes as 0, giving 31 * 1 + 0 = 31; otherwise the list's own
		// order-sensitive hash is added.
		result = prime * result
				+ ((observationRules == null) ? 0 : observationRules.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes keeps a subclass instance from ever equalling a plain Rules.
		if (getClass() != obj.getClass())
			return false;
		Rules other = (Rules) obj;
		if (observationRules == null) {
			if (other.observationRules != null)
				return false;
		} else if (!observationRules.equals(other.observationRules))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Rules [observationRules=" + observationRules + "]";
	}
	
}
