/*
 * Resolves the bare names of recordings to files in the application's cache directory.
 */
package unnamed;

import java.io.File;

public final class PathResolver {
    private PathResolver() {
    }

    public static String resolvePath(String name) {
        return new File(AppGlobals.context.getCacheDir(), name).getPath();
    }
}
