package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.Stub;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Stub Definition</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getProjectLinks <em>Project Links</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getUuid <em>Uuid</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getName <em>Name</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getVersion <em>Version</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getStubReference <em>Stub Reference</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getUniqueProjectIdentifier <em>Unique Project Identifier</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getInstances <em>Instances</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getProject <em>Project</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getStubLinks <em>Stub Links</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getOperationIds <em>Operation Ids</em>}</li>
 * <li>{@link com.zaldarex.server.vie.server.model.vie1.impl.StubDefinitionImpl#getEvents <em>Events</em>}</li>
 * </ul>
 *
 * @generated
 */
public class StubDefinitionImpl extends EObjectImpl implements StubDefinition
{

	// Feature IDs: 0 projectLinks, 1 uuid, 2 name, 3 version, 4 stubReference,
	// 5 uniqueProjectIdentifier, 6 instances, 7 project, 8 stubLinks, 9 operationIds, 10 events.

	/**
	 * The cached value of the '{@link #getProjectLinks() <em>Project Links</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getProjectLinks()
	 * @generated
	 * @ordered
	 */
	protected EList<ProjectLink> projectLinks;

	/**
	 * The default value of the '{@link #getUuid() <em>Uuid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getUuid()
	 * @generated
	 * @ordered
	 */
	protected static final String UUID_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getUuid() <em>Uuid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getUuid()
	 * @generated
	 * @ordered
	 */
	protected String uuid = UUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String VERSION_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getStubReference() <em>Stub Reference</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getStubReference()
	 * @generated
	 * @ordered
	 */
	protected Stub stubReference;

	/**
	 * The default value of the '{@link #getUniqueProjectIdentifier() <em>Unique Project Identifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getUniqueProjectIdentifier()
	 * @generated
	 * @ordered
	 */
	protected static final String UNIQUE_PROJECT_IDENTIFIER_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getUniqueProjectIdentifier() <em>Unique Project Identifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getUniqueProjectIdentifier()
	 * @generated
	 * @ordered
	 */
	protected String uniqueProjectIdentifier = UNIQUE_PROJECT_IDENTIFIER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getInstances() <em>Instances</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getInstances()
	 * @generated
	 * @ordered
	 */
	protected EList<StubInstance> instances;

	/**
	 * The cached value of the '{@link #getStubLinks() <em>Stub Links</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getStubLinks()
	 * @generated
	 * @ordered
	 */
	protected EList<StubLink> stubLinks;

	/**
	 * The cached value of the '{@link #getOperationIds() <em>Operation Ids</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getOperationIds()
	 * @generated
	 * @ordered
	 */
	protected EList<String> operationIds;

	/**
	 * The cached value of the '{@link #getEvents() <em>Events</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getEvents()
	 * @generated
	 * @ordered
	 */
	protected EList<Event> events;

	protected StubDefinitionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.STUB_DEFINITION;
	}

	@Override
	public EList<ProjectLink> getProjectLinks()
	{
		if (projectLinks == null)
		{
			projectLinks = new EObjectWithInverseResolvingEList<ProjectLink>(ProjectLink.class, this,
					0,
					1);
		}
		return projectLinks;
	}

	@Override
	public String getUuid()
	{
		return uuid;
	}

	@Override
	public void setUuid(String newUuid)
	{
		String oldUuid = uuid;
		uuid = newUuid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldUuid, uuid));
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldName, name));
	}

	@Override
	public String getVersion()
	{
		return version;
	}

	@Override
	public void setVersion(String newVersion)
	{
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldVersion, version));
	}

	@Override
	public Stub getStubReference()
	{
		if (stubReference != null && stubReference.eIsProxy())
		{
			InternalEObject oldStubReference = (InternalEObject) stubReference;
			stubReference = (Stub) eResolveProxy(oldStubReference);
			if (stubReference != oldStubReference)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldStubReference,
							stubReference));
			}
		}
		return stubReference;
	}

	public Stub basicGetStubReference()
	{
		return stubReference;
	}

	@Override
	public void setStubReference(Stub newStubReference)
	{
		Stub oldStubReference = stubReference;
		stubReference = newStubReference;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldStubReference,
					stubReference));
	}

	@Override
	public String getUniqueProjectIdentifier()
	{
		return uniqueProjectIdentifier;
	}

	@Override
	public void setUniqueProjectIdentifier(String newUniqueProjectIdentifier)
	{
		String oldUniqueProjectIdentifier = uniqueProjectIdentifier;
		uniqueProjectIdentifier = newUniqueProjectIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldUniqueProjectIdentifier, uniqueProjectIdentifier));
	}

	@Override
	public EList<StubInstance> getInstances()
	{
		if (instances == null)
		{
			instances = new EObjectContainmentWithInverseEList<StubInstance>(StubInstance.class, this,
					6,
					5);
		}
		return instances;
	}

	@Override
	public Project getProject()
	{
		if (eContainerFeatureID() != 7)
			return null;
		return (Project) eContainer();
	}

	public NotificationChain basicSetProject(Project newProject, NotificationChain msgs)
	{
		msgs = eBasicSetContainer((InternalEObject) newProject, 7, msgs);
		return msgs;
	}

	@Override
	public void setProject(Project newProject)
	{
		if (newProject != eInternalContainer()
				|| (eContainerFeatureID() != 7
				&& newProject != null))
		{
			if (EcoreUtil.isAncestor(this, newProject))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newProject != null)
				msgs = ((InternalEObject) newProject).eInverseAdd(this,
						1, Project.class, msgs);
			msgs = basicSetProject(newProject, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newProject, newProject));
	}

	@Override
	public EList<StubLink> getStubLinks()
	{
		if (stubLinks == null)
		{
			stubLinks = new EObjectContainmentWithInverseEList<StubLink>(StubLink.class, this,
					8,
					0);
		}
		return stubLinks;
	}

	@Override
	public EList<String> getOperationIds()
	{
		if (operationIds == null)
		{
			operationIds = new EDataTypeUniqueEList<String>(String.class, this, 9);
		}
		return operationIds;
	}

	@Override
	public EList<Event> getEvents()
	{
		if (events == null)
		{
			events = new EObjectContainmentEList<Event>(Event.class, this, 10);
		}
		return events;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID,
			NotificationChain msgs)
	{
		switch (featureID)
		{
			case 0:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getProjectLinks()).basicAdd(
						otherEnd, msgs);
			case 6:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getInstances()).basicAdd(
						otherEnd, msgs);
			case 7:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetProject((Project) otherEnd, msgs);
			case 8:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getStubLinks()).basicAdd(
						otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs)
	{
		switch (featureID)
		{
			case 0:
				return ((InternalEList<?>) getProjectLinks()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>) getInstances()).basicRemove(otherEnd, msgs);
			case 7:
				return basicSetProject(null, msgs);
			case 8:
				return ((InternalEList<?>) getStubLinks()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList<?>) getEvents()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
	{
		switch (eContainerFeatureID())
		{
			case 7:
				return eInternalContainer().eInverseRemove(this, 1, Project.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case 0:
				return getProjectLinks();
			case 1:
				return getUuid();
			case 2:
				return getName();
			case 3:
				return getVersion();
			case 4:
				if (resolve)
					return getStubReference();
				return basicGetStubReference();
			case 5:
				return getUniqueProjectIdentifier();
			case 6:
				return getInstances();
			case 7:
				return getProject();
			case 8:
				return getStubLinks();
			case 9:
				return getOperationIds();
			case 10:
				return getEvents();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 0:
				getProjectLinks().clear();
				getProjectLinks().addAll((Collection<? extends ProjectLink>) newValue);
				return;
			case 1:
				setUuid((String) newValue);
				return;
			case 2:
				setName((String) newValue);
				return;
			case 3:
				setVersion((String) newValue);
				return;
			case 4:
				setStubReference((Stub) newValue);
				return;
			case 5:
				setUniqueProjectIdentifier((String) newValue);
				return;
			case 6:
				getInstances().clear();
				getInstances().addAll((Collection<? extends StubInstance>) newValue);
				return;
			case 7:
				setProject((Project) newValue);
				return;
			case 8:
				getStubLinks().clear();
				getStubLinks().addAll((Collection<? extends StubLink>) newValue);
				return;
			case 9:
				getOperationIds().clear();
				getOperationIds().addAll((Collection<? extends String>) newValue);
				return;
			case 10:
				getEvents().clear();
				getEvents().addAll((Collection<? extends Event>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 0:
				getProjectLinks().clear();
				return;
			case 1:
				setUuid(UUID_EDEFAULT);
				return;
			case 2:
				setName(NAME_EDEFAULT);
				return;
			case 3:
				setVersion(VERSION_EDEFAULT);
				return;
			case 4:
				setStubReference((Stub) null);
				return;
			case 5:
				setUniqueProjectIdentifier(UNIQUE_PROJECT_IDENTIFIER_EDEFAULT);
				return;
			case 6:
				getInstances().clear();
				return;
			case 7:
				setProject((Project) null);
				return;
			case 8:
				getStubLinks().clear();
				return;
			case 9:
				getOperationIds().clear();
				return;
			case 10:
				getEvents().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 0:
				return projectLinks != null && !projectLinks.isEmpty();
			case 1:
				return UUID_EDEFAULT == null
						? uuid != null
						: !UUID_EDEFAULT.equals(uuid);
			case 2:
				return NAME_EDEFAULT == null
						? name != null
						: !NAME_EDEFAULT.equals(name);
			case 3:
				return VERSION_EDEFAULT == null
						? version != null
						: !VERSION_EDEFAULT.equals(version);
			case 4:
				return stubReference != null;
			case 5:
				return UNIQUE_PROJECT_IDENTIFIER_EDEFAULT == null
						? uniqueProjectIdentifier != null
						: !UNIQUE_PROJECT_IDENTIFIER_EDEFAULT.equals(uniqueProjectIdentifier);
			case 6:
				return instances != null && !instances.isEmpty();
			case 7:
				return getProject() != null;
			case 8:
				return stubLinks != null && !stubLinks.isEmpty();
			case 9:
				return operationIds != null && !operationIds.isEmpty();
			case 10:
				return events != null && !events.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy())
		{
			return super.toString();
		}

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (uuid: ");
		result.append(uuid);
		result.append(", name: ");
		result.append(name);
		result.append(", version: ");
		result.append(version);
		result.append(", uniqueProjectIdentifier: ");
		result.append(uniqueProjectIdentifier);
		result.append(", operationIds: ");
		result.append(operationIds);
		result.append(')');
		return result.toString();
	}

	// Returns 0 only when uuid, version and project identifier all match, otherwise orders by uuid, version, then project identifier.
	@Override
	public int compareTo(StubDefinition stubDef)
	{
		boolean sameUuid = stubDef.getUuid().equals(this.getUuid());
		boolean sameVersion = stubDef.getVersion().equals(this.getVersion());
		boolean sameProject = stubDef.getUniqueProjectIdentifier().equals(this.getUniqueProjectIdentifier());
		boolean same = sameUuid && sameVersion && sameProject;
		if (same)
		{
			return 0;
		}
		else
		{
			int result = compareText(this.getUuid(), stubDef.getUuid());
			if (result == 0)
				result = compareText(this.getVersion(), stubDef.getVersion());
			if (result == 0)
				result = compareText(this.getUniqueProjectIdentifier(), stubDef.getUniqueProjectIdentifier());
			return result;
		}
	}

	private static int compareText(String a, String b)
	{
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		return a.compareTo(b);
	}

} // StubDefinitionImpl
