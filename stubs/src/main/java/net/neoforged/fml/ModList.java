// Stand-in for FML's ModList: the loaded mods and their files.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModFileInfo;
import standin.neoforge.NeoForgeLoader;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return NeoForgeLoader.mod(modId) != null;
    }

    /** The mod's file, or null when no such mod is loaded. */
    public IModFileInfo getModFileById(String modId) {
        return NeoForgeLoader.mod(modId);
    }
}
