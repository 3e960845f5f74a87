package com.talnoro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * This class contains useful static methods to run file operations.
 */
public class FileUtilities {
    
    /**
     * Gets an input stream for the URL specified, or null if the URL is null or cannot be opened.
     */
    public static InputStream getInputStream(URL url) {
        try {
            // A null URL yields null without logging.
            if (url == null) return null;
            return url.openStream();
        } catch (FileNotFoundException e) {
            // A missing resource is logged by its message only, with no stack trace.
            Logger.getLogger(FileUtilities.class.getName()).log(Level.INFO,e.toString() );
            return null;
        } catch (IOException e) {
            Logger.getLogger(FileUtilities.class.getName()).log(Level.INFO, null, e);
            return null;
        } 
    }
    

    /**
     * Invokes {@link File#getCanonicalFile()} on the given path.
     * 
     * @param file
     *            the file path
     * @return the canonical form of the abstract pathname of the given path
     * @throws IOException
     */
    private static File X_asFile(String file) throws IOException {
        // A relative path resolves against the working directory, and canonicalising may throw
        // IOException.
        return new File(file).getCanonicalFile();
    }
    
    /**
     * Invokes {@link File#getCanonicalFile()}
     * 
     * @param uri
     *            the file URI
     * @return the canonical form of the abstract pathname of the given uri, or null if the uri has no path.
     * @throws IOException
     * @throws URISyntaxException
     */
    public static File asFile(URI uri) throws IOException, URISyntaxException {
        // Opaque URIs such as mailto: have no path, so they produce null instead of a file.
        String path = uri.getPath();
        return path == null ? null : X_asFile(path);
    }
    
    /**
     * A set of each of the characters reserved by Windows that may reside within the file or directory
     * name without the file/directory splitting, joining or creating again.
     */
    private static final Map<String, String> s_reservedChars = new HashMap<String, String>();
    
    /**
     * A set characters reserved by Windows that may never exist at the end of a file or directory
     */
    private static final Map<String, String> s_reservedEndChars = new HashMap<String, String>();
    
    /**
     * The currently reserved characters by Windows, separated by spaces.
     */
    public static final String RESERVED_CHARACTERS_STRING;
    
    static {
        // Every key is a single character, which lets X_escapseFileName look each character up on
        // its own. Values are '%' plus the character's hex code.
        s_reservedChars.put("\\", "%5C");
        s_reservedChars.put("/", "%2F");
        s_reservedChars.put(":", "%3A");
        s_reservedChars.put("*", "%2A");
        s_reservedChars.put("?", "%3F");
        s_reservedChars.put("\"", "%22");
        s_reservedChars.put("<", "%3C");
        s_reservedChars.put(">", "%3E");
        s_reservedChars.put("|", "%7C");
        
        // A dot is escaped only when it ends the name. Elsewhere it is left alone.
        s_reservedEndChars.put(".", "%2E");
        
        StringBuilder sb = new StringBuilder();
        // HashMap iteration order is unspecified, so the order of characters in
        // RESERVED_CHARACTERS_STRING is too.
        for (String c: s_reservedChars.keySet()) {
            sb.append(c).append(' ');
        }
        RESERVED_CHARACTERS_STRING=sb.toString().trim();
    }

    /**
     * Gets a file name with the extension part trimmed.
     *
     * @param filename the file name to trim
     * @return a file name with the extension trimmed or the original filename.
     */
    public static String trimExtension(String filename) {
        if (filename != null) {
            int index = filename.lastIndexOf('.');
            // Requiring index > 0 keeps a leading-dot name whole: ".profile" stays ".profile" and
            // "a.b.c" becomes "a.b". Directory separators are not considered.
            if (index > 0) {
                return filename.substring(0, index);
            }
        }
        return filename;
    }
    
    /**
     * Gets the extension part of a file name.
     * @param file the file to retrieve the extension for
     * @return a string without the '.' indicating the case-sensitive extension of the file name.
     * Does not return null
     */
    public static String getExtension(File file) {
        // A null file throws NullPointerException.
        return getExtension(file.getName());
    }

    /**
     * Gets the extension part of a filename (without the slashes)
     * @param filename
     * @return a string without the '.' indicating the case-sensitive extension of the file name.
     * doesn't return null
     */
    public static String getExtension(String filename) {
        if(filename == null) {
            return "";
        } else {
            filename = filename.trim();
        }

        // The backslash is searched only when the name has no forward slash.
        int slashIndex = filename.lastIndexOf('/');
        if(slashIndex == -1) {
            slashIndex = filename.lastIndexOf('\\');
        }

        int index = filename.lastIndexOf('.');
        // A dot inside the directory part does not count: "dir.v1/readme" gives "". Unlike
        // trimExtension, ".profile" gives "profile", and "a.tar.gz" gives "gz".
        if (index == -1 || index <= slashIndex) {
            return "";
        } else if (filename.compareTo(".") == 0) {
            return "";
        } else {
            return filename.substring(index + 1, filename.length());
        }
    }

    /**
     * Gets the base name of a file from a filename.
     *
     * @param filename  the file name to search.
     * @param separator The char used to indicate preceding directories (i.e. '/' for UNIX, '\\' for windows... &c.).
     * @return a file name with the preceding directories trimmed.
     */
    public static String getFilenameWithoutExtension(String filename, String separator) {
        // The directory is stripped first, so dots in directory names cannot be mistaken for the
        // extension.
        return trimExtension(getFilename(filename, separator));
    }

    /**
     * Gets the base name of a file from a filename.
     *
     * @param filename  the file name to search.
     * @param separator The char used to indicate preceding directories (i.e. '/' for UNIX, '\\' for windows... &c.).
     * @return a file name with the preceding directories trimmed or the original filename.
     */
    public static String getFilename(String filename, String separator) {
        // Example: "/a/b.txt" with "/" gives "b.txt". A null filename throws NullPointerException.
        int index = filename.lastIndexOf(separator);
        if (index != -1) {
            filename = filename.substring(index + 1, filename.length());
        }
        return filename;
    }

    /**
     * Copies the data from one input stream to the given output stream.
     * This method will close both streams after the copy completes (regardless whether successful or not).
     *
     * @param source       The stream to read data from
     * @param destination  The stream to write data to
     *
     * @return True if successful, otherwise false.
     */
    public static boolean copy(InputStream source, OutputStream destination) {
        try {
            int i;
            // Copies one byte per read and write call.
            while ((i = source.read()) != -1) {
                destination.write(i);
            }
            return true;
        } catch (IOException ioe) {
            // I/O failures are reported only as false. Bytes already written stay in the
            // destination.
            return false;
        } finally {
            // Both streams are closed on every path, and errors while closing are ignored.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ioe) {
                }
            }
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Convenience method to test if the specified file is writable.
     *
     * @param file The file to check
     * @return True if it is writable, otherwise false.
     */
    public static boolean isWritable(File file) {
        return file.canWrite();
    }

    /**
     * Sets the writable status of the file
     * @param file the file whose writable status is changed
     * @param writable true if the file shall be writable
     * @return whether setting the writable status was successful
     */
    public static boolean setWritable(File file, boolean writable) {
        return file.setWritable(writable);
    }

    /**
     * Copies a given file to another one.
     * @param originalFile the file to be copied.
     * @param copyFile the new created file as a copy of originalFile.
     * @param append if the data shall be appended to an existing file instead of overwriting it.
     * @return the new created file as a copy of originalFile.
     * @throws FileNotFoundException if the original file not exists.
     * @throws IOException if an I/O error occur while writing to the copied file.
     */
    public static File copyFile(File originalFile, File copyFile, boolean append) throws FileNotFoundException,
            IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(originalFile);
        } catch (FileNotFoundException fnfe) {
            // Rethrown before any output is opened, so there is nothing to close yet.
            throw fnfe;
        }
        try {
            try {
                os = new FileOutputStream(copyFile.getAbsolutePath(), append);
            } catch (FileNotFoundException fnfe) { // destination folder structure not exists
                // On the first failure, the missing parent directories are created and the open is
                // retried once. A second failure propagates, and the outer finally still closes
                // the input.
                File parentDirectory = copyFile.getParentFile();
                if (parentDirectory != null) {
                    parentDirectory.mkdirs();
                }
                os = new FileOutputStream(copyFile.getAbsolutePath(), append);
            }
            try {
                byte[] buf = new byte[4096];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            } finally {
                // Output is closed before input. If the write loop throws, the output is still
                // closed.
                os.close();
            }
        } finally {
            is.close();
        }
        return copyFile;
    }

    /**
     * Calculate the sum of the the file sizes in KB for each given file.
     * @param files all files for the size calculation.
     * @return the sum of the all file sizes in KB
     */
    public static int calculateKiloBytes(File[] files) {
        if (files == null || files.length == 0)
            return 0;
        // The sum is truncated only after all sizes are added. 1500 + 600 bytes gives 2100 / 1024
        // = 2 KB. Missing files count as 0, and a null element throws.
        double totalSize = 0;
        for (int fileCount = 0; fileCount < files.length; fileCount++) {
            totalSize += files[fileCount].length();
        }
        return (int) (totalSize / 1024);
    }

    /**
     * Converts a connector name to a valid filename.
     *
     * @param filename the name of the connector we need to produce a valid jar filename.
     * @return a valid name compliant with windows file naming limitations.
     */
    public static String produceValidFilename(String filename) {
        return produceValidFilename(filename, false);
    }
    
    /**
     * Converts a connector name to a valid filename.
     *
     * @param filename the name of the connector we need to produce a valid jar filename.
     * @param removeDots - remove the dots
     * @return a valid name compliant with windows file naming limitations.
     */
    public static String produceValidFilename(String filename, boolean removeDots) {
        if (filename == null) return null;
        // Dots are replaced first. With removeDots, "a.b:c" becomes "a_b_c".
        if (removeDots) filename = filename.replace(".", "_");
        // The class holds the same nine characters as s_reservedChars. Each becomes "_", so the
        // original name cannot be recovered.
        return filename.replaceAll("[/:\\\\*\\?\"<>|]", "_");
        
    }
    
    /**
     * Escapes any character reserved by Windows that appears within the file name 
     * source. 
     * 
     * @param fileNameToEscape The filename to escape.
     * @param hardCodedReplacement The replacement for each reserved character, or null to use the escaped form.
     */
    public static String escapeFileName(final String fileNameToEscape, String hardCodedReplacement) {
        return X_escapseFileName(fileNameToEscape, hardCodedReplacement);
    }
    
    /**
     * Escapes any character reserved by Windows that appears within the file name 
     * source. 
     * 
     * @param fileNameToEscape The filename to escape.
     */
    public static String escapeFileName(final String fileNameToEscape) {
        return X_escapseFileName(fileNameToEscape, null);
    }
    
    /**
     * Escapes any character reserved by Windows that appears within the file name 
     * source. 
     * 
     * @param fileNameToEscape The filename to escape.
     * @param hardCodedReplacement The new hard coded value.  Specify null if the original values are to be retained.
     */
    private static String X_escapseFileName(final String fileNameToEscape, String hardCodedReplacement) {
        // Null and "" are returned as given. This also keeps charAt(lastIndex) below from seeing
        // an index of -1.
        if (StringUtils.isEmpty(fileNameToEscape)) {
            return fileNameToEscape;
        }
        
        StringBuilder sb = new StringBuilder(fileNameToEscape.length() * 2);
        for (char c: fileNameToEscape.toCharArray()) {
            String cChar = Character.toString(c);
            // hardCodedReplacement replaces only the nine reserved characters, never the trailing
            // dot.
            if (s_reservedChars.containsKey(cChar)) {
                if (hardCodedReplacement == null) {
                    sb.append(s_reservedChars.get(cChar));
                } else {
                    sb.append(hardCodedReplacement);
                }
            } else {
                sb.append(cChar);
            }
        }
        
        //check the last characters for anything prohibited here
        int lastIndex = sb.length() - 1;
        // Only the final character is checked, after replacement. "a." becomes "a%2E" and "a.."
        // becomes "a.%2E". A hard-coded replacement ending in '.' is escaped as well.
        String lastChar = Character.toString(sb.charAt(lastIndex));
        if (s_reservedEndChars.containsKey(lastChar)) {
            sb.replace(lastIndex, lastIndex + 1, s_reservedEndChars.get(lastChar));
        }
        
        return sb.toString();
        
    }
    
    /**
     * Unescape any character escaped by the 
     * <code>escapeFileName</code> method. 
     * This is the inverse operation. 
     */
    public static String unescapeFileName(String fileNameToUnescape) {
        for (Map.Entry<String, String> entry : s_reservedChars.entrySet()) {
            // Every occurrence is replaced, and matching is case-sensitive, so "%3a" is left as it
            // is.
            fileNameToUnescape = StringUtils.replace(fileNameToUnescape, entry.getValue(), entry.getKey());
        }
        
        for (Map.Entry<String, String> entry : s_reservedEndChars.entrySet()) {
            // Only a trailing "%2E" is restored, which matches the only place escaping puts one.
            if (fileNameToUnescape.endsWith(entry.getValue())) {
                fileNameToUnescape = fileNameToUnescape.substring(0, fileNameToUnescape.length() - entry.getValue().length()) + entry.getKey();
                break;
            }
        }
        return fileNameToUnescape;
    }
    
    public static boolean isValidFileName(String filename) {
        // By default any dot makes the name invalid.
        return isValidFileName(filename, true);
    }
    
    public static boolean isValidFileName(String filename, boolean dotsAreInvalid) {
        // A null filename throws. When dots are allowed, a trailing dot is accepted.
        for (String character : s_reservedChars.keySet()) {
            if (filename.indexOf(character) != -1) {
                return false;
            }
        }
        
        if (dotsAreInvalid && filename.contains(".")) {
            return false;
        }
        return true;
    }
    
    public static File createFromPath(File base, String... path) {
        File ret = base;
        for (String part : path) {
            // Empty parts are skipped. A null base makes the first part a path of its own, and a
            // null part throws.
            if (!part.equals("")) {
                ret = new File(ret, part);
            }
        }
        return ret;
    }
    
    public static void deleteDirectoryAndContents(File targetDirectory) {
        // A missing target returns silently.
        if (!targetDirectory.exists()) {
            return;
        }

        // listFiles gives null for a plain file or on an I/O error. The target itself is still
        // deleted.
        File[] files = targetDirectory.listFiles();
        if (files != null) {
            for (final File file : files) {
                // isDirectory follows symbolic links, so the contents of a linked directory are
                // deleted too. Every delete result is ignored.
                if (file.isDirectory()) {
                    deleteDirectoryAndContents(file);
                } else {
                    file.delete();
                }
            }
        }

        targetDirectory.delete();
    }
    
    /**
     * Utility method to ensure that a <code>File</code> has a valid path that can be opened.
     * 
     * @param file The file to check.
     * @throws IOException Thrown if the file provided cannot be opened for writing.
     */
    public static void assertCanOpenOutputStream(File file) throws IOException {
        (new FileOutputStream(file, true)).close();
    }
}
