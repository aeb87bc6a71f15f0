// Stand-in for EB tresos Studio's GeneratorWriter (not served): writes one generated file.
package dreisoft.tresos.generator.api.generator;

import java.io.PrintWriter;

public class GeneratorWriter {
	final PrintWriter writer;

	public GeneratorWriter(PrintWriter writer) {
		this.writer = writer;
	}

	public void write(String text) {
		writer.write(text);
	}

	public void close() {
		writer.close();
	}
}
