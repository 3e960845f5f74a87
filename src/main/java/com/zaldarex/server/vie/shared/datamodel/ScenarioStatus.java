package com.zaldarex.server.vie.shared.datamodel;

/**
 * Possible scenario statuses. If scenario was created it will be
 * in the {@link ScenarioStatus#STOPPED} state, start will mark it
 * as {@link ScenarioStatus#DEPLOYING} and enactment against execution 
 * engines will change the status accordingly.
 * The scenario must become {@link ScenarioStatus#RUNNING}, {@link ScenarioStatus#STOPPING}
 * or {@link ScenarioStatus#ERROR} before {@link ScenarioStatus#STOPPED} can be allowed as 
 * new target status.  
 * 
 */
public enum ScenarioStatus {
	/**
	 * Scenario exists and is not enacted against execution engines.
	 * This can be only target status.
	 */
	STOPPED, 
	/**
	 * Scenario having this status is enacted with engines installed on the requested agents. 
	 * Can move to {@link ScenarioStatus#ERROR} or {@link ScenarioStatus#STOPPED} states.
	 */
	RUNNING,
	/**
	 * Scenario having this status is currently in the process of being enacted it 
	 * may take a few transitions as deployment against agents may need to take place
	 * first. 
	 * This status can not be target, it can be only of result of starting scenario.
	 */
	DEPLOYING, 
	/**
	 * This status is temporary and may be valid until the time operations of 
	 * stopping, removing engines and operations are asynchronously enacted against 
	 * agent instances. Once instances are removed status will move to {@link ScenarioStatus#STOPPED} 
	 * or if the goin gets to the assumed internal error situation {@link ScenarioStatus#ERROR} status
	 * will be left in the Scenario instance.
	 * This status can not be target, it can be only of result of stopping scenario.
	 */
	STOPPING, 
	/**
	 * This status indicates some error situation. It can be only left in the scenario
	 * by the server. User can try to start or stop it again.
	 */
	ERROR; // error indicates some problem with scenario execution against engines
}
