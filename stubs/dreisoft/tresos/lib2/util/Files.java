// Stand-in for EB tresos Studio's Files (not served): file copy.
package dreisoft.tresos.lib2.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;

public class Files {
	public static void copyFile(File source, File dest) throws IOException {
		java.nio.file.Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
