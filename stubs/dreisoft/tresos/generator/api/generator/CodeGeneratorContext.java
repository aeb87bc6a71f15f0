// Stand-in for EB tresos Studio's CodeGeneratorContext (not served): mode, output folder, writers and messages of a generator run.
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class CodeGeneratorContext {
	final String mode;
	final File outputPath;
	final OperationStatus status;

	public CodeGeneratorContext(String mode, File outputPath, OperationStatus status) {
		this.mode = mode;
		this.outputPath = outputPath;
		this.status = status;
	}

	public String getMode() {
		return mode;
	}

	public File getOutputPath() {
		return outputPath;
	}

	/** A writer of a file under the output folder. */
	public GeneratorWriter getWriter(String relativePath) throws IOException {
		File file = new File(outputPath, relativePath);
		file.getParentFile().mkdirs();
		return new GeneratorWriter(new PrintWriter(file, StandardCharsets.UTF_8));
	}

	public void addMessage(APIOperationStatus message) {
		status.addStatus(message);
	}
}
