/*
 * Maps an artifact record (domain, source environment, file paths, size, creation data, name,
 * type, descriptions and labels) onto the ARTIFACT table, and names JPQL queries that select,
 * update or delete rows by domain id and artifact id. Each public accessor goes through a static
 * pcGet/pcSet helper that uses the field directly when no StateManager is attached, and otherwise
 * reports the read or hands the write to the manager. The runtime addresses fields by an integer
 * index into pcFieldNames, and the type and flag arrays, every switch and every helper use that
 * same ordering, so they must change together. The static block registers this metadata with
 * PCRegistry at class load, and identity is a LongId holding id.
 */
package com.zaldarex.server.library.server.orm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * JPA entity mapping of an artifact stored in the artifact library.
 */

@Entity
@Table(name = JpaArtifact.TABLE_NAME)
@NamedQueries({
    // Each query is registered under TABLE_NAME plus a suffix, so QUERY_GET_ARTIFACT resolves to
    // "ARTIFACT.getArtifact". Callers bind :domain_id and :artifact_id, and for the update also
    // :artifact_name, :short_desc, :full_desc and :artifact_labels. The update changes only name,
    // shortDescription, description and labels, and leaves paths, size and creator untouched. The
    // update and delete are JPQL bulk statements, so they act on the database directly and do not
    // refresh JpaArtifact instances already held in a persistence context. A row whose domainId
    // differs from :domain_id is never matched, even when its id is right.
    @NamedQuery(name = JpaArtifact.QUERY_GET_ARTIFACT, query = "select s from JpaArtifact s where s.domainId = :domain_id AND s.id = :artifact_id"),
    @NamedQuery(name = JpaArtifact.QUERY_GET_ALL_BY_DOMAIN, query = "select s from JpaArtifact s where s.domainId = :domain_id"),
    @NamedQuery(name = JpaArtifact.QUERY_GET_ALL, query = "select s from JpaArtifact s"),
    @NamedQuery(name = JpaArtifact.QUERY_UPDATE_ARTIFACT, query = "update JpaArtifact s " + "set s.name = :artifact_name, s.shortDescription = :short_desc, s.description = :full_desc, s.labels = :artifact_labels "
    + "where s.domainId = :domain_id and s.id = :artifact_id"),
    @NamedQuery(name = JpaArtifact.QUERY_DELETE_ARTIFACT, query = "delete from JpaArtifact s " + "where s.domainId = :domain_id and s.id = :artifact_id")
})
public class JpaArtifact implements PersistenceCapable
{
  
   /**
    * The name of the table in the artifact library schema which will track
    * artifact information
    */
   public static final String TABLE_NAME  = "ARTIFACT";
   
   /**
    * The name used to reference the mapped entity artifact library schema which
    * will track artifact information
    */
   public static final String ENTITY_NAME = "JpaArtifact";
   
   /**
    * A named query to get a specific artifact
    */
   public static final String QUERY_GET_ARTIFACT = TABLE_NAME + ".getArtifact";
   
   /**
    * A named query to get all <i>available</i>artifact records by a domain
    */
   public static final String QUERY_GET_ALL_BY_DOMAIN = TABLE_NAME + ".getLabels";
   
   /**
    * A named query to get all artifact records regardless of domain
    */
   public static final String QUERY_GET_ALL = TABLE_NAME + ".getLabelsNoDomain";
   
   /**
    * A named query to update the specified information
    */
   public static final String QUERY_UPDATE_ARTIFACT = TABLE_NAME + ".updateArtifact";
   
   /**
    * A named query to delete the artifact record from the server
    */
   public static final String QUERY_DELETE_ARTIFACT = TABLE_NAME + ".deleteArtifact";  

   // The ID of the artifact within the database
   @Id
   @GeneratedValue(strategy = GenerationType.IDENTITY)
   @Column(name = "ID")
   public Long            id;

   // The name of the domain the artifact belongs to
   @Column(name = "DOMAIN")
   private String         domain;
   
   // The ID of the domain the artifact belongs to
   @Column(name = "DOMAINID")
   private Long           domainId;

   // The name of the environment for which the artifact can be used
   @Column(name = "SOURCEENVNAME")
   private String         sourceEnvName;

   // The file path to the content of the artifact
   @Column(name = "CONTENTFILE")
   private String         contentFile;

   // The file path of the artifact on disk
   @Column(name = "DISKFILE")
   private String         diskFile;
   
   // The size of the artifact on disk
   @Column(name = "SIZEONDISK")
   private Long           sizeOnDisk;
   
   // The time stamp at which the artifact was created
   @Column(name = "TIMESTAMP")
   private Long           timestamp;

   // The name of the user who created the artifact
   @Column(name = "CREATEDUSER")
   private String         createdUser;

   // The name of the artifact
   @Column(name = "NAME")
   private String         name;

   // The file type of the artifact, ie zip, jar, war, ear, tar, etc
   @Column(name = "TYPE")
   private String         type;

   // A short description pertaining to the artifact content
   @Column(name = "SHORTDESCRIPTION")
   private String         shortDescription;

   // A longer description of any prerequisite, information, etc
   @Column(name = "DESCRIPTION")
   private String         description;
   

   // The labels the artifact is tagged with for searches
   @Column(name = "LABELS")
   private String         labels;

   // =================================================================================================
   // Methods
   // =================================================================================================
   
   /**
    * Default constructor.
    */
   public JpaArtifact()
   { /* Nothing to do */
   };

   /**
    * @return the id
    */
   public Long getId()
   {
      // Reads the id through pcGetid, so an attached state manager is told of the access first;
      // with none attached the field is returned as is. Every getter below follows this pattern
      // with its own field index.
      return pcGetid(this);
   }

   /**
    * @param id
    *           the id to set
    */
   public void setId(Long id)
   {
      // Delegates to pcSetid. When a state manager is attached, the setter does not assign the
      // field itself but passes the old and new values to the manager, so the change is tracked.
      // Every setter below follows this pattern.
      pcSetid(this, id);
   }

   /**
    * @return the domain
    */
   public String getDomain()
   {
      return pcGetdomain(this);
   }

   /**
    * @param domain
    *           the domain to set
    */
   public void setDomain(String domain)
   {
      pcSetdomain(this, domain);
   }

   /**
    * @return the domainId
    */
   public Long getDomainId()
   {
      // domainId is the value the named queries compare with :domain_id; the domain name string is
      // stored separately and no query filters on it.
      return pcGetdomainId(this);
   }

   /**
    * @param domainId the domainId to set
    */
   public void setDomainId(Long domainId)
   {
      pcSetdomainId(this, domainId);
   }

   /**
    * @return the sourceEnvName
    */
   public String getSourceEnvName()
   {
      return pcGetsourceEnvName(this);
   }

   /**
    * @param sourceEnvName the sourceEnvName to set
    */
   public void setSourceEnvName(String sourceEnvName)
   {
      pcSetsourceEnvName(this, sourceEnvName);
   }

   /**
    * @return the contentFile
    */
   public String getContentFile()
   {
      return pcGetcontentFile(this);
   }

   /**
    * @param contentFile the contentFile to set
    */
   public void setContentFile(String contentFile)
   {
      pcSetcontentFile(this, contentFile);
   }

   /**
    * @return the diskFile
    */
   public String getDiskFile()
   {
      return pcGetdiskFile(this);
   }

   /**
    * @param diskFile the diskFile to set
    */
   public void setDiskFile(String diskFile)
   {
      pcSetdiskFile(this, diskFile);
   }

   /**
    * @return the sizeOnDisk
    */
   public Long getSizeOnDisk()
   {
      return pcGetsizeOnDisk(this);
   }

   /**
    * @param sizeOnDisk the sizeOnDisk to set
    */
   public void setSizeOnDisk(Long sizeOnDisk)
   {
      pcSetsizeOnDisk(this, sizeOnDisk);
   }

   /**
    * @return the createdTimestamp
    */
   public Long getCreatedTimestamp()
   {
      // Reads the field named timestamp (column TIMESTAMP, field index 12). The accessor name
      // differs from the field name, which matters when matching it against pcFieldNames.
      return pcGettimestamp(this);
   }

   /**
    * @param createdTimestamp the createdTimestamp to set
    */
   public void setCreatedTimestamp(Long createdTimestamp)
   {
      pcSettimestamp(this, createdTimestamp);
   }

   /**
    * @return the createdUser
    */
   public String getCreatedUser()
   {
      return pcGetcreatedUser(this);
   }

   /**
    * @param createdUser the createdUser to set
    */
   public void setCreatedUser(String createdUser)
   {
      pcSetcreatedUser(this, createdUser);
   }

   /**
    * @return the name
    */
   public String getName()
   {
      return pcGetname(this);
   }

   /**
    * @param name the name to set
    */
   public void setName(String name)
   {
      pcSetname(this, name);
   }

   /**
    * @return the type
    */
   public String getType()
   {
      return pcGettype(this);
   }

   /**
    * @param type the type to set
    */
   public void setType(String type)
   {
      pcSettype(this, type);
   }

   /**
    * @return the shortDescription
    */
   public String getShortDescription()
   {
      return pcGetshortDescription(this);
   }

   /**
    * @param shortDescription the shortDescription to set
    */
   public void setShortDescription(String shortDescription)
   {
      pcSetshortDescription(this, shortDescription);
   }

   /**
    * @return the description
    */
   public String getDescription()
   {
      return pcGetdescription(this);
   }

   /**
    * @param description the description to set
    */
   public void setDescription(String description)
   {
      pcSetdescription(this, description);
   }

   /**
    * @return the labels
    */
   public String getLabels()
   {
      return pcGetlabels(this);
   }

   /**
    * @param labels the labels to set
    */
   public void setLabels(String labels)
   {
      pcSetlabels(this, labels);
   }

   // =================================================================================================
   // OpenJPA Bytecode Manipulated Code
   // =================================================================================================
   private static int                                  pcInheritedFieldCount = 0;
   // Persistent field names in alphabetical order. A name's position plus pcInheritedFieldCount is
   // its field index, so with no inherited fields contentFile is 0, id is 6 and type is 13.
   // Inserting a field shifts every later index and needs matching edits to the type and flag
   // arrays, every switch, and the constant offsets in the pcGet/pcSet helpers.
   private static String[]                             pcFieldNames          = {"contentFile", "createdUser", "description", "diskFile", "domain", "domainId",
       "id", "labels", "name", "shortDescription", "sizeOnDisk", "sourceEnvName", "timestamp", "type"                           };
   // Declared type of each field, parallel to pcFieldNames: positions 5, 6, 10 and 12 (domainId,
   // id, sizeOnDisk, timestamp) are Long and the rest are String. Each entry resolves its Class
   // through class$ only while the matching static cache is null and stores it there, so later
   // entries reuse the cached value.
   private static Class[]                              pcFieldTypes          = {
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$Long == null ? (JpaArtifact.class$Ljava$lang$Long = JpaArtifact.class$("java.lang.Long")) : JpaArtifact.class$Ljava$lang$Long,
       JpaArtifact.class$Ljava$lang$Long == null ? (JpaArtifact.class$Ljava$lang$Long = JpaArtifact.class$("java.lang.Long")) : JpaArtifact.class$Ljava$lang$Long,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$Long == null ? (JpaArtifact.class$Ljava$lang$Long = JpaArtifact.class$("java.lang.Long")) : JpaArtifact.class$Ljava$lang$Long,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String,
       JpaArtifact.class$Ljava$lang$Long == null ? (JpaArtifact.class$Ljava$lang$Long = JpaArtifact.class$("java.lang.Long")) : JpaArtifact.class$Ljava$lang$Long,
       JpaArtifact.class$Ljava$lang$String == null ? (JpaArtifact.class$Ljava$lang$String = JpaArtifact.class$("java.lang.String")) : JpaArtifact.class$Ljava$lang$String     };
   // One flag byte per field, in the same order as pcFieldNames; the array length must equal the
   // field count of 14.
   private static byte[]                               pcFieldFlags          = {26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26};
   // There is no persistence-capable superclass, which fits pcInheritedFieldCount being 0 and
   // field indices starting at 0.
   private static Class                                pcPCSuperclass        = null;
   // Set by pcNewInstance or pcReplaceStateManager. Null means the instance is unmanaged, and
   // every pcGet/pcSet helper then reads or writes fields directly. Because it is transient, Java
   // serialization does not write it out.
   protected transient StateManager                    pcStateManager;
   // Lazily filled cache of a Class object, assigned by the conditional expressions that call
   // class$ when it is still null.
   static Class                                        class$Ljava$lang$String;
   static Class                                        class$Ljava$lang$Long;
   static Class                                        class$Lcom$zaldarex$server$library$server$orm$JpaArtifact;
   // Detachment marker read by pcIsDetached; it is transient, so Java serialization does not carry
   // it.
   private transient Object                            pcDetachedState;

   // Runs at class load after the static arrays above are initialised, because Java runs static
   // initialisers in textual order; moving this block above them would pass null arrays to
   // PCRegistry. The registration supplies the field names, types and flags, the null superclass,
   // the alias "JpaArtifact" and a prototype instance.
   static
   {
      PCRegistry.register(JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact == null ? (JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact = JpaArtifact
          .class$("com.zaldarex.server.library.server.orm.JpaArtifact")) : JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact, JpaArtifact.pcFieldNames, JpaArtifact.pcFieldTypes, JpaArtifact.pcFieldFlags, JpaArtifact.pcPCSuperclass, "JpaArtifact",
          new JpaArtifact());
   }

   // Returns a fixed constant reported to the persistence runtime; nothing in this class reads it.
   public int pcGetEnhancementContractVersion()
   {
      return 1468245;
   }

   // Loads a class by name for the cached Class fields. A missing class becomes a
   // NoClassDefFoundError carrying the original message, an Error rather than a checked exception,
   // so it can be thrown from static initialisers and field expressions.
   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // Resets all 14 persistent fields to null, including id; pcNewInstance calls it when asked for
   // a cleared instance. The state manager and detached state are left as they are.
   protected void pcClearFields()
   {
      this.contentFile = null;
      this.createdUser = null;
      this.description = null;
      this.diskFile = null;
      this.domain = null;
      this.domainId = null;
      this.id = null;
      this.labels = null;
      this.name = null;
      this.shortDescription = null;
      this.sizeOnDisk = null;
      this.sourceEnvName = null;
      this.timestamp = null;
      this.type = null;
   }

   // Creates a fresh instance bound to the given state manager and fills its id from the object
   // ID. The object ID must be a LongId; any other type fails with ClassCastException in
   // pcCopyKeyFieldsFromObjectId. The key copy runs after the optional clear, so id is set even
   // when clearFields is true.
   public PersistenceCapable pcNewInstance(StateManager stateManager, Object objectId, boolean clearFields)
   {
      JpaArtifact artifact = new JpaArtifact();

      if (clearFields)
         artifact.pcClearFields();

      artifact.pcStateManager = stateManager;
      artifact.pcCopyKeyFieldsFromObjectId(objectId);

      return (PersistenceCapable) artifact;
   }

   // Same as above without an object ID, so id stays null either way, since the constructor
   // assigns no fields.
   public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields)
   {
      JpaArtifact artifact = new JpaArtifact();

      if (clearFields)
         artifact.pcClearFields();

      artifact.pcStateManager = stateManager;

      return (PersistenceCapable) artifact;
   }

   // Must equal the length of pcFieldNames; the switch cases below run from 0 to 13.
   protected static int pcGetManagedFieldCount()
   {
      return 14;
   }

   // Pulls a new value for one field from the state manager and stores it directly, bypassing the
   // pcSet helpers so the manager is not notified of its own write. It must only be called while a
   // state manager is attached, because it dereferences pcStateManager unconditionally.
   public void pcReplaceField(int fieldIndex)
   {
      // Converts an absolute field index to this class's position; with no inherited fields the
      // two are equal, so index 6 is id.
      int relativeIndex = fieldIndex - JpaArtifact.pcInheritedFieldCount;

      // A negative relative index belongs to no field of this class.
      if (relativeIndex < 0)
         throw new IllegalArgumentException();

      // Cases follow pcFieldNames order. String fields use replaceStringField; the Long fields (5,
      // 6, 10, 12) use replaceObjectField and are cast back to Long.
      switch (relativeIndex)
      {
      case 0:
         this.contentFile = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 1:
         this.createdUser = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 2:
         this.description = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 3:
         this.diskFile = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 4:
         this.domain = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 5:
         this.domainId = ((Long) this.pcStateManager.replaceObjectField((PersistenceCapable) this, fieldIndex));

         return;

      case 6:
         this.id = ((Long) this.pcStateManager.replaceObjectField((PersistenceCapable) this, fieldIndex));

         return;

      case 7:
         this.labels = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 8:
         this.name = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 9:
         this.shortDescription = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 10:
         this.sizeOnDisk = ((Long) this.pcStateManager.replaceObjectField((PersistenceCapable) this, fieldIndex));

         return;

      case 11:
         this.sourceEnvName = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;

      case 12:
         this.timestamp = ((Long) this.pcStateManager.replaceObjectField((PersistenceCapable) this, fieldIndex));

         return;

      case 13:
         this.type = this.pcStateManager.replaceStringField((PersistenceCapable) this, fieldIndex);

         return;
      }

      // Reached for any index above 13, so an out-of-range index fails instead of being ignored.
      throw new IllegalArgumentException();
   }

   // Applies pcReplaceField in array order; an invalid index partway through throws after the
   // earlier fields have already been replaced.
   public void pcReplaceFields(int[] fieldIndices)
   {
      for (int i = 0; i < fieldIndices.length; ++i)
         this.pcReplaceField(fieldIndices[i]);
   }

   // The reverse of pcReplaceField: hands the current raw value of one field to the state manager
   // without going through the getters, so no access notification is raised. It also requires an
   // attached manager.
   public void pcProvideField(int fieldIndex)
   {
      int relativeIndex = fieldIndex - JpaArtifact.pcInheritedFieldCount;

      if (relativeIndex < 0)
         throw new IllegalArgumentException();

      // Same index order and the same String/Long split as pcReplaceField; indices above 13 fall
      // through to the exception below.
      switch (relativeIndex)
      {
      case 0:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.contentFile);

         return;

      case 1:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.createdUser);

         return;

      case 2:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.description);

         return;

      case 3:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.diskFile);

         return;

      case 4:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.domain);

         return;

      case 5:
         this.pcStateManager.providedObjectField((PersistenceCapable) this, fieldIndex, this.domainId);

         return;

      case 6:
         this.pcStateManager.providedObjectField((PersistenceCapable) this, fieldIndex, this.id);

         return;

      case 7:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.labels);

         return;

      case 8:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.name);

         return;

      case 9:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.shortDescription);

         return;

      case 10:
         this.pcStateManager.providedObjectField((PersistenceCapable) this, fieldIndex, this.sizeOnDisk);

         return;

      case 11:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.sourceEnvName);

         return;

      case 12:
         this.pcStateManager.providedObjectField((PersistenceCapable) this, fieldIndex, this.timestamp);

         return;

      case 13:
         this.pcStateManager.providedStringField((PersistenceCapable) this, fieldIndex, this.type);

         return;
      }

      throw new IllegalArgumentException();
   }

   // Provides fields one by one in array order; a bad index stops the loop after the earlier ones
   // were provided.
   public void pcProvideFields(int[] fieldIndices)
   {
      for (int i = 0; i < fieldIndices.length; ++i)
         this.pcProvideField(fieldIndices[i]);
   }

   // Copies one raw field from another instance by the same index scheme, with no manager
   // notification. Within this class it is called only from pcCopyFields, which first checks that
   // both instances share a state manager.
   protected void pcCopyField(JpaArtifact source, int fieldIndex)
   {
      int relativeIndex = fieldIndex - JpaArtifact.pcInheritedFieldCount;

      if (relativeIndex < 0)
         throw new IllegalArgumentException();

      switch (relativeIndex)
      {
      case 0:
         this.contentFile = source.contentFile;

         return;

      case 1:
         this.createdUser = source.createdUser;

         return;

      case 2:
         this.description = source.description;

         return;

      case 3:
         this.diskFile = source.diskFile;

         return;

      case 4:
         this.domain = source.domain;

         return;

      case 5:
         this.domainId = source.domainId;

         return;

      case 6:
         this.id = source.id;

         return;

      case 7:
         this.labels = source.labels;

         return;

      case 8:
         this.name = source.name;

         return;

      case 9:
         this.shortDescription = source.shortDescription;

         return;

      case 10:
         this.sizeOnDisk = source.sizeOnDisk;

         return;

      case 11:
         this.sourceEnvName = source.sourceEnvName;

         return;

      case 12:
         this.timestamp = source.timestamp;

         return;

      case 13:
         this.type = source.type;

         return;
      }

      throw new IllegalArgumentException();
   }

   // The cast fails with ClassCastException if sourceObject is not a JpaArtifact.
   public void pcCopyFields(Object sourceObject, int[] fieldIndices)
   {
      JpaArtifact source = (JpaArtifact) sourceObject;

      // Both instances must be attached to the same state manager. If both are null this check
      // passes and the next one throws IllegalStateException instead.
      if (source.pcStateManager != this.pcStateManager)
         throw new IllegalArgumentException();

      if (this.pcStateManager == null)
         throw new IllegalStateException();

      for (int i = 0; i < fieldIndices.length; ++i)
         this.pcCopyField(source, fieldIndices[i]);
   }

   // Each status query from here on returns a neutral value (null or false) when no state manager
   // is attached, and otherwise forwards to the manager.
   public Object pcGetGenericContext()
   {
      if (this.pcStateManager == null)
         return null;

      return this.pcStateManager.getGenericContext();
   }

   public Object pcFetchObjectId()
   {
      if (this.pcStateManager == null)
         return null;

      return this.pcStateManager.fetchObjectId();
   }

   public boolean pcIsDeleted()
   {
      if (this.pcStateManager == null)
         return false;

      return this.pcStateManager.isDeleted();
   }

   // Runs RedefinitionHelper's dirty check on the manager before reading isDirty, so the answer is
   // taken after that check.
   public boolean pcIsDirty()
   {
      if (this.pcStateManager == null)
         return false;

      StateManager stateManager = this.pcStateManager;

      RedefinitionHelper.dirtyCheck(stateManager);

      return this.pcStateManager.isDirty();
   }

   public boolean pcIsNew()
   {
      if (this.pcStateManager == null)
         return false;

      return this.pcStateManager.isNew();
   }

   public boolean pcIsPersistent()
   {
      if (this.pcStateManager == null)
         return false;

      return this.pcStateManager.isPersistent();
   }

   public boolean pcIsTransactional()
   {
      if (this.pcStateManager == null)
         return false;

      return this.pcStateManager.isTransactional();
   }

   public boolean pcSerializing()
   {
      if (this.pcStateManager == null)
         return false;

      return this.pcStateManager.serializing();
   }

   // Marks a field dirty by name; it does nothing on an unmanaged instance.
   public void pcDirty(String fieldName)
   {
      if (this.pcStateManager == null)
         return;

      this.pcStateManager.dirty(fieldName);
   }

   public StateManager pcGetStateManager()
   {
      return this.pcStateManager;
   }

   public Object pcGetVersion()
   {
      if (this.pcStateManager == null)
         return null;

      return this.pcStateManager.getVersion();
   }

   // When a manager is already attached, the current one handles the replacement and its return
   // value is stored, which need not be the argument. Only an unmanaged instance takes the
   // argument directly.
   public void pcReplaceStateManager(StateManager stateManager)
       throws SecurityException
   {
      if (this.pcStateManager != null)
      {
         this.pcStateManager = this.pcStateManager.replaceStateManager(stateManager);

         return;
      }

      this.pcStateManager = stateManager;
   }

   public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object objectId)
   {
      throw new InternalException();
   }

   public void pcCopyKeyFieldsToObjectId(Object objectId)
   {
      throw new InternalException();
   }

   // Writes the id from a LongId into the consumer at index 6 plus the inherited offset, the
   // position of id in pcFieldNames. A non-LongId argument throws ClassCastException.
   public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object objectId)
   {
      LongId longId = (LongId) objectId;

      consumer.storeObjectField(6 + JpaArtifact.pcInheritedFieldCount, new Long(longId.getId()));
   }

   // Sets the id field directly from a LongId, so a LongId for 42 gives id 42L; pcNewInstance
   // fills the key this way.
   public void pcCopyKeyFieldsFromObjectId(Object objectId)
   {
      LongId longId = (LongId) objectId;
      this.id = new Long(longId.getId());
   }

   // Builds a LongId for this class from a key that is cast to String, so any other key type
   // throws ClassCastException.
   public Object pcNewObjectIdInstance(Object key)
   {
      return new LongId(JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact == null ? (JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact = JpaArtifact
          .class$("com.zaldarex.server.library.server.orm.JpaArtifact")) : JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact,
          (String) key);
   }

   // Builds a LongId for this class from the id field read directly, without notifying a state
   // manager.
   public Object pcNewObjectIdInstance()
   {
      return new LongId(JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact == null ? (JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact = JpaArtifact
          .class$("com.zaldarex.server.library.server.orm.JpaArtifact")) : JpaArtifact.class$Lcom$zaldarex$server$library$server$orm$JpaArtifact, this.id);
   }

   // Field helpers follow. Each pair uses a constant offset equal to the field's position in
   // pcFieldNames, from contentFile at 0 to type at 13. Without a state manager, the getter simply
   // returns the field.
   private static final String pcGetcontentFile(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.contentFile;

      // The manager is told that field 0 is about to be read. The value is read after this call,
      // so anything the manager stores into the field during the call is what gets returned.
      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 0;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.contentFile;
   }

   // Unmanaged instances are written directly.
   private static final void pcSetcontentFile(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.contentFile = value;

         return;
      }

      // Hands the current and new values to the manager instead of assigning. The field changes
      // only if the manager writes it back, for example through pcReplaceField.
      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 0, artifact.contentFile, value, 0);
   }

   private static final String pcGetcreatedUser(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.createdUser;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 1;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.createdUser;
   }

   private static final void pcSetcreatedUser(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.createdUser = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 1, artifact.createdUser, value, 0);
   }

   private static final String pcGetdescription(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.description;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 2;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.description;
   }

   private static final void pcSetdescription(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.description = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 2, artifact.description, value, 0);
   }

   private static final String pcGetdiskFile(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.diskFile;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 3;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.diskFile;
   }

   private static final void pcSetdiskFile(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.diskFile = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 3, artifact.diskFile, value, 0);
   }

   private static final String pcGetdomain(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.domain;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 4;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.domain;
   }

   private static final void pcSetdomain(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.domain = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 4, artifact.domain, value, 0);
   }

   private static final Long pcGetdomainId(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.domainId;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 5;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.domainId;
   }

   private static final void pcSetdomainId(JpaArtifact artifact, Long value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.domainId = value;

         return;
      }

      // Long fields go through settingObjectField rather than settingStringField; the rest of the
      // pattern is unchanged.
      artifact.pcStateManager.settingObjectField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 5, artifact.domainId, value, 0);
   }

   // pcGetid and pcSetid are public while the other helpers are private; getId and setId route
   // through them. Index 6 matches id in pcFieldNames and the index used in
   // pcCopyKeyFieldsFromObjectId.
   public static final Long pcGetid(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.id;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 6;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.id;
   }

   public static final void pcSetid(JpaArtifact artifact, Long value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.id = value;

         return;
      }

      artifact.pcStateManager.settingObjectField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 6, artifact.id, value, 0);
   }

   private static final String pcGetlabels(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.labels;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 7;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.labels;
   }

   private static final void pcSetlabels(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.labels = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 7, artifact.labels, value, 0);
   }

   private static final String pcGetname(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.name;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 8;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.name;
   }

   private static final void pcSetname(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.name = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 8, artifact.name, value, 0);
   }

   private static final String pcGetshortDescription(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.shortDescription;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 9;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.shortDescription;
   }

   private static final void pcSetshortDescription(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.shortDescription = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 9, artifact.shortDescription, value, 0);
   }

   private static final Long pcGetsizeOnDisk(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.sizeOnDisk;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 10;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.sizeOnDisk;
   }

   private static final void pcSetsizeOnDisk(JpaArtifact artifact, Long value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.sizeOnDisk = value;

         return;
      }

      artifact.pcStateManager.settingObjectField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 10, artifact.sizeOnDisk, value, 0);
   }

   private static final String pcGetsourceEnvName(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.sourceEnvName;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 11;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.sourceEnvName;
   }

   private static final void pcSetsourceEnvName(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.sourceEnvName = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 11, artifact.sourceEnvName, value, 0);
   }

   // Serves getCreatedTimestamp; index 12 is timestamp in pcFieldNames.
   private static final Long pcGettimestamp(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.timestamp;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 12;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.timestamp;
   }

   private static final void pcSettimestamp(JpaArtifact artifact, Long value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.timestamp = value;

         return;
      }

      artifact.pcStateManager.settingObjectField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 12, artifact.timestamp, value, 0);
   }

   // The last field, index 13, is the highest index any switch above accepts.
   private static final String pcGettype(JpaArtifact artifact)
   {
      if (artifact.pcStateManager == null)
         return artifact.type;

      int fieldIndex = JpaArtifact.pcInheritedFieldCount + 13;
      artifact.pcStateManager.accessingField(fieldIndex);

      return artifact.type;
   }

   private static final void pcSettype(JpaArtifact artifact, String value)
   {
      if (artifact.pcStateManager == null)
      {
         artifact.type = value;

         return;
      }

      artifact.pcStateManager.settingStringField((PersistenceCapable) artifact, JpaArtifact.pcInheritedFieldCount + 13, artifact.type, value, 0);
   }

   // Returns a three-valued Boolean. With a manager attached, the manager's isDetached decides.
   // Otherwise the result is TRUE if a detached state other than the DESERIALIZED marker is
   // present, or if id is set. For example, an unmanaged instance with id 5 reports TRUE, while
   // one with a null id and no detached state reports null, meaning unknown.
   public Boolean pcIsDetached()
   {
      if (this.pcStateManager != null)
      {
         if (this.pcStateManager.isDetached())
            return Boolean.TRUE;

         return Boolean.FALSE;
      }

      // The DESERIALIZED marker alone does not count as detached; that case falls through to the
      // id check.
      if ((pcGetDetachedState() != null) && (pcGetDetachedState() != PersistenceCapable.DESERIALIZED))
         return Boolean.TRUE;

      // An unmanaged instance with a non-null id is reported as detached, so calling setId on an
      // unattached object makes it report TRUE.
      if (this.id != null)
         return Boolean.TRUE;

      // pcisDetachedStateDefinitive returns false in every case, so this path returns null and the
      // final FALSE is not reached.
      if (!(pcisDetachedStateDefinitive()))
         return null;

      return Boolean.FALSE;
   }

   private boolean pcisDetachedStateDefinitive()
   {
      return false;
   }

   public Object pcGetDetachedState()
   {
      return this.pcDetachedState;
   }

   // Stores the marker read by pcIsDetached. Any non-null value other than DESERIALIZED makes an
   // unmanaged instance report TRUE.
   public void pcSetDetachedState(Object detachedState)
   {
      this.pcDetachedState = detachedState;
   }
}
