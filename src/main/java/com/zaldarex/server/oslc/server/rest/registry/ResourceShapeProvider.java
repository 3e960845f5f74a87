package com.zaldarex.server.oslc.server.rest.registry;

import java.util.Map;

/**
 * A JAX-RS resource whose OSLC resource classes get resource shapes (see {@link com.zaldarex.server.oslc.server.Registrar}).
 */
public interface ResourceShapeProvider {

    /**
     * @return each shape's path under resourceShapes, to the resource class it describes
     */
    Map<String, Class<?>> getResourceShapePathToResourceClassMap();
}
