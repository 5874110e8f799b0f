// Stand-in for FML's FMLPaths: the game folder and the config folder in it.
package net.neoforged.fml.loading;

import java.nio.file.Path;

import standin.neoforge.NeoForgeLoader;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        return this == GAMEDIR ? NeoForgeLoader.gameDir() : NeoForgeLoader.gameDir().resolve("config");
    }
}
