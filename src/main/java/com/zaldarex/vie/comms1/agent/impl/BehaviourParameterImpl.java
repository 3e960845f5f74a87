/*
 * Reflective EMF model object for one named parameter of a named behaviour, holding three strings:
 * the behaviour name, the parameter name and its value. Each accessor forwards to eGet or eSet
 * with the matching AgentPackage literal. The zero static feature count keeps all three strings in
 * EMF's dynamic storage.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.BehaviourParameter;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class BehaviourParameterImpl extends MinimalEObjectImpl.Container implements BehaviourParameter
{
	protected BehaviourParameterImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.BEHAVIOUR_PARAMETER;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getBehaviourName()
	{
		return (String) eGet(AgentPackage.Literals.BEHAVIOUR_PARAMETER__BEHAVIOUR_NAME, true);
	}

	@Override
	public void setBehaviourName(String newBehaviourName)
	{
		// The setter stores whatever it is given, including null, without checking it against the
		// other two fields.
		eSet(AgentPackage.Literals.BEHAVIOUR_PARAMETER__BEHAVIOUR_NAME, newBehaviourName);
	}

	@Override
	public String getParameterName()
	{
		return (String) eGet(AgentPackage.Literals.BEHAVIOUR_PARAMETER__PARAMETER_NAME, true);
	}

	@Override
	public void setParameterName(String newParameterName)
	{
		eSet(AgentPackage.Literals.BEHAVIOUR_PARAMETER__PARAMETER_NAME, newParameterName);
	}

	@Override
	public String getParameterValue()
	{
		return (String) eGet(AgentPackage.Literals.BEHAVIOUR_PARAMETER__PARAMETER_VALUE, true);
	}

	@Override
	public void setParameterValue(String newParameterValue)
	{
		eSet(AgentPackage.Literals.BEHAVIOUR_PARAMETER__PARAMETER_VALUE, newParameterValue);
	}

} // BehaviourParameterImpl
