package standin.start;

import net.neoforged.api.distmarker.Dist;
import standin.neoforge.NeoForgeLoader;

/** Stand-in only: single player on NeoForge (FML loads the mods from neoforge.mods.toml). Argument: the game folder. */
public final class NeoForgeStart {
    private NeoForgeStart() {}

    public static void main(String[] args) throws Throwable {
        SinglePlayer.start(NeoForgeStart.class, args, gameDir -> NeoForgeLoader.launch(gameDir, Dist.CLIENT), minecraft -> {});
    }
}
