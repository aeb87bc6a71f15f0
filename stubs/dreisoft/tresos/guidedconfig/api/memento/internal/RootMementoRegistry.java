// Stand-in for EB tresos Studio's RootMementoRegistry (not served): one memento per project and configuration, kept in a file.
package dreisoft.tresos.guidedconfig.api.memento.internal;

import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.launcher2.project.TresosProject;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RootMementoRegistry {
	static final Map<File, Memento> mementos = new HashMap<>();

	public static File getMementoFile(String configurationId, TresosProject project, OperationStatus status) {
		return new File(((ConfigurationProject) project).folder, configurationId + ".mem");
	}

	/** The memento of a configuration, read from its file when first asked for. */
	public static Memento getMemento(String configurationId, ConfigurationProject project) {
		return mementos.computeIfAbsent(getMementoFile(configurationId, project, null), file -> {
			Memento memento = new Memento(configurationId);
			try {
				for (String line : file.isFile() ? Files.readAllLines(file.toPath()) : List.<String>of()) {
					memento.setString(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return memento;
		});
	}

	/** Writes a line path=value for each value of the memento. */
	public static void saveMemento(Memento memento, String configurationId, ConfigurationProject project, OperationStatus status) {
		List<String> lines = new ArrayList<>();
		collect(memento, "", lines);
		try {
			Files.write(getMementoFile(configurationId, project, status).toPath(), lines);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void collect(Memento memento, String path, List<String> lines) {
		if (memento.getString("") != null) {
			lines.add(path + "=" + memento.getString(""));
		}
		for (Memento child : memento.getChildren()) {
			collect(child, path + (path.isEmpty() ? "" : "/") + child.getId(), lines);
		}
	}
}
