/*
 * Adds code-generation access to the generic context: output path, generation mode and writers for
 * output files.
 */
package eb.tresos.generic;

import dreisoft.tresos.generator.api.generator.GeneratorWriter;

import eb.tresos.EcuC.EcuConfigBase;

import java.io.File;
import java.io.IOException;

public interface GenericGeneratorContext<T extends EcuConfigBase> extends GenericAbstractContext<T> {

    public File getOutputPath();

    public String getMode();

    public GeneratorWriter getWriter(File path) throws IOException;

    /**
     * Wraps the relative path in a File and delegates to the File overload.
     */
    default public GeneratorWriter getWriter(String relativeOutputPath) throws IOException {
        return getWriter(new File(relativeOutputPath));
    }
}
