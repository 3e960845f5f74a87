package com.zaldarex.server.library.server;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.library.server.orm.JpaArtifact;
import com.zaldarex.server.library.server.orm.JpaArtifactManager;
import com.zaldarex.server.library.shared.Artifact;
import com.zaldarex.server.library.shared.ArtifactType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.persistence.NoResultException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Persists artifacts metadata to the configured artifact manager.
 *
 * Artifacts zip files are persisted to a per-domain directory below the
 * configured repository directory.
 *
 */
public class DiskBasedArtifactsRepositoryService implements
        ArtifactsRepositoryService, DomainServiceListener,
        ApplicationContextAware {

    private static final Logger logger = Logger
            .getLogger(DiskBasedArtifactsRepositoryService.class.getName());

    private static final String METADATA_FILE_NAME = "artifacts.xml";

    private static final String REPOSITORY_FILE_EXTN = ".zip";

    private static final String REPOSITORY_FILE_PREFIX = "artifact";

    private static final int KB = 1024;

    private final DomainService domainService;
    private final AuditService auditService;
    private final File repositoryDirectory;
    private JpaArtifactManager artifactManager;

    public DiskBasedArtifactsRepositoryService(String repositoryDirectory,
            DomainService domainService, AuditService auditService) {
        // Only the path is kept here. Per-domain folders below it are created on demand.
        this.repositoryDirectory = new File(repositoryDirectory);
        this.domainService = domainService;
        this.auditService = auditService;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        // The manager is looked up by the bean name "artifactManager" and must be a
        // JpaArtifactManager. It stays null, and every repository call fails, until the context
        // has called this method.
        this.artifactManager = (JpaArtifactManager) applicationContext.getBean("artifactManager");
    }

    @Override
    public void storeArtifacts(DomainId domainId, byte[] data)
            throws IOException, InvalidArtifactZipException,
            InvalidRequestException, InternalServerException {

        // The zip is written to disk before it is parsed because ZipFile needs a file. The
        // recorded size is whole kilobytes by integer division: 1500 bytes gives 1, and anything
        // under 1024 bytes gives 0.
        File diskFile = storeData(getDirectoryForDomainId(domainId), data);

        // size in kilobytes
        long sizeOnDisk = (diskFile.length()/KB);

        List<Artifact> artifacts;
        try {
            artifacts = getArtifactsFromFile(domainId, diskFile);
            checkArtifacts(artifacts);
        } catch (Exception e) {
            // a refused zip is not kept
            if (!diskFile.delete()) {
                logger.log(Level.WARNING, "Error deleting artifact file: " + diskFile.getAbsolutePath());
            }
            // The catch also covers runtime failures, such as a missing createdTimestamp
            // (Long.valueOf throws NumberFormatException) or a missing name. Those also remove the
            // file, and nothing is saved.
            throw e;
        }
        // Every artifact from one upload points at the same zip file and carries the same size.
        for (Artifact artifact : artifacts) {
            artifact.setDiskFile(diskFile.getName());
            artifact.setSizeOnDisk(sizeOnDisk);
        }

        artifactManager.save(marshallArtifacts(artifacts));
    }

    private void checkArtifacts(final List<Artifact> artifacts) throws InvalidRequestException {
        for (final Artifact artifact : artifacts) {
            // The limits are 64 characters for the name and short description, 255 for the
            // description, and 32 for each label. The first field over its limit refuses the whole
            // upload.
            if (artifact.getName().length() > 64){
                String msg = String.format("The name field in the artifact named %s exceeds the allowed width of %d",
                                artifact.getName(), 64);
                logger.log(Level.SEVERE, msg);
                throw new InvalidRequestException(msg);
            }
            if (artifact.getShortDescription().length() > 64){
                String msg = String.format("The short description field in the artifact named %s exceeds the allowed width of %d",
                                artifact.getName(), 64);
                logger.log(Level.SEVERE, msg);
                throw new InvalidRequestException(msg);
            }
            if (artifact.getDescription().length() > 255){
                String msg = String.format("The description field in the artifact named %s exceeds the allowed width of %d",
                                artifact.getName(), 255);
                logger.log(Level.SEVERE, msg);
                throw new InvalidRequestException(msg);
            }
            // Only commas separate labels here. "a,,b" yields an empty label, which passes the
            // check.
            String labels[] = artifact.getLabels().split(",");
            for (String label : labels) {
                if (label.length() > 32){
                    String msg = String.format("The label field with text %s in the artifact named %s exceeds the allowed width of %d",
                                    label,artifact.getName(), 32);
                    logger.log(Level.SEVERE, msg);
                    throw new InvalidRequestException(msg);
                }

            }
        }
    }

    @Override
    public Set<String> getLabels(DomainId domainId) {
        final List<JpaArtifact> artifacts = artifactManager.getArtifactsByDomain(domainId);
        return extractLabels(unmarshallJpaArtifacts(artifacts));
    }

    @Override
    public List<Artifact> queryByLabels(DomainId domainId, String type, String matchRequired, String labels) {
        List<JpaArtifact> jpaArtifacts = artifactManager.findByLabels(domainId,type,matchRequired,labels);
        return unmarshallJpaArtifacts(jpaArtifacts);
    }

	@Override
	public List<Artifact> queryByFields(DomainId domainId, String type, String matchRequired, String searchFields, String searchTerm, long fromTime, long toTime) {
        List<JpaArtifact> jpaArtifacts = artifactManager.findByFields(domainId,type,matchRequired,searchFields,searchTerm, fromTime, toTime);
        return unmarshallJpaArtifacts(jpaArtifacts);
   }

    @Override
    public byte[] getArtifact(DomainId domainId, String id)
            throws IOException,InternalServerException {
        // A non-numeric id makes new Long throw NumberFormatException before any lookup.
        final JpaArtifact jpaArtifact = artifactManager.getJpaArtifact(domainId, new Long(id));
        InputStream in = null;
        String domainDir = getDirectoryForDomainId(domainId).getAbsolutePath();
        String absFilepath = domainDir + File.separator + jpaArtifact.getDiskFile();
        // The disk file name comes from the stored record and is joined by plain concatenation, so
        // the resolved path is checked against the domain directory before it is opened.
        if (!isInsideDirectory(new File(domainDir), new File(absFilepath))) {
            logger.log(Level.SEVERE, "Artifact file is outside the domain directory: " + absFilepath);
            throw new InternalServerException("Error reading file:" + jpaArtifact.getDiskFile());
        }
        try {
            in = new FileInputStream(absFilepath);
        } catch (FileNotFoundException e) {
            logger.log(Level.SEVERE, "Error reading file:" + absFilepath, e);
            throw new InternalServerException("Error reading file:"+jpaArtifact.getDiskFile()+e.getMessage());
        }

        byte[] byteArray;
        try {
            byteArray = inputStreamToByteArray(in);
        } finally {
            // The file stream is closed even when copying fails.
            in.close();
        }
        return byteArray;
    }

    @Override
    public void updateArtifactMetadata(DomainId domainId, Artifact artifact) {
        // Updates are made only to an existing artifact of this ID in this domain with the same
        // creator. Otherwise the call returns quietly.
        if (getStoredArtifact(domainId, artifact) == null) {
            return;
        }
        JpaArtifact jpaArtifact = marshallArtifact(artifact);
        // The domain is taken from the caller's domain, not from the submitted artifact, so an
        // update cannot move a record to another domain.
        jpaArtifact.setDomainId(domainId.id);
        artifactManager.updateJpaArtifact(jpaArtifact);
    }

    @Override
    public void deleteArtifact(DomainId domainId, Artifact artifact) {
        final JpaArtifact stored = getStoredArtifact(domainId, artifact);
        if (stored == null) {
            return;
        }
        // The record is deleted before the file, so a failed file delete leaves an orphan file,
        // never a record without its file. The failure is only logged.
        artifactManager.deleteJpaArtifact(stored);

        String domainDir = getDirectoryForDomainId(domainId).getAbsolutePath();
        final String absFilepath = domainDir + File.separator + stored.getDiskFile();
        final File file = new File(absFilepath);
        // The record is already gone at this point. A path outside the domain directory only
        // leaves its file in place; it never fails the call.
        if (!isInsideDirectory(new File(domainDir), file)) {
            logger.log(Level.WARNING, "Artifact file is outside the domain directory: "
                    + file.getAbsolutePath());
            return;
        }
        if (!file.delete()) {
            logger.log(Level.WARNING, "Error deleting artifact file: "
                    + file.getAbsolutePath());
        }
    }

    @Override
    public List<Artifact> getAllArtifacts(DomainId domainId) {
        final List<JpaArtifact> artifacts = artifactManager.getArtifactsByDomain(domainId);
            return unmarshallJpaArtifacts(artifacts);
    }

    /**
     * The stored artifact that the given one stands for: the one of its ID in the domain the caller acts in, with the
     * creator the caller's permission was checked against.
     *
     * @return the stored artifact, or null if there is none such
     */
    private JpaArtifact getStoredArtifact(DomainId domainId, Artifact artifact) {
        try {
            final JpaArtifact stored = artifactManager.getJpaArtifact(domainId, artifact.getId());
            // The comparison goes through String.valueOf so that a null creator does not throw.
            // Two null creators count as a match.
            if (String.valueOf(stored.getCreatedUser()).equals(String.valueOf(artifact.getCreatedUser()))) {
                return stored;
            }
        } catch (NoResultException e) {
            // none of this ID in the domain
        }
        logger.log(Level.WARNING, "No artifact " + artifact.getId() + " created by " + artifact.getCreatedUser()
                + " in domain " + domainId.id);
        return null;
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String dir = directory.getCanonicalPath();
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            // The separator is appended before the prefix test so that a sibling folder sharing a
            // prefix does not pass. For example, "/repo/12/" is not a prefix of
            // "/repo/123/artifact1.zip", whereas "/repo/12" would be. Both sides are canonical, so
            // ".." segments and symbolic links are resolved first.
            return file.getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Error resolving file: " + file.getPath(), e);
            // A path that cannot be resolved counts as outside, so callers refuse it.
            return false;
        }
    }

    private File storeData(File dirOnDisk, byte[] data)
            throws IOException {
        // createTempFile gives each upload a unique name of the form "artifact<random>.zip" in the
        // domain folder, so uploads never overwrite each other.
        File file = File.createTempFile(REPOSITORY_FILE_PREFIX,
                REPOSITORY_FILE_EXTN, dirOnDisk);
        logger.finest("Writing input data to disk at: " + file.getPath());
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        }finally {
            out.flush();
            out.close();
        }
        return file;
    }

    /**
     * Returns an input stream for the artifacts metadata (list of artifacts).
     * Will return null if the metadata file cannot be located.
     *
     * @param zipFile The zip file from which the metadata input stream will be
     * obtained.
     * @return The metadata input stream, or null if not found.
     * @throws IOException
     */
    private InputStream getMetadataInputStream(ZipFile zipFile)
            throws IOException {
        @SuppressWarnings("unchecked")
        Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipFile
                .entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Entries are matched on whether the name contains the file name, not on exact
            // equality. Any directory prefix or surrounding text matches, and the first match in
            // entry order wins.
            if (entry.getName().contains(METADATA_FILE_NAME)) {
                // The returned stream reads from the open ZipFile, so it must be consumed before
                // that ZipFile is closed.
                return zipFile.getInputStream(entry);
            }
        }
        return null;
    }

    /**
     * Read the stored artifacts zip file from disk and unpack the metadata.
     *
     * @param domainId id of the domain being processed.
     * @param diskFile the stored zip file.
     * @return The list of artifacts found in the zip file.
     * @throws InvalidArtifactZipException If the metadata does not have the
     * expected structure.
     * @throws InvalidRequestException If the metadata is not valid.
     * @throws InternalServerException If an error occurs parsing the metadata.
     * @throws IOException If there is a problem closing the zip file.
     */
    private List<Artifact> getArtifactsFromFile(DomainId domainId, File diskFile) throws InvalidArtifactZipException, InvalidRequestException, InternalServerException, IOException {
        ZipFile zipFile = null;
        InputStream in = null;
        try {
            // locate metadata in zip
            zipFile = new ZipFile(diskFile);
            in = getMetadataInputStream(zipFile);
        } catch (ZipException e) {
            logger.log(Level.WARNING,
                    "Error reading file :" + diskFile.getAbsolutePath(), e);
        } catch (IOException e) {
            logger.log(Level.WARNING,
                    "Error reading file :" + diskFile.getAbsolutePath(), e);
        }
        if (in == null) {
            if (zipFile != null) {
                // The zip is closed before throwing, because the finally block below is not
                // reached on this path.
                zipFile.close();
            }
            throw new InvalidArtifactZipException("The artifacts zip holds no " + METADATA_FILE_NAME);
        }
        try {
            // The zip is closed only after parsing, since the metadata stream depends on it.
            return parseArtifactsXml(domainId,in);
        } finally {
            if (zipFile != null){
                zipFile.close();
            }
        }

    }

    /**
     * Find the disk location where artifacts for the given domain will be
     * stored, and return that location as a file object. If the location does
     * not exist, it will be created.
     *
     * @param domainId The domain ID.
     * @return The File handle for the domain ID.
     */
    private File getDirectoryForDomainId(DomainId domainId) {

        // The folder is named by the decimal domain id, for example <repository>/42 for id 42. It
        // is created on first use, and a failed mkdirs is not detected here.
        final File domainFolder = new File(repositoryDirectory, Long.toString(domainId.id));
        if (!domainFolder.exists()) {
            domainFolder.mkdirs();
        }
        return domainFolder;
    }

    /**
     * Find the disk location where artifacts for the given domain will be
     * stored, and return that location as a file object. If the location does
     * not exist, it will be created.
     *
     * @param domain The domain.
     * @return The File handle for the domain.
     */
    private File getDirectoryForDomain(Domain domain) {
        final File domainFolder = new File(repositoryDirectory,Long.toString(domain.getId()));
        if (!domainFolder.exists()) {
            domainFolder.mkdirs();
        }
        return domainFolder;
    }

    @Override
    public void environmentAdded(Domain domain, Environment env) {
        // nothing to do
    }

    @Override
    public void environmentDeleted(Domain domain, Environment env) {
        // nothing to do
    }

    @Override
    public void domainAdded(Domain domain) {
        // pre create the directory on disk for this domain
        final File directoryOnDisk = getDirectoryForDomain(domain);
        // getDirectoryForDomain has already created the folder, so this second mkdirs only returns
        // false.
        directoryOnDisk.mkdirs();
    }

    @Override
    public void domainDeleted(Domain domain) {
    }

    /**
     * Parse the artifacts XML (metadata).
     *
     * @param domainId id of the domain being processed
     * @param in An input stream for the artifacts.xml metadata.
     * @return The list of artifact metadata objects.
     * @throws InvalidArtifactZipException If the artifacts document does not
     * have the expected root element or contains unrecognized elements.
     * @throws InternalServerException If an error occurs processing the XML.
     * @throws InvalidRequestException If the metadata is not valid.
     */
    private List<Artifact> parseArtifactsXml(DomainId domainId, InputStream in)
            throws InvalidArtifactZipException, InvalidRequestException,
            InternalServerException {
        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities or DTDs of the uploaded metadata
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        List<Artifact> artifacts = new ArrayList<Artifact>();

        Document doc = null;
        try {
            doc = saxBuilder.build(in);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "IO error while parsing artifacts", e);
            throw new InternalServerException(
                    "IO error while parsing artifacts");
        } catch (JDOMException e) {
            logger.log(Level.SEVERE, "JDOM error while parsing artifacts", e);
            throw new InternalServerException(
                    "JDOM error while parsing artifacts");
        }

        // Traverse the document. This could be a recursive method if the
        // document depth increases - but for now it is easier to keep it
        // explicit.
        if (!doc.getRootElement().getName().equals("artifacts")) {
            logger.severe("Artifact metadata contains an unrecognized root element");
            throw new InvalidArtifactZipException(
                    "Artifact metadata contains an unrecognized root element");
        }
        // getChildren returns element children only, so text and comments between artifacts are
        // ignored.
        List<Element> elArtifacts = doc.getRootElement().getChildren();

        for (Element elArtifact : elArtifacts) {
            // One unexpected element refuses the whole document, not just that entry.
            if (!elArtifact.getName().equals("artifact")) {
                logger.severe("Artifact metadata contains an unrecognized root element");
                throw new InvalidArtifactZipException(
                        "Artifact metadata contains an unrecognized element");
            }

            // parse artifact
            Artifact artifact = parseArtifactXml(elArtifact);
            // The domain is looked up for each artifact, and every parsed artifact is tagged with
            // the uploading domain's name and id.
            final Domain domain = domainService.getDomain(domainId);
            artifact.setDomain(domain.getName());
            artifact.setDomainId(domainId.id);
            artifacts.add(artifact);
        }
        return artifacts;
    }

    private Artifact parseArtifactXml(Element elArtifact) {
        Artifact artifact = new Artifact();
        artifact.setType(ArtifactType.lookupArtifactType(elArtifact.getAttributeValue("type")));
        artifact.setName(elArtifact.getAttributeValue("name"));
        artifact.setContentFile(elArtifact.getAttributeValue("contentFile"));
        artifact.setCreatedTimestamp(Long.valueOf(elArtifact.getAttributeValue("createdTimestamp")));
        artifact.setCreatedUser(elArtifact.getAttributeValue("createdUser"));
        artifact.setSourceEnvName(elArtifact.getAttributeValue("sourceEnvironment"));

        // ensure empty strings for missing documentation values
        Element elDoc = elArtifact.getChild("documentation");
        Element elShort = elDoc == null ? null : elDoc.getChild("shortDescription");
        String txt = elShort == null ? null : elShort.getAttributeValue("value");
        // A missing documentation element, child element or value attribute each yield "", so the
        // length checks never see null for these two fields.
        txt = txt == null ? "" : txt;
        artifact.setShortDescription(txt);

        Element elDesc = elDoc == null ? null : elDoc.getChild("description");
        txt = elDesc == null ? null : elDesc.getAttributeValue("value");
        txt = txt == null ? "" : txt;
        artifact.setDescription(txt);

        // get labels.
        String labelStr = "";
        String separator = ",";
        // Label values are joined with commas and the trailing separator is removed. For example,
        // values "x" and "y" give "x,y". A labels element with no children gives "".
        if(elArtifact.getChild("labels") !=null ){
            List<Element> elLabels = elArtifact.getChild("labels").getChildren();
            for (Element elLabel : elLabels) {
                labelStr += elLabel.getAttributeValue("value") + separator;
            }
            if (!labelStr.isEmpty()) {
                labelStr = labelStr.substring(0, labelStr.length()- separator.length());
            }
            artifact.setLabels(labelStr);
        }
        else{
            artifact.setLabels("");
        }

        return artifact;
    }

    @Override
    public DomainInUseResponse isDomainInUse(Domain domain) {
        // This service always answers that the domain is not in use, so its artifacts are not
        // reported as a use of the domain.
        return DomainNotInUseResponse.INSTANCE;
    }

    private byte[] inputStreamToByteArray(InputStream in) throws IOException {

        BufferedInputStream bin = new BufferedInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedOutputStream bout = new BufferedOutputStream(out);
        final int LENGTH = 1024;
        byte[] buffer = new byte[LENGTH];
        int bytes;

        try {
            while ((bytes = bin.read(buffer)) != -1) {
                bout.write(buffer, 0, bytes);
            }
            bout.flush();
            // Closing twice is harmless. The ByteArrayOutputStream is still readable after close,
            // so toByteArray below sees all written bytes. The input stream is left for the caller
            // to close.
            bout.close();
        } finally {
            bout.close();
        }
        return out.toByteArray();
    }

    /**
     * extract a unique set of labels from the supplied list of artifacts.
     *
     * @param artifacts The artifacts to extract labels from.
     * @return All of the labels from all of the supplied artifacts, with
     * duplicates removed.
     */
    private Set<String> extractLabels(List<Artifact> artifacts) {
        final Set<String> setLabels = new TreeSet<String>();
        for (final Artifact artifact : artifacts) {
            if (artifact.getLabels() == null) {
                continue;
            }

            // split by separators (new line, space, comma).
            final String labels[] = artifact.getLabels().split("[\\r\\n\\s,]");

            for (String label : labels) {
                if (!label.isEmpty()) {
                    setLabels.add(label);
                }
            }
        }
        return setLabels;
    }

    private JpaArtifact marshallArtifact(Artifact artifact) {
    	JpaArtifact jpaArtifact = new JpaArtifact();
    	jpaArtifact.setContentFile(artifact.getContentFile());
    	jpaArtifact.setDiskFile(artifact.getDiskFile());
    	jpaArtifact.setSizeOnDisk(artifact.getSizeOnDisk());
    	jpaArtifact.setCreatedTimestamp(artifact.getCreatedTimestamp());
    	jpaArtifact.setCreatedUser(artifact.getCreatedUser());
    	jpaArtifact.setDescription(artifact.getDescription());
    	jpaArtifact.setDomain(artifact.getDomain());
    	jpaArtifact.setDomainId(artifact.getDomainId());
    	jpaArtifact.setSourceEnvName(artifact.getSourceEnvName());
    	jpaArtifact.setId(artifact.getId());
    	jpaArtifact.setLabels(artifact.getLabels());
    	jpaArtifact.setName(artifact.getName());
        jpaArtifact.setShortDescription(artifact.getShortDescription());
        // A null type is stored as a null key rather than failing.
        if (artifact.getType()!=null){
            jpaArtifact.setType(artifact.getType().getKey());
        }
        else {
        	jpaArtifact.setType(null);
        }
        return jpaArtifact;
    }

    private List<JpaArtifact> marshallArtifacts(List<Artifact> artifacts) {
    	List<JpaArtifact> jpaArtifacts = new ArrayList<JpaArtifact>();
        for (final Artifact artifact : artifacts) {
        	JpaArtifact jpaArtifact = marshallArtifact(artifact);
        	jpaArtifacts.add(jpaArtifact);
        }
        return jpaArtifacts;
    }

    private Artifact unmarshallJpaArtifact(JpaArtifact jpaArtifact) {
    	Artifact artifact = new Artifact();

    	artifact.setContentFile(jpaArtifact.getContentFile());
    	artifact.setDiskFile(jpaArtifact.getDiskFile());
    	// Records lacking a size read as 0, and records lacking a timestamp read as 1000. Null
    	// labels and names read as "". The short description and description are passed through
    	// unchanged and may be null.
    	if (jpaArtifact.getSizeOnDisk()!=null){
        	artifact.setSizeOnDisk(jpaArtifact.getSizeOnDisk());
    	}
    	else {
        	artifact.setSizeOnDisk((long)0);
    	}
       	if (jpaArtifact.getCreatedTimestamp()!=null){
        	artifact.setCreatedTimestamp(jpaArtifact.getCreatedTimestamp());
    	}
    	else {
        	artifact.setCreatedTimestamp((long)1000);
    	}
    	artifact.setCreatedUser(jpaArtifact.getCreatedUser());
    	artifact.setDescription(jpaArtifact.getDescription());
    	artifact.setDomain(jpaArtifact.getDomain());
    	artifact.setDomainId(jpaArtifact.getDomainId());
    	artifact.setSourceEnvName(jpaArtifact.getSourceEnvName());
    	artifact.setId(jpaArtifact.getId());
    	if (jpaArtifact.getLabels()==null){
        	artifact.setLabels("");
    	}
    	else {
            artifact.setLabels(jpaArtifact.getLabels());
    	}
    	if (jpaArtifact.getName()==null){
            artifact.setName("");
    	}
    	else {
    		artifact.setName(jpaArtifact.getName());
    	}
        artifact.setShortDescription(jpaArtifact.getShortDescription());
        // The stored type key is mapped back through lookupArtifactType, the reverse of getKey in
        // marshallArtifact.
        artifact.setType(ArtifactType.lookupArtifactType(jpaArtifact.getType()));

        return artifact;
    }

    private List<Artifact> unmarshallJpaArtifacts(List<JpaArtifact> jpaArtifacts) {
    	List<Artifact> artifacts = new ArrayList<Artifact>();

        for (final JpaArtifact jpaArtifact : jpaArtifacts) {
        	Artifact artifact = unmarshallJpaArtifact(jpaArtifact);
        	artifacts.add(artifact);
        }
        return artifacts;
    }
}
