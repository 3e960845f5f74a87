/*
 * Stores a proxy rule through OpenJPA. The protobuf activity, condition and originator messages
 * are held in memory and persisted as byte-array columns, and the constructor makes sure the rule
 * id and the activity's own id are the same string. Each public getter and setter checks
 * pcStateManager: with none attached it reads or writes the field directly, and otherwise it tells
 * the state manager which field index is being read or changed. Buffer accessors serialize or
 * parse the messages on every call, so no buffer is kept as a field. The pc* methods let OpenJPA
 * register the class, create instances and move values in and out by the field indices fixed by
 * pcFieldNames.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.vie.comms.proxy.Proxy;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * A proxy rule defines the operation of a proxy server activity.
 * 
 * The activity, condition and originator are persisted as serialized buffers.
 * 
 * @see Proxy.Activity
 * @see Proxy.Condition
 * @see Proxy.Originator
 */
@Entity
@Table(name = "PROXYRULE")
public class ProxyRule implements PersistenceCapable
{
  public static final String TABLE_NAME = "PROXYRULE";

  /**
   * Stored by constant name (EnumType.STRING on getState), so renaming a constant stops existing
   * rows from reading back.
   */
  public static enum State {Invalid, Pending, Live};

  public static enum Type {Unknown, Recording, Stubbing};

  private Proxy.ProxyType proxyType;
  /**
   * Primary key. The constructor sets it from the activity's nested id, or from a random UUID that
   * it also writes into the activity.
   */
  private String id;
  private String domain;
  private String environment;
  private State state;
  private String stateDetails;

  /**
   * The three messages are the working copies; only their serialized bytes reach the database,
   * through the matching *Buffer accessors.
   */
  private Proxy.Originator originator;
  private Proxy.Activity activity;
  private Proxy.Condition condition;

  /**
   * Takes the rule id from the sub-activity that activity.getType() selects. If that id is null or
   * empty, it makes a random UUID, rebuilds the activity with it and uses the same string as the
   * rule id. Example: a RECORDING activity with id "" leaves both this.activity's recording id and
   * this.id set to one new UUID string.
   */
  public ProxyRule(Proxy.ProxyType proxyType,
                   String domain,
                   String environment,
                   Proxy.Condition condition,
                   Proxy.Activity activity,
                   Proxy.Originator originator)
  {
    // Plain assignment is enough: a newly constructed rule has no state manager, so the setters
    // would take their direct branch anyway.
    this.proxyType =  proxyType;
    this.domain = domain;
    this.environment = environment;
    this.condition = condition;
    this.activity = activity;
    this.originator = originator;

    // copy the id out of the activity
    switch (activity.getType())
    {
    // Each case below reads the id from a different nested message, but all of them follow the
    // same empty-check, stamp, rebuild pattern.
    case RECORDING:
      if ((activity.getRecording().getId() == null) ||
          (activity.getRecording().getId().length() == 0))
      {
        // random id
        Proxy.RecordingActivity.Builder activityBuilder = activity.getRecording().toBuilder();
        // The generated id goes into the nested message first, so that the rebuilt activity and
        // this.id carry the same value.
        activityBuilder.setId(UUID.randomUUID().toString());

        // rebuild activity
        Proxy.Activity.Builder builder = activity.toBuilder();
        builder.setRecording(activityBuilder);
        // Protobuf builders produce a new message, so only this.activity gets the stamped id; the
        // caller's Activity object is not changed.
        this.activity = builder.build();

        // update internal id
        this.id = activityBuilder.getId();
      }
      else
      {
        // A non-empty id is reused as it is, so rebuilding a rule from a stored activity keeps its
        // primary key.
        this.id = activity.getRecording().getId();
      }

      break;

    case HTTP:
      if ((activity.getHttpActivity().getId() == null) ||
          (activity.getHttpActivity().getId().length() == 0))
      {
        // random id
        Proxy.HTTPRoutingActivity.Builder activityBuilder = activity.getHttpActivity().toBuilder();
        activityBuilder.setId(UUID.randomUUID().toString());

        // rebuild activity
        Proxy.Activity.Builder builder = activity.toBuilder();
        builder.setHttpActivity(activityBuilder);
        this.activity = builder.build();

        // update internal id
        id = activityBuilder.getId();
      }
      else
      {
        id = activity.getHttpActivity().getId();
      }
      break;

    case ROUTING:
      if ((activity.getRoutingActivity().getId() == null) ||
          (activity.getRoutingActivity().getId().length() == 0))
      {
        // random id
        Proxy.RoutingActivity.Builder activityBuilder = activity.getRoutingActivity().toBuilder();
        activityBuilder.setId(UUID.randomUUID().toString());

        // rebuild activity
        Proxy.Activity.Builder builder = activity.toBuilder();
        builder.setRoutingActivity(activityBuilder);
        this.activity = builder.build();

        // update internal id
        id = activityBuilder.getId();
      }
      else
      {
        id = activity.getRoutingActivity().getId();
      }
      break;

    case JDBC:
      if ((activity.getJdbcActivity().getId() == null) ||
          (activity.getJdbcActivity().getId().length() == 0))
      {
        // random id
        Proxy.JDBCActivity.Builder activityBuilder = activity.getJdbcActivity().toBuilder();
        activityBuilder.setId(UUID.randomUUID().toString());

        // rebuild activity
        Proxy.Activity.Builder builder = activity.toBuilder();
        builder.setJdbcActivity(activityBuilder);
        this.activity = builder.build();

        // update internal id
        id = activityBuilder.getId();
      }
      else
      {
        id = activity.getJdbcActivity().getId();
      }
      break;

    // Activity types with no case here leave id null; setId must then be called before the rule
    // can be persisted under a key.
    default:
      break;
    }
  }

  /**
   * Default constructor, used by OpenJPA.
   */
  protected ProxyRule()
  {
  }

  /**
   * Index 2 is domain's position in pcFieldNames. When managed, accessingField runs before the
   * read so the state manager can track or load the field.
   */
  @Column(name = "DOMAIN")
  public String getDomain()
  {
    // when attached, field access goes through the OpenJPA state manager
    if (pcStateManager == null)
    {
      return pcgetDomain();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 2);
    return pcgetDomain();
  }

  public void setDomain(String domain)
  {
    if (pcStateManager == null)
    {
      pcsetDomain(domain);
      return;
    }
    // When managed, the value is not assigned here: old and new values go to the state manager
    // with field index 2, and it records the change.
    pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetDomain(), domain, 0);
  }

  /**
   * Serializes the current activity on each call, so every call returns a new array. Field index
   * 0.
   */
  @Lob
  @Column(name = "ACTIVITYBUFFER")
  public byte[] getActivityBuffer()
  {
    if (pcStateManager == null)
    {
      return pcgetActivityBuffer();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 0);
    return pcgetActivityBuffer();
  }

  public void setActivityBuffer(byte[] buffer)
  {
    if (pcStateManager == null)
    {
      pcsetActivityBuffer(buffer);
      return;
    }
    // Parsing happens only when OpenJPA writes the value back through pcReplaceField, not in this
    // branch.
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 0, pcgetActivityBuffer(), buffer, 0);
  }

  /**
   * Not a managed field, so no state manager call is made; its persisted form is the
   * ACTIVITYBUFFER column.
   */
  @Transient
  public Proxy.Activity getActivity()
  {
    return activity;
  }

  /**
   * Lets callers work with the message while OpenJPA sees a change to the activity buffer (field
   * index 0).
   */
  public void setActivity(Proxy.Activity activity)
  {
    if (pcStateManager == null)
    {
      this.activity = activity;
      return;
    }
    // The old bytes must be taken before the assignment; reading them afterwards would pass
    // identical old and new values, and the change would not be recorded.
    byte[] oldBuffer = pcgetActivityBuffer();
    this.activity = activity;
    // The new buffer is serialized from the message just assigned, so the column receives the
    // bytes of the new activity.
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 0, oldBuffer, pcgetActivityBuffer(), 0);
  }

  /**
   * Originator buffer is field index 6; it behaves like the activity buffer.
   */
  @Lob
  @Column(name = "ORIGINATORBUFFER")
  public byte[] getOriginatorBuffer()
  {
    if (pcStateManager == null)
    {
      return pcgetOriginatorBuffer();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 6);
    return pcgetOriginatorBuffer();
  }

  public void setOriginatorBuffer(byte[] buffer)
  {
    if (pcStateManager == null)
    {
      pcsetOriginatorBuffer(buffer);
      return;
    }
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 6, pcgetOriginatorBuffer(), buffer, 0);
  }

  @Transient
  public Proxy.Originator getOriginator()
  {
    return originator;
  }

  public void setOriginator(Proxy.Originator originator)
  {
    if (pcStateManager == null)
    {
      this.originator = originator;
      return;
    }
    // Same ordering rule as setActivity: capture the old bytes first, then replace the message.
    byte[] oldBuffer = pcgetOriginatorBuffer();
    this.originator = originator;
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 6, oldBuffer, pcgetOriginatorBuffer(), 0);
  }

  /**
   * Condition buffer is field index 1.
   */
  @Lob
  @Column(name = "CONDITIONBUFFER")
  public byte[] getConditionBuffer()
  {
    if (pcStateManager == null)
    {
      return pcgetConditionBuffer();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 1);
    return pcgetConditionBuffer();
  }

  public void setConditionBuffer(byte[] buffer)
  {
    if (pcStateManager == null)
    {
      pcsetConditionBuffer(buffer);
      return;
    }
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 1, pcgetConditionBuffer(), buffer, 0);
  }

  @Transient
  public Proxy.Condition getCondition()
  {
    return condition;
  }

  public void setCondition(Proxy.Condition condition)
  {
    if (pcStateManager == null)
    {
      this.condition = condition;
      return;
    }
    // Old bytes are captured before the message changes, as in setActivity.
    byte[] oldBuffer = pcgetConditionBuffer();
    this.condition = condition;
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 1, oldBuffer, pcgetConditionBuffer(), 0);
  }

  /**
   * Primary key column, field index 4. pcNewObjectIdInstance wraps this value in a StringId.
   */
  @Id
  @Column(name = "ID")
  public String getId()
  {
    if (pcStateManager == null)
    {
      return pcgetId();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 4);
    return pcgetId();
  }

  public void setId(String id)
  {
    if (pcStateManager == null)
    {
      pcsetId(id);
      return;
    }
    pcStateManager.settingStringField(this, pcInheritedFieldCount + 4, pcgetId(), id, 0);
  }

  /**
   * Field index 3.
   */
  @Column(name = "ENVIRONMENT")
  public String getEnvironment()
  {
    if (pcStateManager == null)
    {
      return pcgetEnvironment();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 3);
    return pcgetEnvironment();
  }

  public void setEnvironment(String environment)
  {
    if (pcStateManager == null)
    {
      pcsetEnvironment(environment);
      return;
    }
    pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, pcgetEnvironment(), environment, 0);
  }

  /**
   * RECORDING maps to Recording, and HTTP, ROUTING and JDBC map to Stubbing. Any other activity
   * type gives Unknown.
   */
  @Transient
  public Type getType()
  {
    Type type = Type.Unknown;
    switch (activity.getType())
    {
    case RECORDING:
      type = Type.Recording;
      break;

    case HTTP:
    case ROUTING:
    case JDBC:
      type = Type.Stubbing;
      break;

    default:
      break;
    }
    return type;
  }

  /**
   * Two separate setters, so a managed rule records two field changes (indices 8 and 9).
   */
  public void setState(State state, String stateDetails)
  {
    setState(state);
    setStateDetails(stateDetails);
  }

  /**
   * Field index 8, stored as the constant's name in a VARCHAR column.
   */
  @Enumerated(EnumType.STRING)
  @Column(name="STATE", columnDefinition="VARCHAR(255)")
  public State getState()
  {
    if (pcStateManager == null)
    {
      return pcgetState();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 8);
    return pcgetState();
  }

  public void setState(State state)
  {
    if (pcStateManager == null)
    {
      pcsetState(state);
      return;
    }
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 8, pcgetState(), state, 0);
  }

  /**
   * Field index 9.
   */
  @Column(name = "STATEDETAILS")
  public String getStateDetails()
  {
    if (pcStateManager == null)
    {
      return pcgetStateDetails();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 9);
    return pcgetStateDetails();
  }

  public void setStateDetails(String stateDetails)
  {
    if (pcStateManager == null)
    {
      pcsetStateDetails(stateDetails);
      return;
    }
    pcStateManager.settingStringField(this, pcInheritedFieldCount + 9, pcgetStateDetails(), stateDetails, 0);
  }

  /**
   * Field index 7, stored by constant name like State.
   */
  @Enumerated(EnumType.STRING)
  @Column(name="PROXYTYPE", columnDefinition="VARCHAR(255)")
  public Proxy.ProxyType getProxyType()
  {
    if (pcStateManager == null)
    {
      return pcgetProxyType();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 7);
    return pcgetProxyType();
  }

  public void setProxyType(Proxy.ProxyType proxyType)
  {
    if (pcStateManager == null)
    {
      pcsetProxyType(proxyType);
      return;
    }
    pcStateManager.settingObjectField(this, pcInheritedFieldCount + 7, pcgetProxyType(), proxyType, 0);
  }

  /**
   * Copies every persisted value except the id through the public setters, so on a managed rule
   * each change is reported to the state manager. This rule keeps its own primary key.
   */
  public void updateFrom(ProxyRule proxyRule)
  {
    // The activity is copied as a whole message, including whatever nested id it carries.
    setActivity(proxyRule.getActivity());
    setCondition(proxyRule.getCondition());
    setOriginator(proxyRule.getOriginator());
    setDomain(proxyRule.getDomain());
    setEnvironment(proxyRule.getEnvironment());
    setProxyType(proxyRule.getProxyType());
    setState(proxyRule.getState());
    setStateDetails(proxyRule.getStateDetails());
    setIncovationCount(proxyRule.getIncovationCount());
  }

  /**
   * Persisted in the COUNT column as field index 5, which pcFieldNames calls incovationCount.
   */
  private int invocationCount;

  /**
   * The getter and setter names use the incovation spelling while the field is invocationCount;
   * the two refer to the same value.
   */
  @Column(name = "COUNT")
  public int getIncovationCount()
  {
    if (pcStateManager == null)
    {
      return pcgetIncovationCount();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 5);
    return pcgetIncovationCount();
  }

  public void setIncovationCount(int count)
  {
    if (pcStateManager == null)
    {
      pcsetIncovationCount(count);
      return;
    }
    pcStateManager.settingIntField(this, pcInheritedFieldCount + 5, pcgetIncovationCount(), count, 0);
  }

  /**
   * Adds straight to the field; a negative count lowers it, and int addition wraps past
   * Integer.MAX_VALUE.
   */
  public void addInvocationCount(int count)
  {
    invocationCount += count;
  }


  // Start generated OpenJPA methods

  private static int pcInheritedFieldCount = 0;
  /**
   * Defines field indices 0 to 9 in this order. Every index-based switch below and the constant
   * offsets in the getters and setters depend on it, so reordering entries would send values to
   * the wrong fields.
   */
  private static String[] pcFieldNames = new String[] { "activityBuffer",
      "conditionBuffer", "domain", "environment", "id", "incovationCount", "originatorBuffer",
      "proxyType", "state", "stateDetails" };
  /**
   * Parallel to pcFieldNames, entry for entry. Each Class is looked up once and cached in a static
   * field, so later entries of the same type reuse the first lookup.
   */
  private static Class[] pcFieldTypes = new Class[] {
      (ProxyRule.byteArrayClass != null) ? ProxyRule.byteArrayClass : (ProxyRule.byteArrayClass = classForName("[B")),
      (ProxyRule.byteArrayClass != null) ? ProxyRule.byteArrayClass : (ProxyRule.byteArrayClass = classForName("[B")),
      (ProxyRule.stringClass != null) ? ProxyRule.stringClass : (ProxyRule.stringClass = classForName("java.lang.String")),
      (ProxyRule.stringClass != null) ? ProxyRule.stringClass : (ProxyRule.stringClass = classForName("java.lang.String")),
      (ProxyRule.stringClass != null) ? ProxyRule.stringClass : (ProxyRule.stringClass = classForName("java.lang.String")),
      int.class,
      (ProxyRule.byteArrayClass != null) ? ProxyRule.byteArrayClass : (ProxyRule.byteArrayClass = classForName("[B")),
      (ProxyRule.proxyTypeClass != null) ? ProxyRule.proxyTypeClass : (ProxyRule.proxyTypeClass = classForName("com.zaldarex.vie.comms.proxy.Proxy$ProxyType")),
      (ProxyRule.stateClass != null) ? ProxyRule.stateClass : (ProxyRule.stateClass = classForName("com.zaldarex.server.proxies.ProxyRule$State")),
      (ProxyRule.stringClass != null) ? ProxyRule.stringClass : (ProxyRule.stringClass = classForName("java.lang.String")) };
  /**
   * One flag per managed field, in the same order as pcFieldNames.
   */
  private static byte[] pcFieldFlags = new byte[] { 26, 26, 26, 26, 26, 26, 26,
      26, 26, 26 };
  /**
   * No persistent superclass, so pcInheritedFieldCount stays 0 and absolute field indices equal
   * local ones.
   */
  private static Class pcPCSuperclass = null;
  /**
   * Null while the rule is unmanaged; every accessor branches on it. Marked transient so Java
   * serialization does not carry it.
   */
  protected transient StateManager pcStateManager;
  static Class byteArrayClass;
  static Class stringClass;
  static Class proxyTypeClass;
  static Class stateClass;
  static Class proxyRuleClass;
  /**
   * Holds whatever detached state OpenJPA assigns; pcIsDetached reads it when no state manager is
   * attached.
   */
  private transient java.lang.Object pcDetachedState;
  static {
    // Runs once when the class loads. It gives OpenJPA the field metadata along with an instance
    // built through the protected constructor, which OpenJPA can use to create further instances.
    PCRegistry
        .register(
            (proxyRuleClass != null) ? proxyRuleClass
                : (proxyRuleClass = classForName("com.zaldarex.server.proxies.ProxyRule")),
            pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass,
            "ProxyRule", new ProxyRule());
  }

  @Override
  public int pcGetEnhancementContractVersion() {

    return 1468245;
  }

  /**
   * Turns the checked ClassNotFoundException into an Error, so the lookup can be used inside
   * static field initializers, which cannot throw checked exceptions.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Resets every managed field to its default. The buffer setters with null set the matching
   * message to null.
   */
  protected void pcClearFields() {
    this.pcsetActivityBuffer(null);
    this.pcsetConditionBuffer(null);
    this.pcsetDomain(null);
    this.pcsetEnvironment(null);
    this.pcsetId(null);
    this.pcsetIncovationCount(0);
    this.pcsetOriginatorBuffer(null);
    this.pcsetProxyType(null);
    this.pcsetState(null);
    this.pcsetStateDetails(null);
  }

  /**
   * Makes a blank instance attached to sm and fills its id from oid, which must be a StringId.
   */
  public PersistenceCapable pcNewInstance(StateManager sm, Object oid,
      boolean clear) {
    ProxyRule result = new ProxyRule();
    if (clear) {
      result.pcClearFields();
    }
    result.pcStateManager = sm;
    result.pcCopyKeyFieldsFromObjectId(oid);
    return result;
  }

  /**
   * Same as the other overload but leaves the id unset.
   */
  public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
    ProxyRule result = new ProxyRule();
    if (clear) {
      result.pcClearFields();
    }
    result.pcStateManager = sm;
    return result;
  }

  /**
   * Must match the number of entries in pcFieldNames.
   */
  protected static int pcGetManagedFieldCount() {
    return 10;
  }

  /**
   * Subtracts the inherited count, which is 0 here, to get a local index. Example: index 5 calls
   * replaceIntField and stores the result in invocationCount. A value past 9 or below 0 throws.
   * For buffer fields the bytes are parsed into the message, so bad bytes raise
   * IllegalStateException.
   */
  public void pcReplaceField(int index) {
    index -= pcInheritedFieldCount;
    if (index < 0) {
      throw new IllegalArgumentException();
    }
    switch (index) {
    case 0:
      this.pcsetActivityBuffer((byte[]) pcStateManager.replaceObjectField(this,
          pcInheritedFieldCount + 0));
      break;
    case 1:
      this.pcsetConditionBuffer((byte[]) pcStateManager.replaceObjectField(
          this, pcInheritedFieldCount + 1));
      break;
    case 2:
      this.pcsetDomain((String) pcStateManager.replaceStringField(this,
          pcInheritedFieldCount + 2));
      break;
    case 3:
      this.pcsetEnvironment((String) pcStateManager.replaceStringField(this,
          pcInheritedFieldCount + 3));
      break;
    case 4:
      this.pcsetId((String) pcStateManager.replaceStringField(this,
          pcInheritedFieldCount + 4));
      break;
    case 5:
      this.pcsetIncovationCount(pcStateManager.replaceIntField(this,
          pcInheritedFieldCount + 5));
      break;
    case 6:
      this.pcsetOriginatorBuffer((byte[]) pcStateManager.replaceObjectField(
          this, pcInheritedFieldCount + 6));
      break;
    case 7:
      this.pcsetProxyType((com.zaldarex.vie.comms.proxy.Proxy.ProxyType) pcStateManager
          .replaceObjectField(this, pcInheritedFieldCount + 7));
      break;
    case 8:
      this.pcsetState((com.zaldarex.server.proxies.ProxyRule.State) pcStateManager
          .replaceObjectField(this, pcInheritedFieldCount + 8));
      break;
    case 9:
      this.pcsetStateDetails((String) pcStateManager.replaceStringField(this,
          pcInheritedFieldCount + 9));
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Replaces fields one by one in array order; an invalid index partway through leaves the earlier
   * fields already replaced.
   */
  public void pcReplaceFields(int[] fields) {
    for (int i = 0; i < fields.length; i++) {
      this.pcReplaceField(fields[i]);
    }
  }

  /**
   * Hands the current value of one field to the state manager. Buffer fields are serialized at
   * that moment, so what gets stored reflects the message as it stands now.
   */
  public void pcProvideField(int index) {
    index -= pcInheritedFieldCount;
    if (index < 0) {
      throw new IllegalArgumentException();
    }
    switch (index) {
    case 0:
      pcStateManager.providedObjectField(this, pcInheritedFieldCount + 0,
          this.pcgetActivityBuffer());
      break;
    case 1:
      pcStateManager.providedObjectField(this, pcInheritedFieldCount + 1,
          this.pcgetConditionBuffer());
      break;
    case 2:
      pcStateManager.providedStringField(this, pcInheritedFieldCount + 2,
          this.pcgetDomain());
      break;
    case 3:
      pcStateManager.providedStringField(this, pcInheritedFieldCount + 3,
          this.pcgetEnvironment());
      break;
    case 4:
      pcStateManager.providedStringField(this, pcInheritedFieldCount + 4,
          this.pcgetId());
      break;
    case 5:
      pcStateManager.providedIntField(this, pcInheritedFieldCount + 5,
          this.pcgetIncovationCount());
      break;
    case 6:
      pcStateManager.providedObjectField(this, pcInheritedFieldCount + 6,
          this.pcgetOriginatorBuffer());
      break;
    case 7:
      pcStateManager.providedObjectField(this, pcInheritedFieldCount + 7,
          this.pcgetProxyType());
      break;
    case 8:
      pcStateManager.providedObjectField(this, pcInheritedFieldCount + 8,
          this.pcgetState());
      break;
    case 9:
      pcStateManager.providedStringField(this, pcInheritedFieldCount + 9,
          this.pcgetStateDetails());
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Provides fields in the order given; an invalid index stops the loop with
   * IllegalArgumentException.
   */
  public void pcProvideFields(int[] fields) {
    for (int i = 0; i < fields.length; i++) {
      this.pcProvideField(fields[i]);
    }
  }

  /**
   * Buffer fields round-trip: val's message is serialized and parsed into this rule, giving an
   * equal but separate message object.
   */
  protected void pcCopyField(ProxyRule val, int index) {
    index -= pcInheritedFieldCount;
    if (index < 0) {
      throw new IllegalArgumentException();
    }
    switch (index) {
    case 0:
      this.pcsetActivityBuffer(val.pcgetActivityBuffer());
      break;
    case 1:
      this.pcsetConditionBuffer(val.pcgetConditionBuffer());
      break;
    case 2:
      this.pcsetDomain(val.pcgetDomain());
      break;
    case 3:
      this.pcsetEnvironment(val.pcgetEnvironment());
      break;
    case 4:
      this.pcsetId(val.pcgetId());
      break;
    case 5:
      this.pcsetIncovationCount(val.pcgetIncovationCount());
      break;
    case 6:
      this.pcsetOriginatorBuffer(val.pcgetOriginatorBuffer());
      break;
    case 7:
      this.pcsetProxyType(val.pcgetProxyType());
      break;
    case 8:
      this.pcsetState(val.pcgetState());
      break;
    case 9:
      this.pcsetStateDetails(val.pcgetStateDetails());
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Both rules must share one state manager, or IllegalArgumentException is thrown. If both have
   * none, the first check passes and the second throws IllegalStateException.
   */
  public void pcCopyFields(Object fieldManager, int[] fields) {
    ProxyRule sm = (ProxyRule) fieldManager;
    if (sm.pcStateManager != this.pcStateManager) {
      throw new IllegalArgumentException();
    }
    if (this.pcStateManager == null) {
      throw new IllegalStateException();
    }
    for (int i = 0; i < fields.length; i++) {
      this.pcCopyField(sm, fields[i]);
    }
  }

  /**
   * This and the status queries below return null or false when no state manager is attached, and
   * otherwise pass the question to it.
   */
  public Object pcGetGenericContext() {
    if (pcStateManager == null) {
      return null;
    }
    return pcStateManager.getGenericContext();
  }

  public Object pcFetchObjectId() {
    if (pcStateManager == null) {
      return null;
    }
    return pcStateManager.fetchObjectId();
  }

  public boolean pcIsDeleted() {
    if (pcStateManager == null) {
      return false;
    }
    return pcStateManager.isDeleted();
  }

  public boolean pcIsDirty() {
    if (pcStateManager == null) {
      return false;
    }
    StateManager sm = pcStateManager;
    RedefinitionHelper.dirtyCheck(sm);
    return sm.isDirty();
  }

  public boolean pcIsNew() {
    if (pcStateManager == null) {
      return false;
    }
    return pcStateManager.isNew();
  }

  public boolean pcIsPersistent() {
    if (pcStateManager == null) {
      return false;
    }
    return pcStateManager.isPersistent();
  }

  public boolean pcIsTransactional() {
    if (pcStateManager == null) {
      return false;
    }
    return pcStateManager.isTransactional();
  }

  public boolean pcSerializing() {
    if (pcStateManager == null) {
      return false;
    }
    return pcStateManager.serializing();
  }

  public void pcDirty(String fieldName) {
    if (pcStateManager == null) {
      return;
    }
    pcStateManager.dirty(fieldName);
  }

  public StateManager pcGetStateManager() {

    return pcStateManager;
  }

  public Object pcGetVersion() {
    if (pcStateManager == null) {
      return null;
    }
    return pcStateManager.getVersion();
  }

  /**
   * If a state manager is already attached, it is asked for the replacement and whatever it
   * returns is kept; otherwise sm is taken as given.
   */
  public void pcReplaceStateManager(StateManager sm)
      throws SecurityException {
    if (pcStateManager != null) {
      pcStateManager = pcStateManager.replaceStateManager(sm);
    } else {
      pcStateManager = sm;
    }
  }

  public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid) {
    throw new InternalException();
  }

  public void pcCopyKeyFieldsToObjectId(Object o) {
    throw new InternalException();
  }

  /**
   * Passes the StringId's string to the consumer as field 4, the id.
   */
  public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object o) {
    StringId oid = (StringId) o;
    consumer.storeStringField(pcInheritedFieldCount + 4, oid.getId());
  }

  /**
   * oid must be a StringId; any other type fails with ClassCastException at the cast.
   */
  public void pcCopyKeyFieldsFromObjectId(Object o) {
    StringId oid = (StringId) o;
    this.pcsetId(oid.getId());
  }

  /**
   * Builds an identity for ProxyRule from the given string, which must be a String.
   */
  public Object pcNewObjectIdInstance(Object o) {
    return new StringId((proxyRuleClass != null) ? proxyRuleClass : (proxyRuleClass = classForName("com.zaldarex.server.proxies.ProxyRule")),(String) o);
  }

  /**
   * Builds an identity from the current id; if no id has been set, the identity holds null.
   */
  public Object pcNewObjectIdInstance() {
    return new StringId((proxyRuleClass != null) ? proxyRuleClass : (proxyRuleClass = classForName("com.zaldarex.server.proxies.ProxyRule")),this.pcgetId());
  }

  /**
   * A null activity gives a null buffer, so the column is stored as null rather than an empty
   * array.
   */
  protected byte[] pcgetActivityBuffer() {
    if (this.activity != null) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      try {
        // writeTo streams the protobuf encoding into the in-memory buffer.
        this.activity.writeTo(b);
      } catch (Exception e) {
      }
      return (b.toByteArray());
    } else {
      return null;
    }
  }

  /**
   * Null clears the message. Bytes that fail to parse raise IllegalStateException with the parse
   * error as its cause, so a bad column value surfaces when the field is loaded.
   */
  protected void pcsetActivityBuffer(byte[] val) {
    if (val != null) {
      try {
        this.activity = com.zaldarex.vie.comms.proxy.Proxy.Activity
            .parseFrom(val);
      } catch (Exception e) {
        throw new IllegalStateException(
            "Unable to create Activity from buffer", e);
      }
    } else {
      this.activity = null;
    }
  }

  /**
   * Same serialization rule as the activity buffer: a null condition gives null.
   */
  protected byte[] pcgetConditionBuffer() {
    if (this.condition != null) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      try {
        this.condition.writeTo(b);
      } catch (Exception e) {
      }
      return (b.toByteArray());
    } else {
      return null;
    }
  }

  /**
   * Parses into a Condition; null clears it, and a parse failure raises IllegalStateException.
   */
  protected void pcsetConditionBuffer(byte[] val) {
    if (val != null) {
      try {
        this.condition = com.zaldarex.vie.comms.proxy.Proxy.Condition
            .parseFrom(val);
      } catch (Exception e) {
        throw new IllegalStateException(
            "Unable to create Condition from buffer", e);
      }
    } else {
      this.condition = null;
    }
  }

  protected String pcgetDomain() {
    return domain;
  }

  protected void pcsetDomain(String field) {
    domain = field;
  }

  protected String pcgetEnvironment() {
    return environment;
  }

  protected void pcsetEnvironment(String field) {
    environment = field;
  }

  protected String pcgetId() {
    return id;
  }

  protected void pcsetId(String field) {
    id = field;
  }

  /**
   * Backs field 5. Only the accessor names differ from the field name invocationCount.
   */
  protected int pcgetIncovationCount() {
    return invocationCount;
  }

  protected void pcsetIncovationCount(int field) {
    invocationCount = field;
  }

  /**
   * Same serialization rule as the activity buffer: a null originator gives null.
   */
  protected byte[] pcgetOriginatorBuffer() {
    if (this.originator != null) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      try {
        this.originator.writeTo(b);
      } catch (Exception e) {
      }
      return (b.toByteArray());
    } else {
      return null;
    }
  }

  /**
   * Parses into an Originator; null clears it, and a parse failure raises IllegalStateException.
   */
  protected void pcsetOriginatorBuffer(byte[] val) {
    if (val != null) {
      try {
        this.originator = com.zaldarex.vie.comms.proxy.Proxy.Originator
            .parseFrom(val);
      } catch (Exception e) {
        throw new IllegalStateException(
            "Unable to create Originator from buffer", e);
      }
    } else {
      this.originator = null;
    }
  }

  protected com.zaldarex.vie.comms.proxy.Proxy.ProxyType pcgetProxyType() {
    return proxyType;
  }

  protected void pcsetProxyType(
      com.zaldarex.vie.comms.proxy.Proxy.ProxyType field) {
    proxyType = field;
  }

  protected com.zaldarex.server.proxies.ProxyRule.State pcgetState() {
    return state;
  }

  protected void pcsetState(com.zaldarex.server.proxies.ProxyRule.State field) {
    state = field;
  }

  protected String pcgetStateDetails() {
    return stateDetails;
  }

  protected void pcsetStateDetails(String field) {
    stateDetails = field;
  }

  /**
   * A managed rule asks its state manager. An unmanaged rule counts as detached when a detached
   * state is set that is not the DESERIALIZED marker. Otherwise it returns null because
   * pcisDetachedStateDefinitive gives false.
   */
  public Boolean pcIsDetached() {
    if (pcStateManager != null) {
      if (pcStateManager.isDetached()) {
        return Boolean.TRUE;
      }
      return Boolean.FALSE;
    }
    if (pcGetDetachedState() != null
        && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
      return Boolean.TRUE;
    }
    if (pcisDetachedStateDefinitive() == false) {
      return null;
    }
    return Boolean.FALSE;
  }

  /**
   * Returns false in every case, so the check above it always takes the null branch.
   */
  private boolean pcisDetachedStateDefinitive() {

    boolean result = false;

    return result;
  }

  public java.lang.Object pcGetDetachedState() {

    return pcDetachedState;
  }

  /**
   * Stores OpenJPA's detached state as given; pcIsDetached treats any non-null value other than
   * DESERIALIZED as detached.
   */
  public void pcSetDetachedState(java.lang.Object state) {

    pcDetachedState = state;
  }

  // End generated OpenJPA methods
}
