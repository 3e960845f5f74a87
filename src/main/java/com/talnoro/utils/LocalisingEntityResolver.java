package com.talnoro.utils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This provides an {@link EntityResolver} implementation that applies a specific locale to the requested entity.
 *
 */
public final class LocalisingEntityResolver implements EntityResolver {
    private final String locale;

    public LocalisingEntityResolver(Locale locale) {
        // Stored in Locale.toString form, for example "en_GB" or "en". A null locale throws here.
        this.locale = locale.toString();
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        // Returning null lets the parser resolve systemId itself.
        String localised = localise(systemId);
        if (localised != null) {
            return new InputSource(localised);
        }
        return null;
    }
    
    /**
     * Provides the location of a resource given its systemId and the locale to
     * which this resolver has been constructed.
     * 
     * @param systemId
     *            The system identifier that would normally be provided to the
     *            entity resolver. 
     * @return The systemId of an existing resource that provides localised
     *         context, or null if no such resource exists.
     */
    public String localise(String systemId) {
        try {
            // A systemId that is not a valid URI is logged, and localise then returns null.
            ExistenceTest exists = ExistenceTest.from(systemId);
    
            String baseName = FileUtilities.trimExtension(systemId);
            String extension = FileUtilities.getExtension(systemId);
            
            // With locale en_GB, "file:/x/msgs.xml" becomes "file:/x/msgs_en_GB.xml". With no
            // extension, the name ends in "_en_GB.".
            String localName = baseName + "_" + locale + "." + extension;
            
            /* match base resource with exact locale */
            if ( exists.apply(localName) ) {
                return localName;
            /* next match base resource with just language */
            } else if ( locale.contains("_") ) {
                // Falls back to the language alone: "en_GB" becomes "en".
                localName = baseName + "_" + locale.split("_")[0] + "." + extension;
                if (exists.apply(localName) ) {
                    return localName;
                }
            }
            
            /* no localised resource available, return base resource */
            if (exists.apply(systemId)) {
                // The base resource is returned only if it can be found. For schemes other than
                // file and jar, localise always returns null.
                return systemId;
            }
        } catch (URISyntaxException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, e);
        }
        
        /* for some reason we found no resource */
        return null;
    }
    
    enum ExistenceTest {
        FILE {
            @Override
            boolean apply(String resource) {
                try {
                    // Only URISyntaxException is caught. File(URI) throws IllegalArgumentException
                    // for a file URI with an authority, query or fragment.
                    return new File(new URI(resource)).exists();
                } catch (URISyntaxException e) {
                    return false;
                }
            }
        },
        JAR {
            @Override
            boolean apply(String resource) {
                // In "jar:file:/a.jar!/d/x.xml" the entry "/d/x.xml" is looked up on this class's
                // class loader, not in the named archive. Exactly one '!' is required.
                String[] paths = resource.split("!");
                return paths.length==2 && LocalisingEntityResolver.class.getResource(paths[1]) != null;
            }
        },
        DEFAULT{
            @Override
            boolean apply(String resource) {
                return false;
            }
        };
        
        abstract boolean apply(String resource);
        
        static ExistenceTest from(String systemId) throws URISyntaxException {
            String scheme = new URI(systemId).getScheme();
            // The constant names are matched case-insensitively against the scheme, so "file" and
            // "JAR" both match.
            if (FILE.toString().equalsIgnoreCase(scheme)) {
                return FILE;
            } else if  (JAR.toString().equalsIgnoreCase(scheme)) {
                return JAR;
            }
            // any other identifier (e.g. an http: uri) is not checked locally and is treated as not existing
            return DEFAULT;
        }
    }
}
