/*
 * Converts annotated OSLC resource objects to Jena statements and back, using reflection. Writing
 * starts at toRdf. It types the subject from the shape annotation, calls every public getter that
 * has a property definition, and passes each value to addValue. addValue flattens arrays and
 * collections, emits literals or resource nodes, and recurses into toRdf for nested objects.
 * Reading starts at fromRdf on a model, which picks a root subject and hands it to fromRdf on a
 * resource; that builds the object and sends each defined property's statements through valueOf
 * into the matching setter. A property round-trips only if it has a getX or isX getter and a setX
 * taking exactly the getter's return type.
 */
package com.zaldarex.server.oslc.server.rest.provider;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.lyo.oslc4j.core.annotation.OslcPropertyDefinition;
import org.eclipse.lyo.oslc4j.core.annotation.OslcRepresentation;
import org.eclipse.lyo.oslc4j.core.annotation.OslcResourceShape;
import org.eclipse.lyo.oslc4j.core.model.AbstractResource;
import org.eclipse.lyo.oslc4j.core.model.IExtendedResource;
import org.eclipse.lyo.oslc4j.core.model.InheritedMethodAnnotationHelper;
import org.eclipse.lyo.oslc4j.core.model.Link;
import org.eclipse.lyo.oslc4j.core.model.OslcConstants;
import org.eclipse.lyo.oslc4j.core.model.Representation;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

/**
 * Maps the OSLC resource classes (annotated with oslc4j-core's {@link OslcResourceShape} and {@link OslcPropertyDefinition})
 * to RDF statements in a Jena 2 model and back, for the OSLC providers of RDF/XML and JSON. A property's value is a
 * literal (strings, numbers, booleans, dates), a resource (URIs, links, resources that are only referenced) or a
 * nested resource with its own properties (blank unless it has a URI).
 */
public final class OslcRdfMapper {

	/**
	 * Prefixes that mark a no-argument method as a property getter; setter strips the same prefix
	 * to find the property name.
	 */
	private static final String GET = "get";
	private static final String IS = "is";

	private OslcRdfMapper() {
	}

	/**
	 * @return a model with the prefixes of the OSLC namespaces
	 */
	public static Model createModel() {
		final Model model = ModelFactory.createDefaultModel();
		model.setNsPrefixes(prefixes());
		return model;
	}

	/**
	 * Builds a new insertion-ordered map on each call, so changing the result affects no other
	 * model.
	 */
	public static Map<String, String> prefixes() {
		final Map<String, String> prefixes = new LinkedHashMap<>();
		prefixes.put(OslcConstants.RDF_NAMESPACE_PREFIX, OslcConstants.RDF_NAMESPACE);
		prefixes.put(OslcConstants.RDFS_NAMESPACE_PREFIX, OslcConstants.RDFS_NAMESPACE);
		prefixes.put(OslcConstants.DCTERMS_NAMESPACE_PREFIX, OslcConstants.DCTERMS_NAMESPACE);
		prefixes.put(OslcConstants.OSLC_CORE_NAMESPACE_PREFIX, OslcConstants.OSLC_CORE_NAMESPACE);
		prefixes.put("oslc_auto", "http://open-services.net/ns/auto#");
		prefixes.put("foaf", "http://xmlns.com/foaf/0.1/");
		return prefixes;
	}

	/**
	 * @return whether the type is an OSLC resource class
	 */
	public static boolean isResourceClass(final Class<?> type) {
		return type.getAnnotation(OslcResourceShape.class) != null;
	}

	/**
	 * Adds the statements of the resource, and of the resources nested in it, to the model.
	 * @return the resource's node
	 */
	public static Resource toRdf(final Model model, final Object resource) {
		// Anything without an about URI becomes a fresh blank node, while two resources with the
		// same URI share one node in the model.
		final URI about = resource instanceof AbstractResource ? ((AbstractResource) resource).getAbout() : null;
		final Resource subject = about == null ? model.createResource() : model.createResource(about.toString());
		final OslcResourceShape shape = resource.getClass().getAnnotation(OslcResourceShape.class);
		if (shape != null) {
			// One rdf:type statement per describes entry, so a shape describing two types yields
			// two statements.
			for (final String type : shape.describes()) {
				subject.addProperty(RDF.type, model.createResource(type));
			}
		}
		// getMethods includes inherited public methods in no defined order, so property order is
		// not fixed.
		for (final Method getter : resource.getClass().getMethods()) {
			final OslcPropertyDefinition definition = propertyDefinition(getter);
			if (definition != null) {
				final OslcRepresentation representation = InheritedMethodAnnotationHelper.getAnnotation(getter, OslcRepresentation.class);
				// Only an explicit Reference representation lets a nested resource be written as a
				// link to its URI; otherwise nested objects are written inline.
				final boolean reference = representation != null && representation.value() == Representation.Reference;
				addValue(model, subject, model.createProperty(definition.value()), invoke(getter, resource), reference);
			}
		}
		// Undeclared extended properties are written too, under namespace plus local part
		// (namespace ns# and local part title give ns#title), and are never treated as references.
		if (resource instanceof IExtendedResource) {
			for (final Map.Entry<QName, Object> extended : ((IExtendedResource) resource).getExtendedProperties().entrySet()) {
				final QName name = extended.getKey();
				addValue(model, subject, model.createProperty(name.getNamespaceURI() + name.getLocalPart()), extended.getValue(), false);
			}
		}
		return subject;
	}

	private static void addValue(final Model model, final Resource subject, final com.hp.hpl.jena.rdf.model.Property property,
			final Object value, final boolean reference) {
		if (value == null) {
			return;
		}
		// Each element adds its own statement with the same predicate; an empty array or
		// collection adds none, so reading leaves the property unset.
		if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				addValue(model, subject, property, Array.get(value, i), reference);
			}
		} else if (value instanceof Collection) {
			for (final Object item : (Collection<?>) value) {
				addValue(model, subject, property, item, reference);
			}
		} else if (value instanceof URI) {
			subject.addProperty(property, model.createResource(value.toString()));
		} else if (value instanceof Link) {
			subject.addProperty(property, model.createResource(((Link) value).getValue().toString()));
		} else if (value instanceof String) {
			// A plain literal without a datatype, which reads back as its lexical form.
			subject.addProperty(property, (String) value);
		} else if (value instanceof Date) {
			// Goes through a Calendar in the default time zone so that Jena makes an xsd:dateTime
			// typed literal.
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) value);
			subject.addProperty(property, model.createTypedLiteral(calendar));
		} else if (value instanceof Number || value instanceof Boolean) {
			// Jena picks the XSD datatype from the value's Java class.
			subject.addProperty(property, model.createTypedLiteral(value));
		} else if (reference && value instanceof AbstractResource && ((AbstractResource) value).getAbout() != null) {
			subject.addProperty(property, model.createResource(((AbstractResource) value).getAbout().toString()));
		} else {
			// The nested subject is blank unless the value has an about URI, and its statements
			// land in the same model.
			subject.addProperty(property, toRdf(model, value));
		}
	}

	/**
	 * @return the resource of the type in the model: the one typed as its shape describes, else the first one that no
	 *         other resource refers to; null if there is none
	 */
	public static <T> T fromRdf(final Model model, final Class<T> type) {
		// Two passes: first a subject typed as one of the shape's describes entries, in listed
		// order; only if there is none, the first subject that no statement points to.
		final OslcResourceShape shape = type.getAnnotation(OslcResourceShape.class);
		for (final String describes : shape.describes()) {
			final List<Resource> typed = model.listSubjectsWithProperty(RDF.type, model.createResource(describes)).toList();
			if (!typed.isEmpty()) {
				return fromRdf(typed.get(0), type);
			}
		}
		for (final Resource subject : model.listSubjects().toList()) {
			// Null subject and predicate match any statement whose object is this subject.
			if (!model.listStatements(null, null, subject).hasNext()) {
				return fromRdf(subject, type);
			}
		}
		// An empty model, or one where every subject is pointed to, yields null.
		return null;
	}

	/**
	 * @return the resource of the type made from the statements of the subject
	 */
	public static <T> T fromRdf(final Resource subject, final Class<T> type) {
		final T resource;
		try {
			// Needs a public no-argument constructor; if it is missing or fails, the result is an
			// IllegalArgumentException.
			resource = type.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot make a " + type.getName(), e);
		}
		if (resource instanceof AbstractResource && subject.isURIResource()) {
			((AbstractResource) resource).setAbout(URI.create(subject.getURI()));
		}
		for (final Method getter : type.getMethods()) {
			final OslcPropertyDefinition definition = propertyDefinition(getter);
			// Properties without a setter for the getter's exact return type are skipped, so
			// read-only properties are ignored on input.
			final Method setter = definition == null ? null : setter(type, getter);
			if (setter != null) {
				final List<Statement> statements = subject.listProperties(subject.getModel().createProperty(definition.value())).toList();
				// Absent properties keep the constructor's default instead of being set to null.
				if (!statements.isEmpty()) {
					invoke(setter, resource, valueOf(statements, getter.getReturnType()));
				}
			}
		}
		return resource;
	}

	/**
	 * Array properties take one element per statement, in Jena's listing order. Other types use
	 * only the first statement, so three titles on a String property set just one.
	 */
	private static Object valueOf(final List<Statement> statements, final Class<?> type) {
		if (type.isArray()) {
			final Object values = Array.newInstance(type.getComponentType(), statements.size());
			for (int i = 0; i < statements.size(); i++) {
				Array.set(values, i, valueOf(statements.get(i).getObject(), type.getComponentType()));
			}
			return values;
		}
		return valueOf(statements.get(0).getObject(), type);
	}

	/**
	 * Converts one node to the requested type, or to null when that pair is not handled.
	 */
	private static Object valueOf(final RDFNode node, final Class<?> type) {
		if (type == URI.class || type == Link.class) {
			// URI and Link accept a URI node or a literal holding URI text; a blank node gives
			// null.
			final String uri = node.isURIResource() ? node.asResource().getURI() : node.isLiteral() ? node.asLiteral().getLexicalForm() : null;
			try {
				return uri == null ? null : type == URI.class ? new URI(uri) : new Link(new URI(uri));
			} catch (URISyntaxException e) {
				// Malformed URI text fails the whole read.
				throw new IllegalArgumentException("Not a URI: " + uri, e);
			}
		}
		if (!node.isLiteral()) {
			// A non-literal node becomes a nested object only for an OSLC resource class;
			// otherwise it gives null.
			return isResourceClass(type) ? fromRdf(node.asResource(), type) : null;
		}
		final Literal literal = node.asLiteral();
		if (type == String.class) {
			// The lexical form is taken whatever the datatype, so a typed number reads back as its
			// text.
			return literal.getLexicalForm();
		} else if (type == Date.class) {
			// An xsd:dateTime literal is used as is. A literal of another type whose text is a
			// valid dateTime is parsed. Anything else gives null.
			final Object value = literal.getValue() instanceof XSDDateTime || !XSDDatatype.XSDdateTime.isValid(literal.getLexicalForm())
					? literal.getValue() : XSDDatatype.XSDdateTime.parse(literal.getLexicalForm());
			return value instanceof XSDDateTime ? ((XSDDateTime) value).asCalendar().getTime() : null;
		} else if (type == Boolean.class || type == boolean.class) {
			// Only the text true, in any case, gives true; 1 gives false.
			return Boolean.valueOf(literal.getLexicalForm());
		} else if (type == Integer.class || type == int.class) {
			// Text that is not an in-range decimal integer, such as 3.0, throws
			// NumberFormatException and fails the read.
			return Integer.valueOf(literal.getLexicalForm());
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(literal.getLexicalForm());
		}
		// Other literal types, Double for example, yield null.
		return null;
	}

	private static OslcPropertyDefinition propertyDefinition(final Method method) {
		final String name = method.getName();
		// The prefix test is on text alone: getTitle, isDone or even issuer qualify, but a method
		// named just get does not.
		final boolean getter = method.getParameterTypes().length == 0
				&& (name.startsWith(GET) && name.length() > GET.length() || name.startsWith(IS) && name.length() > IS.length());
		return getter ? InheritedMethodAnnotationHelper.getAnnotation(method, OslcPropertyDefinition.class) : null;
	}

	private static Method setter(final Class<?> type, final Method getter) {
		final String name = getter.getName();
		// getTitle and isTitle both lead to setTitle.
		final String property = name.startsWith(GET) ? name.substring(GET.length()) : name.substring(IS.length());
		try {
			// getMethod needs the exact parameter type, so a setter taking a supertype or a
			// boxed/primitive variant is not found.
			return type.getMethod("set" + property, getter.getReturnType());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private static Object invoke(final Method method, final Object target, final Object... arguments) {
		try {
			return method.invoke(target, arguments);
		} catch (IllegalAccessException | InvocationTargetException e) {
			// An exception thrown by the called method arrives as this exception's cause's cause.
			throw new IllegalStateException("Cannot call " + method, e);
		}
	}

	/**
	 * @return whether a provider writes the type: an OSLC resource class, or an array of one
	 */
	static boolean isWriteable(final Class<?> type) {
		// An array of resource objects counts, so one document can hold several resources; a
		// Collection type does not.
		return isResourceClass(type.isArray() ? type.getComponentType() : type);
	}

	/**
	 * @return the resources of an array, or the one resource
	 */
	static List<Object> resources(final Object entity) {
		// Array elements are copied in order, nulls included; any other entity, even a Collection,
		// becomes a one-element list.
		final List<Object> resources = new ArrayList<>();
		if (entity.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(entity); i++) {
				resources.add(Array.get(entity, i));
			}
		} else {
			resources.add(entity);
		}
		return resources;
	}
}
