/*
 * Maps one row of the OAUTH_CONSUMER table to an object that OpenJPA manages through its
 * PersistenceCapable contract. Each public getter and setter checks for an attached StateManager.
 * When one is present, the accessor reports a fixed field slot to it: 0 callbackUrl, 1
 * consumerKey, 2 encryptedSecret, 3 id, 4 name, 5 oAuthVersion, 6 provisional, 7 trusted. When
 * none is present, the accessor reads or writes the private field directly through the pc-prefixed
 * helpers. The secret is stored only in encoded form, and getSecret and setSecret convert between
 * plain and encoded text with Password. A static block registers the class's field tables with
 * PCRegistry when the class loads.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore.orm;

import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.Password;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;
import org.eclipse.lyo.server.oauth.core.consumer.LyoOAuthConsumer;

/**
 * The two named queries are looked up by JpaOAuthConsumerManagerImpl through the constants below,
 * and the delete query binds a single consumerKey parameter.
 */
@Entity
@Table(name = "OAUTH_CONSUMER")
@NamedQueries({
    @NamedQuery(name = JpaOAuthConsumer.FIND_ALL_QUERY_NAME, query = "select c from JpaOAuthConsumer c"),
    @NamedQuery(name = JpaOAuthConsumer.DELETE_BY_KEY_QUERY_NAME, query = "delete from JpaOAuthConsumer c where c.consumerKey = :consumerKey")
})
public class JpaOAuthConsumer implements PersistenceCapable {
    public static final String TABLE_NAME = "OAUTH_CONSUMER";
    public static final String ENTITY_NAME = "JpaOAuthConsumer";
    // These names are used both by the @NamedQuery annotations above and by the manager class, so
    // changing a value here changes both sides at once.
    public static final String FIND_ALL_QUERY_NAME = "OAUTH_CONSUMER.FIND_ALL";
    public static final String DELETE_BY_KEY_QUERY_NAME =
        "OAUTH_CONSUMER.DELETE_BY_KEY";

    private static final Logger log = Logger
            .getLogger(JpaOAuthConsumer.class.getName());

    // Unlike the other fields this one is public, but assigning it directly bypasses the state
    // manager calls that setId makes, so the change is not reported.
    public Long id;
    private String consumerKey;
    // Holds the text that Password encoded, or the plain secret when setSecret could not encode
    // it. It backs the SECRET column through getEncryptedSecret.
    private String encrytedSecret;
    private String name;
    private String callbackUrl;
    private LyoOAuthConsumer.OAuthVersion oauthVersion;
    private boolean provisional;
    private boolean trusted;

    // Mapping annotations sit on the getters, so columns bind to these properties. With IDENTITY
    // generation the database assigns the id on insert, and a new consumer's id stays null until
    // then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Long getId() {
        // With no state manager attached there is nothing to load or track, so the field is
        // returned as it stands.
        if (pcStateManager == null) {
            return pcgetId();
        }
        // accessingField lets the manager load slot 3 before it is read. The inherited count is 0
        // here, so the slot equals the position of "id" in pcFieldNames.
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetId();
    }

    public void setId(Long id) {
        if (pcStateManager == null) {
            pcsetId(id);
            return;
        }
        // The old and new values go to the manager so it can record the change. The field is not
        // assigned on this path.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 3, pcgetId(), id, 0);
    }

    @Column(name = "CONSUMER_KEY")
    public String getConsumerKey() {
        if (pcStateManager == null) {
            return pcgetConsumerKey();
        }
        // Slot 1 is consumerKey; the same pattern as getId applies.
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetConsumerKey();
    }

    public void setConsumerKey(String consumerKey) {
        if (pcStateManager == null) {
            pcsetConsumerKey(consumerKey);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetConsumerKey(), consumerKey, 0);
    }

    @Column(name = "SECRET")
    public String getEncryptedSecret() {
        if (pcStateManager == null) {
            return pcgetEncryptedSecret();
        }
        // Slot 2 holds the encoded secret, not the plain one.
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetEncryptedSecret();
    }

    public void setEncryptedSecret(String encryptedSecret) {
        if (pcStateManager == null) {
            pcsetEncryptedSecret(encryptedSecret);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetEncryptedSecret(), encryptedSecret, 0);
    }

    @Transient
    public String getSecret() {
        // getSecret is marked @Transient and maps no column. It decodes the stored text through
        // Password and returns the plain secret.
        String encrypted = getEncryptedSecret();

        try {
            Password password = new Password(encrypted);
            return password.getPassword();
        } catch (UnknownAlgorithmException e) {
            log.log(Level.SEVERE,
                    "Could not decode OAuth secret. Using encoded secret string.",
                    e);
            return encrypted;
        } catch (InvalidPasswordException e) {
            log.log(Level.SEVERE,
                    "Could not decode OAuth secret. Using encoded secret string.",
                    e);
            return encrypted;
        }
    }

    public void setSecret(String secret) {
        // A null secret clears the stored value instead of being passed to Password.
        if (secret == null) {
            setEncryptedSecret(null);
        } else {
            // Password is given the plain text, and only its encoded form is stored.
            Password password = new Password();
            password.setPassword(secret);

            try {
                setEncryptedSecret(password.getEncryptedPassword());
            } catch (UnknownAlgorithmException e) {
                log.log(Level.SEVERE,
                        "Could not encode OAuth secret, storing in plaintext", e);
                // When the encoding algorithm is unknown, the plain secret itself goes into the
                // SECRET column.
                setEncryptedSecret(secret);
            }
        }
    }

    @Column(name = "NAME")
    public String getName() {
        if (pcStateManager == null) {
            return pcgetName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcgetName();
    }

    public void setName(String name) {
        if (pcStateManager == null) {
            pcsetName(name);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 4, pcgetName(), name, 0);
    }

    @Column(name = "CALLBACK_URL", length = 512)
    public String getCallbackUrl() {
        if (pcStateManager == null) {
            return pcgetCallbackUrl();
        }
        // callbackUrl sorts first in pcFieldNames, so its slot is the inherited count plus 0.
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetCallbackUrl();
    }

    public void setCallbackUrl(String callbackUrl) {
        if (pcStateManager == null) {
            pcsetCallbackUrl(callbackUrl);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetCallbackUrl(), callbackUrl, 0);
    }

    @Column(name = "OAUTH_VERSION")
    public LyoOAuthConsumer.OAuthVersion getOAuthVersion() {
        if (pcStateManager == null) {
            return pcgetOAuthVersion();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetOAuthVersion();
    }

    public void setOAuthVersion(LyoOAuthConsumer.OAuthVersion oAuthVersion) {
        if (pcStateManager == null) {
            pcsetOAuthVersion(oAuthVersion);
            return;
        }
        // The enum is an object-typed field, so it goes through settingObjectField like id. The
        // String fields use settingStringField instead.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 5, pcgetOAuthVersion(), oAuthVersion, 0);
    }

    @Column(name = "PROVISIONAL")
    public boolean isProvisional() {
        if (pcStateManager == null) {
            return pcisProvisional();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pcisProvisional();
    }

    public void setProvisional(boolean provisional) {
        if (pcStateManager == null) {
            pcsetProvisional(provisional);
            return;
        }
        // Boolean fields use the boolean-specific manager calls, which pass the old and new
        // primitive values without boxing.
        pcStateManager.settingBooleanField(this, pcInheritedFieldCount + 6, pcisProvisional(), provisional, 0);
    }

    @Column(name = "TRUSTED")
    public boolean isTrusted() {
        if (pcStateManager == null) {
            return pcisTrusted();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pcisTrusted();
    }

    public void setTrusted(boolean trusted) {
        if (pcStateManager == null) {
            pcsetTrusted(trusted);
            return;
        }
        pcStateManager.settingBooleanField(this, pcInheritedFieldCount + 7, pcisTrusted(), trusted, 0);
    }

    public int pcGetEnhancementContractVersion() {
        return 1468245;
    }

    // Turns a missing class into NoClassDefFoundError. This matters because the lookups run during
    // static initialization, where a checked exception could not be thrown.
    static Class loadClass(String pcClassName0) {
        try {
            return Class.forName(pcClassName0);
        } catch (java.lang.ClassNotFoundException pcToken0) {
            throw new java.lang.NoClassDefFoundError(pcToken0.getMessage());
        }
    }

    // Resets every field to its Java default through the raw setters, so no state manager is
    // notified.
    protected void pcClearFields() {
        pcsetCallbackUrl((String)null);
        pcsetConsumerKey((String)null);
        pcsetEncryptedSecret((String)null);
        pcsetId((Long)null);
        pcsetName((String)null);
        pcsetOAuthVersion((LyoOAuthConsumer.OAuthVersion)null);
        pcsetProvisional(false);
        pcsetTrusted(false);
        return;
    }

    // Builds a fresh instance for the manager. When the flag is set, the fields are cleared first,
    // then the manager is attached and the id is copied from the object id. That id must be a
    // LongId, or the cast in pcCopyKeyFieldsFromObjectId fails.
    public PersistenceCapable pcNewInstance(StateManager pcStateManager0, Object pcObjectId0, boolean pcCopyKeyFieldsFromObjectId0) {
        JpaOAuthConsumer pcVar0 = new JpaOAuthConsumer();
        if (pcCopyKeyFieldsFromObjectId0) pcVar0.pcClearFields();
        pcVar0.pcStateManager = pcStateManager0;
        pcVar0.pcCopyKeyFieldsFromObjectId(pcObjectId0);
        return pcVar0;
    }

    // Same as the three-argument form but leaves the id untouched, so id keeps its default null.
    public PersistenceCapable pcNewInstance(StateManager pcStateManager0, boolean pcCopyKeyFieldsFromObjectId0) {
        JpaOAuthConsumer pcVar0 = new JpaOAuthConsumer();
        if (pcCopyKeyFieldsFromObjectId0) pcVar0.pcClearFields();
        pcVar0.pcStateManager = pcStateManager0;
        return pcVar0;
    }

    /** All field names without any class qualifier.
     */
    private static String[] pcFieldNames = {"callbackUrl", "consumerKey", "encryptedSecret", "id", "name", "oAuthVersion", "provisional", "trusted"};

    // These class caches start null and are filled on first use by the ternaries in pcFieldTypes
    // and in the LongId calls. Each name is loaded once and then reused.
    static Class stringClass;

    static Class longClass;

    static Class oAuthVersionClass;

    static Class jpaOAuthConsumerClass;

    /** All field types, in the same indexing order as pcFieldNames.
     */
    private static Class[] pcFieldTypes = {stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), longClass != null ? longClass : (longClass = loadClass("java.lang.Long")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), oAuthVersionClass != null ? oAuthVersionClass : (oAuthVersionClass = loadClass("org.eclipse.lyo.server.oauth.core.consumer.LyoOAuthConsumer$OAuthVersion")), Boolean.TYPE, Boolean.TYPE};

    /** Field flags, in the same indexing order as pcFieldNames.
     */
    private static byte[] pcFieldFlags = {26, 26, 26, 26, 26, 26, 26, 26};

    /** Replace a field with the value from the state manager.
     */
    public void pcReplaceField(int pcFieldIndex0) {
        // Absolute slots are converted to this class's own range by subtracting the inherited
        // count. With a count of 0, a negative or out-of-range index throws
        // IllegalArgumentException.
        int pcIndex0 = pcFieldIndex0 - pcInheritedFieldCount;
        if (pcIndex0 < 0)
            throw new IllegalArgumentException();
        // For example, index 3 asks the manager for an object value, casts it to Long and stores
        // it in id through pcsetId.
        switch (pcIndex0) {
            case 0:
                this.pcsetCallbackUrl((String)this.pcStateManager.replaceStringField(this, pcFieldIndex0));
                return;
            case 1:
                this.pcsetConsumerKey((String)this.pcStateManager.replaceStringField(this, pcFieldIndex0));
                return;
            case 2:
                this.pcsetEncryptedSecret((String)this.pcStateManager.replaceStringField(this, pcFieldIndex0));
                return;
            case 3:
                this.pcsetId((Long)this.pcStateManager.replaceObjectField(this, pcFieldIndex0));
                return;
            case 4:
                this.pcsetName((String)this.pcStateManager.replaceStringField(this, pcFieldIndex0));
                return;
            case 5:
                this.pcsetOAuthVersion((LyoOAuthConsumer.OAuthVersion)this.pcStateManager.replaceObjectField(this, pcFieldIndex0));
                return;
            case 6:
                this.pcsetProvisional((boolean)this.pcStateManager.replaceBooleanField(this, pcFieldIndex0));
                return;
            case 7:
                this.pcsetTrusted((boolean)this.pcStateManager.replaceBooleanField(this, pcFieldIndex0));
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    /** Replace the given fields with the values from the state manager.
     */
    public void pcReplaceFields(int[] pcFieldIndex0) {
        // Applies pcReplaceField once for each index in the given order. An empty array does
        // nothing.
        int pcCounter0 = 0;
        while ( pcCounter0 < pcFieldIndex0.length) {
            pcReplaceField(pcFieldIndex0[pcCounter0]);
            pcCounter0++;
        }
    }

    /** Provide a field value to the state manager.
     */
    public void pcProvideField(int pcFieldIndex0) {
        // This mirrors pcReplaceField in the opposite direction: each slot hands its current raw
        // value to the manager through the typed provided* call.
        int pcIndex0 = pcFieldIndex0 - pcInheritedFieldCount;
        if (pcIndex0 < 0)
            throw new IllegalArgumentException();
        switch (pcIndex0) {
            case 0:
                this.pcStateManager.providedStringField(this, pcFieldIndex0, this.pcgetCallbackUrl());
                return;
            case 1:
                this.pcStateManager.providedStringField(this, pcFieldIndex0, this.pcgetConsumerKey());
                return;
            case 2:
                this.pcStateManager.providedStringField(this, pcFieldIndex0, this.pcgetEncryptedSecret());
                return;
            case 3:
                this.pcStateManager.providedObjectField(this, pcFieldIndex0, this.pcgetId());
                return;
            case 4:
                this.pcStateManager.providedStringField(this, pcFieldIndex0, this.pcgetName());
                return;
            case 5:
                this.pcStateManager.providedObjectField(this, pcFieldIndex0, this.pcgetOAuthVersion());
                return;
            case 6:
                this.pcStateManager.providedBooleanField(this, pcFieldIndex0, this.pcisProvisional());
                return;
            case 7:
                this.pcStateManager.providedBooleanField(this, pcFieldIndex0, this.pcisTrusted());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    /** Provide the given field values to the state manager.
     */
    public void pcProvideFields(int[] pcFieldIndex0) {
        // Provides each listed slot in order; an empty array does nothing.
        int pcCounter0 = 0;
        while (pcCounter0 < pcFieldIndex0.length) {
            pcProvideField(pcFieldIndex0[pcCounter0]);
            pcCounter0++;
        }
    }

    // Copies one raw field value from another instance, bypassing both objects' state managers.
    protected void pcCopyField(com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer pcObj0, int pcFieldIndex0) {
        int pcIndex0 = pcFieldIndex0 - pcInheritedFieldCount;
        if (pcIndex0 < 0)
            throw new IllegalArgumentException();
        switch (pcIndex0) {
            case 0:
                this.pcsetCallbackUrl(pcObj0.pcgetCallbackUrl());
                return;
            case 1:
                this.pcsetConsumerKey(pcObj0.pcgetConsumerKey());
                return;
            case 2:
                this.pcsetEncryptedSecret(pcObj0.pcgetEncryptedSecret());
                return;
            case 3:
                this.pcsetId(pcObj0.pcgetId());
                return;
            case 4:
                this.pcsetName(pcObj0.pcgetName());
                return;
            case 5:
                this.pcsetOAuthVersion(pcObj0.pcgetOAuthVersion());
                return;
            case 6:
                this.pcsetProvisional(pcObj0.pcisProvisional());
                return;
            case 7:
                this.pcsetTrusted(pcObj0.pcisTrusted());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    /** Copy the given fields from another instance to this instance.
     */
    public void pcCopyFields(Object pcObj0, int[] pcFieldIndex0) {
        com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer pcClonedSM0;
        pcClonedSM0 = (com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer)pcObj0;
        // Both instances must share the same manager, and that manager must not be null. Otherwise
        // nothing is copied and an exception is thrown.
        if (pcClonedSM0.pcStateManager != this.pcStateManager)
            throw new IllegalArgumentException();
        if (this.pcStateManager == null)
            throw new IllegalStateException();
        int pcCounter0 = 0;
        while (pcCounter0 < pcFieldIndex0.length) {
            pcCopyField(pcClonedSM0, pcFieldIndex0[pcCounter0]);
            pcCounter0++;
        }
    }

    /** Get generic context.
     */
    public Object pcGetGenericContext() {
        // These lifecycle queries all answer null or false when no manager is attached, instead of
        // failing.
        return this.pcStateManager != null ? this.pcStateManager.getGenericContext() : null;
    }

    /** Fetch an ObjectId.
     */
    public Object pcFetchObjectId() {
        return this.pcStateManager != null ? this.pcStateManager.fetchObjectId() : null;
    }

    /** Is instance deleted.
     */
    public boolean pcIsDeleted() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isDeleted();
    }

    /** Is instance dirty.
     */
    public boolean pcIsDirty() {
        if (this.pcStateManager == null)
            return false;
        // dirtyCheck runs before the manager is asked whether the instance is dirty, so the answer
        // reflects changes the manager has not yet been told about.
        RedefinitionHelper.dirtyCheck(this.pcStateManager);
        return this.pcStateManager.isDirty();
    }

    /** Is instance new.
     */
    public boolean pcIsNew() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isNew();
    }

    /** Is instance persistent.
     */
    public boolean pcIsPersistent() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isPersistent();
    }

    /** Is instance transactional.
     */
    public boolean pcIsTransactional() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isTransactional();
    }

    /** Is instance serializing.
     */
    public boolean pcSerializing() {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.serializing();
    }

    /** Set field as dirty.
     */
    public void pcDirty(String pcFieldName) {
        // Without a manager, marking a field dirty has no effect.
        if (this.pcStateManager == null)
            return;
        this.pcStateManager.dirty(pcFieldName);
    }

    /** Get state manager.
     */
    public StateManager pcGetStateManager() {
        return this.pcStateManager;
    }

    /** Get version.
     */
    public Object pcGetVersion() {
        return this.pcStateManager != null ? this.pcStateManager.getVersion() : null;
    }

    /** Replace state manager.
     */
    public void pcReplaceStateManager(StateManager pcStateManager0)
            throws SecurityException {
        // An attached manager decides the replacement itself, and this instance keeps whatever
        // that call returns. Only an unmanaged instance takes the new manager directly.
        if (this.pcStateManager != null) {
            this.pcStateManager = this.pcStateManager.replaceStateManager(pcStateManager0);
        } else
            this.pcStateManager = pcStateManager0;
    }

    /** Copy key fields to an ObjectId.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object pcObjectId0) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object pcObjectId0) {
        throw new InternalException();
    }

    /** Copy key fields from an ObjectId.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer pcConsumer0, Object pcObjectId0) {
        LongId oid = (LongId)pcObjectId0;
        // LongId holds a primitive long, which is boxed and stored into slot 3, the id field.
        pcConsumer0.storeObjectField(3 + pcInheritedFieldCount, new Long(oid.getId()));
    }

    public void pcCopyKeyFieldsFromObjectId(Object pcObjectId0) {
        LongId oid = (LongId)pcObjectId0;
        this.pcsetId(new Long(oid.getId()));
    }

    /** Create new Object Id.
     */
    public Object pcNewObjectIdInstance(Object pcKey0) {
        // The key is cast to String and passed to LongId, so a non-String key causes
        // ClassCastException.
        return new LongId(jpaOAuthConsumerClass != null ? jpaOAuthConsumerClass : (jpaOAuthConsumerClass = loadClass("com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer")), (String)pcKey0);
    }

    public Object pcNewObjectIdInstance() {
        // Builds the object id from the current id value and this class.
        return new LongId(jpaOAuthConsumerClass != null ? jpaOAuthConsumerClass : (jpaOAuthConsumerClass = loadClass("com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer")), this.pcgetId());
    }

    /** The number of managed fields declared in this class.
     */
    protected static int pcGetManagedFieldCount() {
        // This count must match the length of pcFieldNames, pcFieldTypes and pcFieldFlags and the
        // switch cases 0 to 7.
        return 8;
    }

    /** The number of managed fields in superclasses.
     */
    private static int pcInheritedFieldCount = 0;

    /** The PersistenceCapable superclass for this class, or null.
     */
    private static Class pcPCSuperclass = null;

    /** Whether this instance is detached.
     */
    public Boolean pcIsDetached() {
        // null means the detached state is unknown. An attached manager's own answer always wins.
        // Without one, a detached-state object other than the DESERIALIZED marker gives TRUE.
        // Otherwise a non-null id gives TRUE, so a new consumer whose id was set by hand reports
        // TRUE.
        Boolean detached = null;
        if (this.pcStateManager != null) {
            if (this.pcStateManager.isDetached())
                detached = Boolean.TRUE;
            else
                detached = Boolean.FALSE;
        } else if (this.pcGetDetachedState() != null &&
                this.pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            detached = Boolean.TRUE;
        else if (this.pcgetId() != null)
            detached = Boolean.TRUE;
        else if (this.pcisDetachedStateDefinitive())
            detached = Boolean.FALSE;
        return detached;
    }

    // Because this returns false, an unmanaged instance with no id and no detached state yields
    // null rather than FALSE.
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    /** Detached state.
     */
    private transient Object pcDetachedState;

    // Stored in a transient field, so it is not kept by Java serialization.
    public Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(Object pcDetachedState0) {
        this.pcDetachedState = pcDetachedState0;
    }

    /** This PersistenceCapable's StateManager.
     */
    protected transient StateManager pcStateManager;

    /** Register this type.
     */
    static {
        // Registers the field names, types and flags, the superclass (null) and a prototype
        // instance. These static fields are declared above this block, so they are initialized
        // before registration; moving the block higher would register null tables.
        PCRegistry.register(jpaOAuthConsumerClass != null ? jpaOAuthConsumerClass : (jpaOAuthConsumerClass = loadClass("com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "JpaOAuthConsumer", new JpaOAuthConsumer());
    }

    protected String pcgetCallbackUrl() {
        return callbackUrl;
    }

    protected void pcsetCallbackUrl(String val) {
        callbackUrl = val;
    }

    protected String pcgetConsumerKey() {
        return consumerKey;
    }

    protected void pcsetConsumerKey(String val) {
        consumerKey = val;
    }

    protected String pcgetEncryptedSecret() {
        // This helper backs both getEncryptedSecret and the manager's slot 2.
        return encrytedSecret;
    }

    protected void pcsetEncryptedSecret(String val) {
        encrytedSecret = val;
    }

    protected Long pcgetId() {
        return id;
    }

    protected void pcsetId(Long val) {
        id = val;
    }

    protected String pcgetName() {
        return name;
    }

    protected void pcsetName(String val) {
        name = val;
    }

    protected LyoOAuthConsumer.OAuthVersion pcgetOAuthVersion() {
        return oauthVersion;
    }

    protected void pcsetOAuthVersion(LyoOAuthConsumer.OAuthVersion val) {
        oauthVersion = val;
    }

    protected boolean pcisProvisional() {
        return provisional;
    }

    protected void pcsetProvisional(boolean val) {
        provisional = val;
    }

    protected boolean pcisTrusted() {
        return trusted;
    }

    protected void pcsetTrusted(boolean val) {
        trusted = val;
    }
}
