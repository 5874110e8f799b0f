// Stand-in for NeoForge's IModFile: a mod's jar or folder.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path of {@code path} inside the mod's file (it may not exist). */
    Path findResource(String path);
}
