/*
 * Static helpers that read statements off a Jena resource: collecting object resources filtered by
 * rdf:type, reading one literal or resource value of a property, and collecting object URIs.
 * Objects of the wrong node kind are skipped. The single-value helpers return null both when the
 * property is absent and when the value found has the wrong kind.
 */
package com.zaldarex.server.proxies.server.vocab;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.HashSet;
import java.util.Set;

public class ModelQueryUtils {
    public static Set<Resource> findObjectsOfType(Resource subject, Property predicate,
            String objectTypeUri) {
        // Jena resources compare equal by URI, so a model-free resource built from the type URI
        // can be matched against types read from any model.
        Resource typeFilter = ResourceFactory.createResource(objectTypeUri);
        Set<Resource> objects = new HashSet<>();

        StmtIterator statements = subject.listProperties(predicate);
        while (statements.hasNext()) {
            Statement statement = statements.next();

            RDFNode object = statement.getObject();
            // Literal objects cannot carry rdf:type statements, so they are passed over.
            if (!object.isResource()) {
                continue;
            }

            Resource objectResource = (Resource) object;
            StmtIterator typeStatements = objectResource.listProperties(RDF.type);
            while (typeStatements.hasNext()) {
                Statement typeStatement = typeStatements.next();
                Resource type = typeStatement.getResource();
                if (type.equals(typeFilter)) {
                    objects.add(objectResource);
                    // One matching type is enough to keep the object; breaking avoids scanning its
                    // other types, and the set drops repeats.
                    break;
                }
            }
        }

        return objects;
    }

    public static String getFirstLiteralValue(Resource subject, Property predicate) {
        // When the property has several values, getProperty returns any one of them, so first
        // means an arbitrary value, not a defined order.
        Statement statement = subject.getProperty(predicate);
        if (statement == null) {
            return null;
        }
        RDFNode object = statement.getObject();
        if (object.isLiteral()) {
            return object.asLiteral().getString();
        }
        return null;
    }

    public static Resource getFirstObjectResource(Resource subject, Property predicate) {
        Statement statement = subject.getProperty(predicate);
        if (statement == null) {
            return null;
        }
        RDFNode object = statement.getObject();
        if (object.isResource()) {
            return object.asResource();
        }
        return null;
    }

    public static Set<String> getObjectUris(Resource subject, Property predicate) {
        Set<String> uris = new HashSet<>();
        StmtIterator statements = subject.listProperties(predicate);
        while (statements.hasNext()) {
            Statement statement = statements.next();

            RDFNode object = statement.getObject();
            if (!object.isResource()) {
                continue;
            }

            Resource objectResource = (Resource) object;
            // A blank node is a resource with a null URI, so null can end up in the returned set.
            uris.add(objectResource.getURI());
        }
        return uris;
    }
}
