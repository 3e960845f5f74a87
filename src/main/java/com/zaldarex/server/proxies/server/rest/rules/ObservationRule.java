package com.zaldarex.server.proxies.server.rest.rules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An observation rule as a test tool posts it to rules/: the domain and environment by name, the intercept type and
 * level; the reply fills in the id, href and domain id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "observationRule")
public class ObservationRule {

	private String id;
	private String href;
	private int domainId;
	private String domainName;
	private String environmentName;
	private String interceptType;
	private int level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getInterceptType() {
		return interceptType;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return "ObservationRule [id=" + id + ", href=" + href + ", domainId=" + domainId + ", domainName=" + domainName
				+ ", environmentName=" + environmentName + ", interceptType=" + interceptType + ", level=" + level + "]";
	}

}
