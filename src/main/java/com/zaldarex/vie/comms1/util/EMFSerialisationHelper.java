package com.zaldarex.vie.comms1.util;

import com.zaldarex.server.vie.server.model.vie1.Vie1Package;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.util.InvalidObjectException;
import com.zaldarex.vie.comms1.agent.AgentPackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * Writes objects of the comms models (agent messages, project metadata, dashboard scenarios) as XML, and reads them
 * back.
 */
public class EMFSerialisationHelper {
	/**
	 * Gives each throwaway resource a URI. Content travels through in-memory streams, so no file
	 * of this name is read or written.
	 */
	private static final URI RESOURCE_URI = URI.createURI("object.xml");

	public EMFSerialisationHelper() {
		// Using a package registers it under its namespace URI, which the XML names
		AgentPackage.eINSTANCE.eClass();
		DeploymentPackage.eINSTANCE.eClass();
		Vie1Package.eINSTANCE.eClass();
	}

	/**
	 * The XML of the object and its contents. The object stays where it is: a copy is written. References to objects
	 * outside it are left out.
	 */
	public String getXML(EObject object) {
		XMLResource resource = new XMLResourceImpl(RESOURCE_URI);
		// A resource's contents hold their objects by containment, so adding the original would
		// take it out of its current container or resource. That is why a copy is added.
		resource.getContents().add(EcoreUtil.copy(object));
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8");
		// Hrefs to objects that are in no resource are dropped rather than failing the save, which
		// is how references outside the object are left out.
		options.put(XMLResource.OPTION_PROCESS_DANGLING_HREF, XMLResource.OPTION_PROCESS_DANGLING_HREF_DISCARD);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			resource.save(out, options);
		} catch (IOException e) {
			throw new IllegalStateException("Unable to write " + object.eClass().getName() + " as XML", e);
		}
		// Decoded with the same UTF-8 that the encoding option declares.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * The object that the XML holds.
	 *
	 * @throws InvalidObjectException when the XML is not an object of a registered model
	 */
	public EObject getFromXML(String xml) throws InvalidObjectException {
		XMLResource resource = new XMLResourceImpl(RESOURCE_URI);
		try {
			// A null xml fails inside the try, and parsers can report bad input as runtime
			// exceptions as well as IOException. All of these become InvalidObjectException.
			resource.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
		} catch (IOException | RuntimeException e) {
			throw new InvalidObjectException("Unable to read an object from the XML", e);
		}
		if (resource.getContents().isEmpty()) {
			throw new InvalidObjectException("The XML holds no object", null);
		}
		// Only the first root is returned, and any further roots go with the discarded resource.
		EObject object = resource.getContents().get(0);
		// Detaches the object from the throwaway resource so a caller can add it to another one.
		resource.getContents().clear();
		return object;
	}
} // EMFSerialisationHelper
