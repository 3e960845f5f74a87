package com.zaldarex.server.oslc.server;

import com.zaldarex.server.oslc.server.rest.registry.ResourceShapeProvider;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.wink.common.internal.registry.ProvidersRegistry;
import org.apache.wink.server.internal.application.ApplicationProcessor;
import org.apache.wink.server.internal.registry.ResourceRegistry;
import org.eclipse.lyo.oslc4j.application.OslcResourceShapeResource;
import org.eclipse.lyo.oslc4j.core.exception.OslcCoreApplicationException;

/*
 * Extend registrar to inject stub and scenario resource shapes
 */
@SuppressWarnings("deprecation")
public class Registrar extends org.apache.wink.spring.Registrar {

    @Override
    public void register(ResourceRegistry resourceRegistry, ProvidersRegistry providersRegistry) {

        final Set<Object> instances = getInstances();

        // Additions are gathered here and merged after the loop, since changing instances while
        // iterating over it would break the iteration.
        final Set<Object> toAdd = new HashSet<>();

        /*
         * Get the resource shapes providers and build the resource shape path to resource class map and then
         * add a dynamic ResourceShapeResource that uses the constructed map
         */

        final Map<String, Class<?>> resourceShapePathToResourceClassMap = new HashMap<>();

        for (final Object instance : instances) {

            if (instance instanceof ResourceShapeProvider) {

                // If more than one provider gives the same path, the class from the provider
                // visited last wins.
                resourceShapePathToResourceClassMap.putAll(((ResourceShapeProvider)instance).getResourceShapePathToResourceClassMap());
            }
        }

        /*
         * Now create a OslcResourceShapeResource for all those resource shapes.
         */

        if (!resourceShapePathToResourceClassMap.isEmpty()) {

            try {

                // One resource serves every collected shape under the resourceShapes path.
                final OslcResourceShapeResource oslcResourceShapeResource = new OslcResourceShapeResource("resourceShapes", resourceShapePathToResourceClassMap);

                toAdd.add(oslcResourceShapeResource);
            }
            catch (OslcCoreApplicationException e) {
                // On either failure the shape resource is left out and registration still goes on.
                e.printStackTrace();
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        instances.addAll(toAdd);

        // Runs after addAll so the processor also registers the added shape resource.
        new ApplicationProcessor(this, resourceRegistry, providersRegistry, false).process();
    }


}
