package standin.start;

import net.neoforged.api.distmarker.Dist;
import standin.neoforge.NeoForgeLoader;

/**
 * Stand-in only: starts the stand-in game on the stand-in NeoForge, client and integrated server in one process as
 * single player runs: FML loads the mods (from neoforge.mods.toml) and posts their loading events, the client loads its
 * resources, then a world is played for one second. Argument: the game folder (run/).
 */
public final class NeoForgeStart {
    private NeoForgeStart() {}

    public static void main(String[] args) throws Throwable {
        SinglePlayer.start(NeoForgeStart.class, args, gameDir -> NeoForgeLoader.launch(gameDir, Dist.CLIENT), minecraft -> {});
    }
}
