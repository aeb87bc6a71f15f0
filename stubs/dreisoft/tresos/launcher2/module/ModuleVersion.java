// Stand-in for EB tresos Studio's ModuleVersion (not served): a dotted version, compared part by part.
package dreisoft.tresos.launcher2.module;

public class ModuleVersion implements Comparable<ModuleVersion> {
	final String version;

	public ModuleVersion(String version) {
		this.version = version;
	}

	@Override
	public int compareTo(ModuleVersion other) {
		String[] mine = version.split("\\."), theirs = other.version.split("\\.");
		for (int i = 0; i < Math.min(mine.length, theirs.length); i++) {
			int c = Integer.compare(Integer.parseInt(mine[i]), Integer.parseInt(theirs[i]));
			if (c != 0) {
				return c;
			}
		}
		return Integer.compare(mine.length, theirs.length);
	}

	@Override
	public String toString() {
		return version;
	}
}
