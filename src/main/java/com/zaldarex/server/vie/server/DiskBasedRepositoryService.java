/*
 * Stores published project archives (zip files) on disk in one folder per domain id and keeps
 * their parsed metadata in memory, indexed by domain and environment in a DomainSetLandscape. A
 * publish writes the bytes to a temporary zip, reads its METADATA.xml entry and requires exactly
 * one environment. It then replaces any earlier project with the same UUID, environment and
 * major/minor version, and registers the new one in both the landscape and the dashboard service.
 * If any step fails, the new file, an empty domain folder and a domain created by that call are
 * removed. init rebuilds the index from the stored files in modification order, and deletion is
 * refused while the dashboard shows running stub instances of the project.
 */
package com.zaldarex.server.vie.server;

import com.zaldarex.server.container.server.FileUtils;
import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.container.server.domains.landscape.DomainMap;
import com.zaldarex.server.container.server.domains.landscape.DomainSetLandscape;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainsNeverInUseResponder;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.server.project.ProjectInfo;
import com.zaldarex.server.vie.server.project.ProjectMetadataParser;
import com.zaldarex.vie.comms.deployment1.Component;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.Stubable;
import com.zaldarex.vie.comms.deployment1.util.DeploymentSwitch;
import com.zaldarex.vie.comms.util.InvalidObjectException;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.emf.ecore.EObject;

public class DiskBasedRepositoryService implements RepositoryService, DomainServiceListener {

   private static final Logger logger = Logger.getLogger(DiskBasedRepositoryService.class.getName());
   /**
    * Entries are matched with contains, so a nested path such as "x/METADATA.xml" also qualifies;
    * the first match in zip order is used.
    */
   private static final String METADATA_FILE_NAME = "METADATA.xml";
   /**
    * Filters the files read at start-up, and is stripped from a stored file's name to give the
    * project's unique id.
    */
   private static final String REPOSITORY_FILE_EXTN = ".zip";
   private final DomainService domainService;
   private final AuditService auditService;
   private final File repositoryDirectory;
   private final EMFSerialisationHelper serialisationHelper = new EMFSerialisationHelper();
   /**
    * Holds one ProjectInfo set per domain and environment; wildcard lookups span environments or
    * domains. It lives only in memory, so init has to refill it from disk.
    */
   private final DomainLandscape<ProjectInfo, Set<ProjectInfo>> landscape;
   private final DashboardService dashboardService;

   /**
    * Only wires collaborators; no disk scan or listener registration happens until init is called.
    */
   public DiskBasedRepositoryService(String repositoryDirectory, DomainService domainService,
            AuditService auditService, DashboardService dashboardService) {
      this.repositoryDirectory = new File(repositoryDirectory);
      this.domainService = domainService;
      this.auditService = auditService;
      landscape =  new DomainSetLandscape<ProjectInfo>(domainService,
            DomainsNeverInUseResponder.INSTANCE,
            DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
      this.dashboardService = dashboardService;
   }

   /**
    * Each stored zip is parsed and replayed through processProjectMetadata as if newly published,
    * using its file name as the project id. Oldest files go first, so when two files share UUID,
    * environment and version, the later one replaces the earlier through deleteProjectOnOverwrite.
    * A file that raises UnableToPublishProjectException is logged and skipped, and the loop moves
    * on to the next file.
    */
   public void init() {
      domainService.addListener(this);
      List<Domain> domains = domainService.getDomains(SecurityContext.INTERNAL);
      for (Domain domain : domains) {
         List<File> files = getDomainFilesDateOrder(domain);
         for (File file : files) {
            try {
               ProjectMetadataParser parser = getMetadataParserFromProjectFile(file);
               processProjectMetadata(domain, parser, getProjectIDFromProjectFile(file));
            } catch (UnableToPublishProjectException e) {
               logger.log(Level.SEVERE,
                     "Failed to initialise repository service from stored project file: "
                           + file.getPath(), e);
            }
         }
      }
   }

   /**
    * getDirectoryForDomain creates the folder if it is missing. listFiles returns null when the
    * folder cannot be listed, and that case is turned into an empty list. The sort is ascending by
    * lastModified, so files stamped 200 and 100 come back as [100, 200]; Collections.sort is
    * stable, so ties keep listing order.
    */
   private List<File> getDomainFilesDateOrder(Domain domain) {
      File domainFolder = getDirectoryForDomain(domain);
      File[] files = domainFolder.listFiles(new FileFilter() {
         @Override
         public boolean accept(File file) {
            return file.getName().endsWith(REPOSITORY_FILE_EXTN);
         }
      });
      List<File> fileList;
      if (files != null) {
         fileList = new ArrayList<File>(Arrays.asList(files));
      } else {
         fileList = new ArrayList<File>();
      }
      Collections.sort(fileList, new Comparator<File>() {
         @Override
         public int compare(File first, File second) {
            return Long.compare(first.lastModified(), second.lastModified());
         }
      });
      return fileList;
   }

   /**
    * @param domain
    * @param data
    *           - the zip data to extract
    * @throws IOException
    *            if the data could not be stored
    * @throws InvalidProjectPublishContentsException
    *            if the data was invalid
    */
   @Override
   public void storeProject(Domain domain, byte[] data) 
      throws IOException, InvalidProjectPublishContentsException,
      UnableToDeleteProjectException {
      // Records whether this call created the domain, so that rollback only deletes a domain it
      // added itself.
      boolean domainCreated = false;
      if (!domainService.domainExists(domain)) {
         domainService.addDomain(domain);
         domainCreated = true;
      }
      File storedFile = null;
      File directoryOnDisk = null;
      // Set only after processProjectMetadata returns normally. Any exception, including the
      // environment lock check, leaves it false and triggers cleanup.
      boolean publishSucceeded = false;
      try {
         directoryOnDisk = getDirectoryForDomain(domain);
         // The temporary name, "vapp" plus a generated part plus ".zip", becomes the project's
         // unique id.
         storedFile = storeData(directoryOnDisk, data);
         ProjectMetadataParser parser = getMetadataParserFromProjectFile(storedFile);
         // Read before taking the lock because the lock check needs the environment;
         // processProjectMetadata derives the same single environment again.
         Environment publishEnv = getSinglePublishEnvironmentFromMetadata(parser);
         // Holding the domain service lock across the lock check and the registration keeps other
         // publishes and deletes that use this lock from slipping in between them.
         synchronized (domainService.getLockObject()) {
            domainService.checkCurrentUserEnvironmentLockStatusAndThrowException
                     (domain, publishEnv);
            processProjectMetadata(domain, parser, getProjectIDFromProjectFile(storedFile));
            publishSucceeded = true;
         }
      } finally {
         // Rollback runs only on failure, in reverse order of creation: domain, then stored file,
         // then folder.
         if (!publishSucceeded) {
            if (domainCreated) {
               DomainInUseResponse deleteDomain = domainService.deleteDomain(domain);
               if (deleteDomain.isInUse()) {
                  logger.severe("Failed to delete domain '" + domain
                        + "' created by project store as it is in use");
               }
            }
            if (storedFile != null) {
               //noinspection ResultOfMethodCallIgnored
               storedFile.delete();
            }
            // File.delete removes only an empty directory, so a domain folder that still holds
            // other projects survives this call.
            if (directoryOnDisk != null) {
               //noinspection ResultOfMethodCallIgnored
               directoryOnDisk.delete();
            }
         }
      }
   }

   /**
    * Two failures map to distinct messages. A missing or unreadable METADATA.xml entry gives
    * couldNotReadFile, and XML that is not ProjectMetadata gives invalidMetadata.
    */
   private ProjectMetadataParser getMetadataParserFromProjectFile(File storedFile)
      throws InvalidProjectPublishContentsException {
      String xml = getDataFromFile(storedFile);
      if (xml == null) {
         logger.warning("Failed to find project metadata from file: " + storedFile.getPath());
         throw new InvalidProjectPublishContentsException(
               VieNLSResources.getInstance().get("DiskBasedRepositoryService_couldNotReadFile"));
      }
      ProjectMetadata metadata = readMetadata(xml);
      if (metadata == null) {
         logger.info("Failed to parse projectmetadata XML from publish request");
         throw new InvalidProjectPublishContentsException(
               VieNLSResources.getInstance().get("DiskBasedRepositoryService_invalidMetadata"));
      }

      return new ProjectMetadataParser(metadata);
   }

   /**
    * Strips each match of the extension, so "vapp123.zip" gives "vapp123", the same id
    * storeProject and init register.
    */
   private static String getProjectIDFromProjectFile(File projectFile) {
      if (projectFile == null) {
         throw new NullArgumentException("Project file must not be null");
      }
      return projectFile.getName().replaceAll(REPOSITORY_FILE_EXTN, "");
   }

   /**
    * The overwrite check runs before the add, so a replaced version is gone from the landscape
    * before the new info goes in. The domain id is stored as a string and parsed back by
    * getProjectData.
    */
   private void processProjectMetadata(Domain domain, ProjectMetadataParser metadataParser,
         String uniqueProjectID) throws InvalidProjectPublishContentsException,
      UnableToDeleteProjectException {
      Environment publishEnv = getSinglePublishEnvironmentFromMetadata(metadataParser);
      ProjectMetadata metadata = metadataParser.getSourceMetadata();
      deleteProjectOnOverwrite(domain, publishEnv, metadata);
      ProjectInfo info = new ProjectInfo(uniqueProjectID, String.valueOf(domain.getId()),
            metadata);
      landscape.add(domain, publishEnv, info);
      dashboardService.addProject(domain, publishEnv, metadata, uniqueProjectID);
   }

   /**
    * Zero environments and several environments are both rejected with the same
    * multipleEnvironmentPublish message.
    */
   private Environment getSinglePublishEnvironmentFromMetadata(ProjectMetadataParser metadataParser)
      throws InvalidProjectPublishContentsException {

      List<Environment> environments = metadataParser.getEnvironments();
      if (environments.size() != 1) {
         throw new InvalidProjectPublishContentsException(
               VieNLSResources.getInstance().get(
                     "DiskBasedRepositoryService_multipleEnvironmentPublish"));
      }
      return environments.get(0);
   }

   /**
    * A stored project is replaced only when UUID, environment (see environmentsMatch), major
    * version and minor version all match. The new publish must also keep every old stub UUID: old
    * {a,b} with new {a,b,c} passes, but new {a,c} throws with the version formatted as, e.g.,
    * "1.2". The method returns right after the first deletion, so the loop does not go on over the
    * set that deleteProjectData has just changed. deleteProject returns false when stubs are
    * running, and that case becomes UnableToDeleteProjectException.
    */
   private void deleteProjectOnOverwrite(Domain domain, Environment environment,
         ProjectMetadata newMetadata)
      throws UnableToDeleteProjectException, InvalidProjectPublishContentsException {
      Set<ProjectInfo> existingInfos = landscape.get(domain, environment);
      for (ProjectInfo existingInfo : existingInfos) {
         ProjectMetadata existingMetadata = existingInfo.getMetadata();
         ProjectDetails existingDetails = existingMetadata.getProjectDetails();
         ProjectDetails newDetails = newMetadata.getProjectDetails();
         if (!existingDetails.getProjectUUID().equals(newDetails.getProjectUUID())) {
            continue;
         }
         if (!environmentsMatch(existingMetadata, newMetadata)) {
            continue;
         }
         if (existingDetails.getVersionMajor() != newDetails.getVersionMajor()) {
            continue;
         }
         if (existingDetails.getVersionMinor() != newDetails.getVersionMinor()) {
            continue;
         }
         Set<String> oldIDs = new HashSet<String>();
         Set<String> newIDs = new HashSet<String>();
         getStubIDsInProject(existingMetadata, oldIDs);
         getStubIDsInProject(newMetadata, newIDs);
         if (!newIDs.containsAll(oldIDs)) {
            String message =
                  VieNLSResources.getInstance().get
                        ("DiskBasedRepositoryService_overwriteMissingStubs");
            message =
                  MessageFormat.format(message, existingDetails.getVersionMajor() + "."
                        + existingDetails.getVersionMinor());
            throw new InvalidProjectPublishContentsException(message);
         }
         boolean projectDeleted = deleteProject(domain, existingInfo.getUniqueId());
         if (projectDeleted) {
            return;
         } else {
            throw new UnableToDeleteProjectException(
                  VieNLSResources.getInstance().get
                        ("DiskBasedRepositoryService_couldNotDeleteProject"));
         }
      }
   }

   /**
    * Collects stub UUIDs into the caller's set, so duplicates collapse. An EMF switch stops at the
    * first case that returns non-null. A ServiceComponent is therefore handled only by
    * caseServiceComponent, which visits its operations, its own stubs and its child components
    * recursively. Objects reaching caseStubable add their stubs' UUIDs, and caseStub adds a single
    * UUID.
    */
   private static void getStubIDsInProject(ProjectMetadata project, final Set<String> foundIDs) {
      new DeploymentSwitch<Boolean>() {
         @Override
         public Boolean caseProjectMetadata(ProjectMetadata object) {
            for (EObject child : object.getComponents()) {
               doSwitch(child);
            }
            return Boolean.TRUE;
         }

         @Override
         public Boolean caseServiceComponent(ServiceComponent component) {
            for(Operation op : component.getOperations()){
               doSwitch(op);
            }
            for (Stub stub : component.getStubs()) {
               doSwitch(stub);
            }
            for (Component child: component.getChildren()) {
               doSwitch(child);
            }
            return Boolean.TRUE;
         }

         @Override
         public Boolean caseStubable(Stubable object) {
            for (Stub stub : object.getStubs()) {
               foundIDs.add(stub.getUuid());
            }
            return Boolean.TRUE;
         }

         @Override
         public Boolean caseStub(Stub object) {
            foundIDs.add(object.getUuid());
            return Boolean.TRUE;
         }
      }.doSwitch(project);
   }

   /**
    * A null domain on both sides matches, and a null on one side does not. Otherwise both must
    * have no environments, or both must have at least one. In that case only the first
    * environment's names are compared, ignoring case: "Test" and "TEST" match, two null names
    * match, and null against "Test" does not.
    */
   private boolean environmentsMatch(ProjectMetadata existingMetadata, ProjectMetadata newMetadata) {
      com.zaldarex.vie.comms.deployment1.Domain existingDomain = existingMetadata.getDomain();
      com.zaldarex.vie.comms.deployment1.Domain newDomain = newMetadata.getDomain();
      if (existingDomain == null && newDomain == null) {
         return true;
      }
      if (existingDomain == null || newDomain == null) {
         return false;
      }
      if (existingDomain.getEnvironments().size() == 0
         && newDomain.getEnvironments().size() == 0) { //both metadata have no environment set
         return true;
      } else if ((existingDomain.getEnvironments().size() == 0
         && newDomain.getEnvironments().size() != 0)
         || (existingDomain.getEnvironments().size() != 0
         && newDomain.getEnvironments().size() == 0)) {
         return false;
      } else { // both metadata have environments set
         com.zaldarex.vie.comms.deployment1.Environment existingEnvironment = existingDomain
            .getEnvironments().get(0);
         com.zaldarex.vie.comms.deployment1.Environment newEnvironment = newDomain
            .getEnvironments().get(0);
         String existingName = existingEnvironment.getName();
         String newName = newEnvironment.getName();
         if (existingName == null && newName == null) {
            return true;
         } else if (existingName != null && existingName.equalsIgnoreCase(newName)) {
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Returns null both when the XML cannot be read as an EMF object and when it reads as some
    * other type; each case is logged as severe.
    */
   private ProjectMetadata readMetadata(String xml) {
      try {
         EObject object = serialisationHelper.getFromXML(xml);
         if (object instanceof ProjectMetadata) {
            return (ProjectMetadata) object;
         } else {
            logger.severe("Invalid EMF object received, expected ProjectMetadata but was: "
                  + object.getClass().getName());
         }
      } catch (InvalidObjectException e) {
         logger.severe("Invalid EMF object read from file.");
      }

      return null;
   }

   /**
    * createTempFile gives a name unique within the domain folder, so concurrent publishes to the
    * same domain get different ids. The stream is flushed and closed even if write throws.
    */
   private File storeData(File directoryOnDisk, byte[] data) throws IOException {
      File tmp = File.createTempFile("vapp", REPOSITORY_FILE_EXTN, directoryOnDisk);
      logger.finest("writing input data to disk at: " + tmp.getPath());
      FileOutputStream out = new FileOutputStream(tmp);
      try {
         out.write(data);
      } finally {
         out.flush();
         out.close();
      }
      return tmp;
   }

   /**
    * Returns the text of the first entry whose name contains METADATA.xml. It returns null when no
    * entry matches, or when the zip cannot be opened or read; those read errors are logged as
    * warnings. The entry stream and the zip are each closed in finally blocks.
    */
   private String getDataFromFile(File deployment) {
      try {
         ZipFile zipFile = new ZipFile(deployment.getPath());
         try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
               ZipEntry entry = entries.nextElement();
               if (entry.getName().contains(METADATA_FILE_NAME)) {
                  InputStream inputStream = null;
                  try {
                     inputStream = zipFile.getInputStream(entry);
                     return getStringFromStream(inputStream);
                  } finally {
                     if (inputStream != null) {
                        inputStream.close();
                     }
                  }
               }
            }
         } finally {
            zipFile.close();
         }
      } catch (ZipException e) {
         logger.log(Level.WARNING, "Error reading file :" + deployment.getAbsolutePath(), e);
      } catch (IOException e) {
         logger.log(Level.WARNING, "Error reading file :" + deployment.getAbsolutePath(), e);
      }
      return null;
   }

   private String getStringFromStream(InputStream inputStream) {
      Scanner scanner = null;
      try {
         scanner = new Scanner(inputStream, "UTF-8");
         // "\\A" matches only the start of input, so next() returns the whole stream, decoded as
         // UTF-8, as one token. An empty stream makes next() throw NoSuchElementException.
         scanner.useDelimiter("\\A");
         return scanner.next();
      } finally {
         if (scanner != null) {
            scanner.close();
         }
      }
   }

   /**
    * Searches every domain and environment for the id, then rebuilds the domain from the stored
    * domain id string to locate domainFolder/id.zip. An id missing from the index gives null; a
    * domain id that does not parse as a long gives IOException.
    */
   @Override
   public byte[] getProjectData(String uniqueId) throws IOException {
      Set<ProjectInfo> infos = landscape.get(DomainLandscape.DOMAIN_WILDCARD,
            DomainLandscape.ENVIRONMENT_WILDCARD);
      for (ProjectInfo projectInfo : infos) {
         if (projectInfo.getUniqueId().equals(uniqueId)) {
            String domainId = projectInfo.getDomainId();
            Long id = null;
            try {
               id = Long.valueOf(domainId);
            } catch (NumberFormatException e) {
               throw new IOException("Unable to locate domain with id: " + domainId);
            }
            Domain domain = domainService.getDomainById(id);
            File file = getFileForProject(domain, uniqueId);
            return getFileData(file);
         }
      }

      return null;
   }

   /**
    * Reads id.zip directly under the repository root, not a domain folder, and does not consult
    * the index. An id that resolves outside the root, such as "../x", raises IOException before
    * any read.
    */
   @Override
   public byte[] getScheduleProjectData(String uniqueId) throws IOException {
      String filename = String.format("%s%s", uniqueId, REPOSITORY_FILE_EXTN);
      File file = new File(repositoryDirectory, filename);
      if (!isInsideDirectory(repositoryDirectory, file)) {
         throw new IOException("Invalid project identifier: " + uniqueId);
      }
      return getFileData(file);
   }

   /**
    * Both paths are canonicalised, so ".." and links are resolved first. The separator is appended
    * so that with base "/repo" a sibling such as "/repo2/a.zip" fails the prefix test.
    */
   private static boolean isInsideDirectory(File directory, File file) throws IOException {
      String base = directory.getCanonicalPath();
      if (!base.endsWith(File.separator)) {
         base = base + File.separator;
      }
      return file.getCanonicalPath().startsWith(base);
   }

   private File getFileForProject(Domain domain, String uniqueId) {
      return new File(getDirectoryForDomain(domain), uniqueId + REPOSITORY_FILE_EXTN);
   }

   /**
    * Creates the folder as a side effect, so even lookups and deletes leave an empty domain folder
    * behind; the mkdirs result is ignored.
    */
   private File getDirectoryForDomain(Domain domain) {
      File domainFolder = new File(repositoryDirectory, String.valueOf(domain.getId()));
      if (!domainFolder.exists()) {
         //noinspection ResultOfMethodCallIgnored
         domainFolder.mkdirs();
      }
      return domainFolder;
   }

   /**
    * Scans every environment's dashboard for a running instance of this project. If one is found,
    * nothing is changed and false is returned. Java monitors are reentrant, so this call works
    * while storeProject already holds the same lock. If deleteProjectData throws on a lock check,
    * the dashboard entry is left in place.
    */
   @Override
   public boolean deleteProject(Domain domain, String projectID) {
      synchronized (domainService.getLockObject()) {
         Set<Environment> envs = domainService.getEnvironments(domain);
         boolean hasRunning = false;
         for (Environment environment : envs) {
            Dashboard dashboard = dashboardService.getDashboard(domain, environment);
            if (dashboard == null) {
               continue;
            }
            Boolean running = new RunningStubCollector(projectID).doSwitch(dashboard);
            if (Boolean.TRUE.equals(running)) {
               hasRunning = true;
               break;
            }
         }
         if (!hasRunning) {
            deleteProjectData(domain, projectID);
            dashboardService.deleteProject(domain, projectID);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Matching infos and their environments are collected first, and every environment's lock
    * status is checked before anything is removed. A lock failure therefore leaves both the index
    * and the file untouched. The file is deleted only if id.zip resolves inside the domain folder;
    * otherwise a warning is logged.
    */
   private void deleteProjectData(Domain domain, String uniqueId) {
      synchronized (domainService.getLockObject()) {
         Set<ProjectInfo> allInfos = landscape.get(domain, DomainLandscape.ENVIRONMENT_WILDCARD);

         Set<ProjectInfo> projectInfos = new HashSet<ProjectInfo>();
         Set<Environment> environments = new HashSet<Environment>();
         for (ProjectInfo info : allInfos) {
            if (uniqueId.equals(info.getUniqueId())) {
               projectInfos.add(info);
               environments.addAll(new ProjectMetadataParser(info.getMetadata())
                  .getEnvironments());
            }
         }
         for (Environment environment : environments) {
            domainService.checkCurrentUserEnvironmentLockStatusAndThrowException
                  (domain, environment);
         }
         for (ProjectInfo info : projectInfos) {
            // Removes the info under the environment wildcard, covering whichever environment it
            // was registered in.
            landscape.remove(domain, DomainLandscape.ENVIRONMENT_WILDCARD, info);
         }
         File file = getFileForProject(domain, uniqueId);
         try {
            if (isInsideDirectory(getDirectoryForDomain(domain), file)) {
               //noinspection ResultOfMethodCallIgnored
               file.delete();
            } else {
               logger.warning("Invalid project identifier: " + uniqueId);
            }
         } catch (IOException e) {
            logger.log(Level.WARNING, "Error deleting file :" + file.getPath(), e);
         }
      }
   }

   /**
    * A null id raises IllegalStateException; an id not indexed for this domain gives null.
    */
   @Override
   public ProjectMetadata getMetadata(Domain domain, String uniqueId) {
      if (uniqueId == null) {
         throw new IllegalStateException("identifier shouldn't be null");
      }
      Set<ProjectInfo> infos = landscape.get(domain, DomainLandscape.ENVIRONMENT_WILDCARD);

      for (ProjectInfo info : infos) {
         if (uniqueId.equals(info.getUniqueId())) {
            return info.getMetadata();
         }
      }

      return null;
   }

   /**
    * Returns a new set on each call, but the metadata objects inside are the ones held by the
    * index.
    */
   @Override
   public Set<ProjectMetadata> getMetadata(Domain domain) {
      Set<ProjectInfo> infos = landscape.get(domain, DomainLandscape.ENVIRONMENT_WILDCARD);
      Set<ProjectMetadata> metadatas = new HashSet<ProjectMetadata>();
      for (ProjectInfo projectInfo : infos) {
         metadatas.add(projectInfo.getMetadata());
      }
      return metadatas;
   }

   @Override
   public Set<ProjectMetadata> getMetadata(Domain domain, Environment environment) {
      Set<ProjectInfo> infos = landscape.get(domain, environment);
      Set<ProjectMetadata> metadatas = new HashSet<ProjectMetadata>();
      for (ProjectInfo projectInfo : infos) {
         metadatas.add(projectInfo.getMetadata());
      }
      return metadatas;
   }

   /**
    * Compares by identity, so only the very object held in the index matches, for example one
    * obtained from getMetadata; an equal copy parsed separately gives null.
    */
   @Override
   public String getUniqueId(ProjectMetadata data) {
      Set<ProjectInfo> infos = landscape.get(DomainLandscape.DOMAIN_WILDCARD,
            DomainLandscape.ENVIRONMENT_WILDCARD);
      for (ProjectInfo projectInfo : infos) {
         if (projectInfo.getMetadata() == data) {
            return projectInfo.getUniqueId();
         }
      }

      return null;
   }

   /**
    * Files longer than Integer.MAX_VALUE bytes are rejected because they cannot fit in one array.
    * The loop repeats because read may return fewer bytes than asked, and it stops early at -1. If
    * the file shrank after length() was taken, IOException is thrown; extra bytes from a grown
    * file are not read.
    */
   private byte[] getFileData(File file) throws FileNotFoundException, IOException {
      InputStream is = new FileInputStream(file);
      try {
         long length = file.length();
         if (length > Integer.MAX_VALUE) {
            throw new IOException("File too large: " + length);
         }
         byte[] bytes = new byte[(int) length];
         int offset = 0;
         int numRead = 0;
         while (offset < bytes.length
            && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
         }
         if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
         }
         return bytes;
      } finally {
         is.close();
      }
   }

   /**
    * Environment changes need no disk work, since folders are per domain only.
    */
   public void environmentAdded(Domain domain, Environment env) {
   }

   public void environmentDeleted(Domain domain, Environment env) {
   }

   /**
    * getDirectoryForDomain already creates the folder, so the following mkdirs finds it present.
    */
   public void domainAdded(Domain domain) {
      File directoryOnDisk = getDirectoryForDomain(domain);
      // noinspection ResultOfMethodCallIgnored
      directoryOnDisk.mkdirs();
   }

   /**
    * Removes the whole domain folder, including every stored project zip; index entries are not
    * touched here. On failure the problem is audited and then thrown as a RuntimeException to
    * whatever fired the event.
    */
   public void domainDeleted(Domain domain) {
      File directory = getDirectoryForDomain(domain);
      boolean deleted = FileUtils.deleteAll(directory);
      if (!deleted) {
         //audit the failure
         auditService.log(Level.WARNING,
                          "diskBasedRepositoryService_couldNotDeleteDomainDirectory",
                          AuditAction.DELETE_DOMAIN_PROJECTS,
                          domain,
                          null,
                          directory.getAbsolutePath());
         //throw an exception
         String message = NLSResources.getInstance().get(
               "diskBasedRepositoryService_couldNotDeleteDomainDirectory",
                  directory.getAbsolutePath());
         throw new RuntimeException(message);
      }
   }

   /**
    * Always answers not in use, so this service never blocks a domain deletion; domainDeleted then
    * removes the files.
    */
   @Override
   public DomainInUseResponse isDomainInUse(Domain domain) {
      return DomainNotInUseResponse.INSTANCE; 
   }

   /**
    * Answers whether the dashboard has any stub instance for one project id. In an EMF switch,
    * null from a case falls through to more general cases, while TRUE stops the search;
    * caseDashboard turns the overall result into TRUE or FALSE.
    */
   static class RunningStubCollector extends Vie1Switch<Boolean> {
      private final String projectId;

      public RunningStubCollector(String projectId) {
         this.projectId = projectId;
      }

      @Override
      public Boolean caseDashboard(Dashboard object) {
         List<Project> projects = object.getProjects();
         for (Project project : projects) {
            Boolean hasRunning = doSwitch(project);
            if (Boolean.TRUE.equals(hasRunning)) {
               return Boolean.TRUE;
            }
         }
         return Boolean.FALSE;
      }

      /**
       * Gives null rather than FALSE when there are no instances; callers only test for TRUE.
       */
      @Override
      public Boolean caseStubDefinition(StubDefinition object) {
         List<StubInstance> instances = object.getInstances();
         if (instances.size() > 0) {
            return Boolean.TRUE;
         }
         return null;
      }

      /**
       * Projects with a different unique identifier are skipped with null, so only the named
       * project's stub definitions are inspected.
       */
      @Override
      public Boolean caseProject(Project project) {
         if (projectId.equals(project.getUniqueProjectIdentifier())) {
            List<StubDefinition> defs = project.getStubDefinitions();
            for (StubDefinition stubDefinition : defs) {
               Boolean hasRunning = doSwitch(stubDefinition);
               if (Boolean.TRUE.equals(hasRunning)) {
                  return Boolean.TRUE;
               }
            }
         }
         return null;
      }
   }
}
