/*
 * Generator context that wraps a tresos CodeGeneratorContext, passing mode, output path and writer
 * requests to it, and takes the ECUConfigContext singleton.
 */
package eb.tresos.generic;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.GeneratorWriter;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;

import java.io.File;
import java.io.IOException;

/**
 * Class to hold generic tresos functionalities for code generation. Most important: hold the EcuC object.
 */

public class GenericGeneratorContextImpl<T extends EcuConfigBase> extends GenericAbstractContextImpl<T> implements GenericGeneratorContext<T> {

    CodeGeneratorContext context;

    GenericGeneratorContextImpl(CodeGeneratorContext context, Class<T> c) {
        // The wrapped context is stored before initEcuConfig hands this object to the
        // configuration's init.
        this.context = context;

        initEcuConfig(c);
    }

    public String getMode() {
        return context.getMode();
    }

    public File getOutputPath() {
        return context.getOutputPath();
    }

    @Override
    public String getProjectName() {
        // With no project name, getSystem and getEcuInstance pass null as the project to the
        // system lookup.
        return null;
    }

    @Override
    public ECUConfigContext getEcuConfigContext() {
        return ECUConfigContext.getInstance();
    }

    @Override
    public GeneratorWriter getWriter(File path) throws IOException {
        // The File is turned back into its path string for the generator's writer.
        return context.getWriter(path.toString());
    }
}
