package standin.start;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import standin.launch.Launch;
import standin.neoforge.NeoForgeLoader;

/**
 * Stand-in only: starts the stand-in game on the stand-in NeoForge, client and integrated server in one process as
 * single player runs: FML loads the mods (from neoforge.mods.toml) and posts their loading events, the client loads its
 * resources, then a world is played for one second. Argument: the game folder (run/).
 */
public final class NeoForgeStart {
    private NeoForgeStart() {}

    public static void main(String[] args) throws Throwable {
        if (NeoForgeStart.class.getClassLoader() != Launch.loader()) {
            Launch.run(NeoForgeStart.class.getName(), args); // the mixins apply to what loads from here on
            return;
        }
        Minecraft minecraft = new Minecraft();
        NeoForgeLoader.launch(Path.of(args.length > 0 ? args[0] : "run"), Dist.CLIENT);
        minecraft.reloadResourcePacks();
        SinglePlayer.play(minecraft, 20);
    }
}
