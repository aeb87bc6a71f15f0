/*
 * Wraps a slash-separated path string, checks its shape, and lazily derives and caches the parent
 * path and last segment.
 */
package eb.tresos.configuration;

public class ArPath {
    String path;
    String name;
    ArPath parent;

    ArPath(String path) {
        this.path = path;
    }

    public boolean isValid() {
        // Example: "/A/B_1" is valid, while "/A/" or "A" is not.
        return path.matches("(/\\w+)+");
    }

    @Override
    public String toString() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public ArPath getParent() {
        if (parent == null) {
            // Drops the last segment, so "/A/B" gives "/A".
            parent = new ArPath(path.replaceAll("/[\\w]+$", ""));
        }
        return parent;
    }

    public String getName() {
        if (name == null) {
            // Keeps the text after the last slash; a path that does not match comes back
            // unchanged.
            name = path.replaceAll(".*/([\\w]+)$", "$1");
        }
        return name;
    }
}
