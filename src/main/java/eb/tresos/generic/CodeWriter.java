/*
 * Writes generated text to an output writer obtained from a generator context, offering formatted,
 * plain and line-terminated writes plus rendering of Code objects; close must be called to release
 * that writer.
 */
package eb.tresos.generic;

import dreisoft.tresos.generator.api.generator.GeneratorWriter;

import eb.tresos.generic.code.Code;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class CodeWriter implements AutoCloseable {

    GeneratorWriter gw;

    public CodeWriter(GenericGeneratorContextImpl<?> context, File fullPath) {
        
        // The File form is reduced to its path string and then handled exactly like the
        // relative-path form.
        this(context, fullPath.getPath());    
    }

    public CodeWriter(GenericGeneratorContextImpl<?> context, String relativePath) {

        try {
            gw = context.context.getWriter(relativePath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

    }

    private static final String lineBreak = System.getProperty("line.separator");

    /**
     * Formats with String.format; a call with a single string and no further arguments resolves to
     * write(String) instead, so its percent signs are written literally.
     */
    public void write(String format, Object... args) {
        
        gw.write(String.format(format, args));

    }

    public void write(Code code) {

        gw.write(code.generate());
        writeln();
    }

    public void write(String text) {

        gw.write(text);
    }

    public void writeln() {

        gw.write(lineBreak);
    }

    public void writeln(String format, Object... args) {

        write(format, args);
        writeln();
    }

    public void writeln(String text) {

        write(text);
        writeln();
    }

    @Override
    public void close() {

        gw.close();
    }
    
}
