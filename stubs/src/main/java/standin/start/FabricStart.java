package standin.start;

import com.terraformersmc.modmenu.api.ModMenuApi;

import org.slf4j.LoggerFactory;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import standin.fabric.FabricLoaderImpl;

/**
 * Stand-in only: starts the stand-in game on the stand-in Fabric, client and integrated server in one process as single
 * player runs: Fabric Loader runs the mods' entry points (from fabric.mod.json), the client loads its resources, Mod
 * Menu opens each mod's settings screen, then a world is played for one second. Argument: the game folder (run/).
 */
public final class FabricStart {
    private FabricStart() {}

    public static void main(String[] args) throws Throwable {
        SinglePlayer.start(FabricStart.class, args, gameDir -> FabricLoaderImpl.launch(gameDir, EnvType.CLIENT),
                FabricStart::openSettingsScreens);
    }

    private static void openSettingsScreens(Minecraft minecraft) {
        for (ModMenuApi modMenu : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            minecraft.setScreen(modMenu.getModConfigScreenFactory().create(minecraft.screen));
            LoggerFactory.getLogger("ModMenu").info("Opened the settings screen {}", minecraft.screen.getClass().getName());
            minecraft.setScreen(null);
        }
    }
}
