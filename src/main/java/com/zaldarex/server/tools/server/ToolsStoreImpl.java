/*
 * Scans a tools directory for zip archives. For each archive it keeps the details read from its
 * tool*.json entries, keyed by locale, plus an id derived from the archive's path. init must run
 * first, because it fills both tools and toolIds and nothing else adds to them. Before init,
 * getTools returns an empty list and every download lookup yields null. getTools picks one details
 * entry per archive for the caller's locale. getToolAsInputStream opens an archive only when its
 * id was recorded during the scan.
 */
package com.zaldarex.server.tools.server;

import com.zaldarex.server.container.server.util.LocaleResolver;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.tools.shared.datamodel.ToolDetails;
import com.zaldarex.server.tools.shared.datamodel.ToolId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ToolsStoreImpl implements ToolsStore {

    private static final Logger logger = Logger.getLogger(ToolsStoreImpl.class.getName());

    /**
     * Matches whole entry names such as tool.json, tool_fr.json or tool_fr_CA.json, with group 1
     * as the language and group 2 as the country. The lookbehinds let a group be non-empty only
     * right after an underscore. So tool_fr_CA.json gives fr and CA, tool_fr.json gives fr and an
     * empty country, and tool.json leaves both groups empty.
     */
    private static Pattern LOCALE_PATTERN = Pattern.compile("tool_?((?<=_)[a-zA-Z]+|)_?((?<=_)[a-zA-Z]+|)\\.json");

    private static JsonFactory JSON_FACTORY = new JsonFactory()
        .enable(JsonParser.Feature.ALLOW_COMMENTS);

    private final File toolsDir;

    /**
     * Holds the ids of archives found by init; the download check consults this list, so only
     * scanned archives can be opened.
     */
    private final List<ToolId> toolIds = new ArrayList<>();

    /**
     * Holds one locale-to-details map per archive; init replaces the whole list.
     */
    private List<Map<Locale, ToolDetails>> tools = new ArrayList<Map<Locale, ToolDetails>>();

    public ToolsStoreImpl(final File installationDir, String toolsPath) {
        this.toolsDir = resolve(installationDir, toolsPath);
        logger.info("toolsDir: " + toolsDir.toString());
    }

    /**
     * An absolute toolsPath is used as is; a relative one is taken below the installation
     * directory.
     */
    private static File resolve(File installationDir, String toolsPath) {
        File toolsPathFile = new File(toolsPath);
        if (toolsPathFile.isAbsolute()) {
            return toolsPathFile;
        }
        return new File(installationDir, toolsPath);
    }

    public void init() {
        if (toolsDir.isDirectory()) {
            Collection<File> zips = FileUtils.listFiles(toolsDir, new String[]{"zip"}, true);

            this.tools = CollectionUtils.transform(zips, new Function<File, Map<Locale, ToolDetails>>() {
                @Override
                public Map<Locale, ToolDetails> apply(File zip) {
                    ToolId toolId = getToolId(zip);
                    // Recording the id here is what makes the archive downloadable later.
                    toolIds.add(toolId);
                    return getToolDetailsFromZip(toolId, zip);
                }
            }, new ArrayList<Map<Locale, ToolDetails>>());
        } else {
            logger.severe("Cannot find tools directory: " + toolsDir);
        }
    }

    @Override
    public List<ToolDetails> getTools(final Locale locale) {
        return CollectionUtils.transform(tools, new Function<Map<Locale, ToolDetails>, ToolDetails>() {
            @Override
            public ToolDetails apply(Map<Locale, ToolDetails> map) {
                // LocaleResolver chooses one details entry per archive for the requested locale.
                return LocaleResolver.resolveLocale(map, locale);
            }
        });
    }

    private Map<Locale, ToolDetails> getToolDetailsFromZip(ToolId id, File zip) {
        Map<Locale, ToolDetails> toolDetailsMap = new HashMap<Locale, ToolDetails>();
        ZipFile zipFile = null;
        logger.log(Level.FINEST, "Getting details for tool " + id);
        try {
            zipFile = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();

                    Matcher matcher = LOCALE_PATTERN.matcher(fileName);
                    // matches() needs the whole entry name to fit, so json files inside folders of
                    // the archive are ignored.
                    if (matcher.matches()) {
                        String country = matcher.group(2);
                        String language = matcher.group(1);
                        // For tool.json both parts are empty, which gives the root locale.
                        Locale locale = new Locale(language, country);

                        ToolDetails toolDetails = readToolDetailsFile(id, zipFile, entry);
                        // Files that failed to parse or had no name are skipped.
                        if (toolDetails != null) {
                            toolDetailsMap.put(locale, toolDetails);
                        }
                    }
                }
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Cannot get tool details from zip", e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        // An archive with no usable details file is still listed, under the root locale, with its
        // zip file name as the name and an empty version and description.
        if (toolDetailsMap.isEmpty()) {
            toolDetailsMap.put(Locale.ROOT, new ToolDetails(id, zip.getName(), "", ""));
        }
        return toolDetailsMap;
    }

    private ToolId getToolId(File zip) {
        return new ToolId(getRelativePath(toolsDir, zip));
    }

    private ToolDetails readToolDetailsFile(ToolId id, ZipFile zipFile, ZipEntry entry) {
        InputStream in = null;
        JsonParser parser = null;
        String name = null;
        String version = "";
        String description = "";
        try {
            in = zipFile.getInputStream(entry);
            // Strips a leading UTF-8 byte order mark so the parser sees the opening brace first.
            BOMInputStream bomIn = new BOMInputStream(in, ByteOrderMark.UTF_8);
            InputStreamReader reader = new InputStreamReader(bomIn, StandardCharsets.UTF_8);

            parser = JSON_FACTORY.createJsonParser(reader);
            // The first token is the opening of the object; the second is the first field name, or
            // the closing token when the object is empty.
            JsonToken token = parser.nextToken();
            token = parser.nextToken();
            while (token != null && token != JsonToken.END_OBJECT) {
                // Each pass reads a field name, steps onto its value, keeps the value if the field
                // is name, version or description, then steps to the next name.
                String fieldname = parser.getCurrentName();
                token = parser.nextToken();
                if ("name".equals(fieldname)) {
                    name = parser.getText();
                } else if ("version".equals(fieldname)) {
                    version = parser.getText();
                } else if ("description".equals(fieldname)) {
                    description = parser.getText();
                }
                token = parser.nextToken();
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Cannot get tool details from zip entry: " + entry.getName(), e);
            return null;
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // A file without a name field counts as having no details at all.
        return name == null ? null : new ToolDetails(id, name, version, description);
    }

    private static String getRelativePath(File parentDir, File file) {
        try {

            // Canonical paths make the id independent of how toolsDir was written, and backslashes
            // become slashes, so sub\a.zip becomes sub/a.zip.
            return Paths.get(parentDir.getCanonicalPath()).relativize(Paths.get(file.getCanonicalPath()))
                .toString().replace('\\', '/');

        } catch (IOException e) {
            logger.log(Level.SEVERE, "Cannot get id for tool", e);
            // Falls back to the full file path as the id.
            return file.toString();
        }
    }

    @Override
    public InputStream getToolAsInputStream(ToolId toolId) throws FileNotFoundException {
        // An id not found during init yields null rather than an exception.
        if (toolIds.contains(toolId)) {
            // The relative id resolves back to the archive under toolsDir.
            return new FileInputStream(new File(toolsDir, toolId.id));
        }
        return null;
    }

}
