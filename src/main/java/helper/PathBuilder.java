package helper;

/**
 * Builds file names and paths from their parts.
 */
public final class PathBuilder {
    private PathBuilder() {
    }

    /** Returns the name followed by the extension, for example "clip" and ".mp4" give "clip.mp4". */
    public static StringBuilder appendExtension(String name, String extension) {
        return new StringBuilder(name).append(extension);
    }

    /** Joins the parts as they are, so the separators must be in the parts. */
    public static String joinPath(String... parts) {
        StringBuilder path = new StringBuilder();
        for (String part : parts) {
            path.append(part);
        }
        return path.toString();
    }
}
