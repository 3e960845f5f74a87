/*
 * Stands in for org.eclipse.lyo.oslc4j.application.OslcResourceShapeResource of Lyo 1.x/2.x, which no registry serves
 * at a version that fits oslc4j-core 4.0.0: the JAX-RS resource that serves the resource shapes of the OSLC resource
 * classes under resourceShapes/{path}, built by oslc4j-core's ResourceShapeFactory.
 */
package org.eclipse.lyo.oslc4j.application;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.eclipse.lyo.oslc4j.core.exception.OslcCoreApplicationException;
import org.eclipse.lyo.oslc4j.core.model.OslcMediaType;
import org.eclipse.lyo.oslc4j.core.model.ResourceShape;
import org.eclipse.lyo.oslc4j.core.model.ResourceShapeFactory;

@Path(OslcResourceShapeResource.RESOURCE_SHAPES_PATH)
public class OslcResourceShapeResource {

	static final String RESOURCE_SHAPES_PATH = "resourceShapes";

	private final String resourceShapesPath;
	private final Map<String, Class<?>> resourceShapePathToResourceClassMap;

	/**
	 * @param resourceShapesPath the path of the resource shapes under the OSLC base URI
	 * @param resourceShapePathToResourceClassMap each shape's path under it, to the resource class it describes
	 * @throws OslcCoreApplicationException if a class's OSLC annotations don't make a shape
	 */
	public OslcResourceShapeResource(final String resourceShapesPath, final Map<String, Class<?>> resourceShapePathToResourceClassMap)
			throws OslcCoreApplicationException, URISyntaxException {
		this.resourceShapesPath = resourceShapesPath;
		this.resourceShapePathToResourceClassMap = new HashMap<>(resourceShapePathToResourceClassMap);
		for (final Map.Entry<String, Class<?>> entry : this.resourceShapePathToResourceClassMap.entrySet()) {
			ResourceShapeFactory.createResourceShape("http://localhost/", resourceShapesPath, entry.getKey(), entry.getValue());
		}
	}

	@GET
	@Path("{resourceShapePath}")
	@Produces({OslcMediaType.APPLICATION_RDF_XML, OslcMediaType.APPLICATION_XML, OslcMediaType.TEXT_XML, OslcMediaType.APPLICATION_JSON})
	public ResourceShape getResourceShape(@Context final UriInfo uriInfo, @PathParam("resourceShapePath") final String resourceShapePath)
			throws OslcCoreApplicationException, URISyntaxException {
		final Class<?> resourceClass = resourceShapePathToResourceClassMap.get(resourceShapePath);
		if (resourceClass == null) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		return ResourceShapeFactory.createResourceShape(uriInfo.getBaseUri().toString(), resourceShapesPath, resourceShapePath, resourceClass);
	}
}
