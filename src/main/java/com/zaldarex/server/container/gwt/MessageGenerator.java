/*
 * Builds, at GWT compile time, a class for a message interface that extends BaseMessage and
 * implements each interface method by returning the result of decrypt applied to that method's
 * Message annotation value. generate checks that the requested type exists and is an interface,
 * derives a name ending in "_Decoded", and asks getSourceWriter for a writer that sets the
 * superclass, imports and implemented interface. If the class was already created, no writer is
 * returned and only the generated type name is given back.
 */
package com.zaldarex.server.container.gwt;

import com.google.gwt.core.ext.Generator;
import com.google.gwt.core.ext.GeneratorContext;
import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.core.ext.typeinfo.JMethod;
import com.google.gwt.core.ext.typeinfo.JPackage;
import com.google.gwt.core.ext.typeinfo.TypeOracle;
import com.google.gwt.user.rebind.ClassSourceFileComposerFactory;
import com.google.gwt.user.rebind.SourceWriter;
import com.zaldarex.server.container.client.view.BaseMessage;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;

import java.io.PrintWriter;

/**
 * Generates implementations of message interfaces. Each method of the interface returns the decrypted value of its
 * {@link Message} annotation, so the generated class extends {@link BaseMessage}.
 */
public class MessageGenerator extends Generator {

    @Override
    public String generate(TreeLogger logger, GeneratorContext context, String typeName) throws UnableToCompleteException {
        TypeOracle typeOracle = context.getTypeOracle();
        assert (typeOracle != null);

        // Get the original type info
        //
        JClassType interfaceType = typeOracle.findType(typeName);
        // Compilation stops with an error if the type is unknown or is a class rather than an
        // interface.
        if (interfaceType == null) {
            logger.log(TreeLogger.ERROR, "Unable to find metadata for type '" + typeName + "'", null);
            throw new UnableToCompleteException();
        }

        if (interfaceType.isInterface() == null) {
            logger.log(TreeLogger.ERROR, interfaceType.getQualifiedSourceName() + " is not an interface", null);
            throw new UnableToCompleteException();
        }

        // Get the new type name
        //
        String generatedTypeSimpleName = synthesizeTopLevelClassName(interfaceType, "_Decoded");

        // Start generation
        //
        SourceWriter sourceWriter = getSourceWriter(logger.branch(TreeLogger.DEBUG, "Creating source writer"), context, interfaceType, generatedTypeSimpleName);
        if (sourceWriter == null) {
            // A null writer means the context refused to create the type, usually because it
            // exists already in this compilation; the name is still returned below so the existing
            // class is used.
            logger.log(TreeLogger.DEBUG, "Skipping message generation, as source writer could not be created. (Maybe the class has already been generated?)");
        } else {
            // Generate the implementations for the class.
            //
            for (JMethod method : interfaceType.getMethods()) {
                // Each generated method takes no parameters, and every interface method must carry
                // a Message annotation, whose value is written into a string literal as it stands.
                sourceWriter.println("public %s %s() {", method.getReturnType().getQualifiedSourceName(), method.getName());
                sourceWriter.indent();
                sourceWriter.println("return decrypt(\"%s\");", method.getAnnotation(Message.class).value());
                sourceWriter.outdent();
                sourceWriter.println("}");
                sourceWriter.println();
            }
            // Nothing is emitted until commit, which finishes the generated source.
            sourceWriter.commit(logger);
        }
        // The returned name must match the package and simple name that getSourceWriter used, or
        // GWT would look for a class that was never written.
        return interfaceType.getPackage().getName() + "." + generatedTypeSimpleName;
    }

    /**
     * @param logger
     *            Logger object.
     * @param ctx
     *            Generator context.
     * @param interfaceType
     *            The class we are implementing
     * @param generatedTypeSimpleName
     *            The name of the generated class
     * @return The source writer
     */
    private SourceWriter getSourceWriter(TreeLogger logger, GeneratorContext ctx, JClassType interfaceType, String generatedTypeSimpleName) {
        JPackage interfaceTypePackage = interfaceType.getPackage();
        String packageName = interfaceTypePackage == null ? "" : interfaceTypePackage.getName();
        // tryCreate returns null when this package and name were already created, which the caller
        // treats as "nothing to write".
        PrintWriter printWriter = ctx.tryCreate(logger, packageName, generatedTypeSimpleName);
        if (printWriter == null) {
            return null;
        } else {
            ClassSourceFileComposerFactory composerFactory = new ClassSourceFileComposerFactory(packageName, generatedTypeSimpleName);
            // The superclass is set below by simple name, so its canonical name must be imported
            // for the generated source to compile.
            String[] imports = { ServerSideException.class.getCanonicalName(), getSupertype().getCanonicalName() };
            for (String imp : imports) {
                composerFactory.addImport(imp);
            }
            composerFactory.setSuperclass(getSupertype().getSimpleName());
            // The erased name is used so a generic interface is implemented without type
            // arguments.
            composerFactory.addImplementedInterface(interfaceType.getErasedType().getQualifiedSourceName());
            return composerFactory.createSourceWriter(ctx, printWriter);
        }
    }

    private Class<? extends BaseMessage> getSupertype() {
        return BaseMessage.class;
    }

    private String synthesizeTopLevelClassName(JClassType interfaceType, String suffix) {
        // Works on the leaf type, so array types resolve to their element class or interface.
        JClassType classOrInterface = interfaceType.getLeafType().isClassOrInterface();
        assert (classOrInterface != null);
        String className = classOrInterface.getName();
        className += suffix;
        // Dots in a nested type name become underscores, so for example "Outer.Inner" with the
        // suffix gives "Outer_Inner_Decoded", a valid top-level class name.
        className = className.replace('.', '_');
        return className;
    }
}
