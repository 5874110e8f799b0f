// Stand-in for Fabric Loader's ModContainer: a loaded mod and the files it ships.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public interface ModContainer {
    /** The file at {@code file} (relative to the mod's root), when it exists. */
    Optional<Path> findPath(String file);
}
