/*
 * Looks up classpath resources relative to this class, returning a URL or null.
 */
package res;

import java.net.URL;

public class ResourceLoader {
    
    public static URL getResource(String name) {
        return ResourceLoader.class.getResource(name);
    }
}
