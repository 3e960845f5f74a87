/*
 * A Command naming an instance by name and UUID, with a project URL, a deploy string and a
 * security token, all strings.
 */
package com.zaldarex.vie.comms1.agent;

public interface RunProject extends Command {
	String getInstanceName();
	void setInstanceName(String value);

	String getInstanceUUID();
	void setInstanceUUID(String value);

	String getProjectURL();
	void setProjectURL(String value);

	String getDeployString();
	void setDeployString(String value);

	String getSecurityToken();
	void setSecurityToken(String value);
} // RunProject
