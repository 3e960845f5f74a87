/*
 * Lists four garbage collection policies, each paired with the lowercase name that getPolicyName
 * returns.
 */
package com.zaldarex.server.vie.client.datamodel;

public enum JvmGarbageCollectionPolicies
{
	OPTTHRUPUT("optthruput"),
	OPTAVGPAUSE("optavgpause"),
	GENCON("gencon"),
	SUBPOOLS("subpools");
	
	private String policyName;
	
	private JvmGarbageCollectionPolicies(String value)
	{
		policyName = value;
	}
	
	public String getPolicyName()
	{
		return policyName;
	}
}
