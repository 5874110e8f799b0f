/*
 * Starts single player on Fabric, opening and then closing each Mod Menu entrypoint's config
 * screen before play.
 */
package standin.start;

import com.terraformersmc.modmenu.api.ModMenuApi;

import org.slf4j.LoggerFactory;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import standin.fabric.FabricLoaderImpl;

/** Stand-in only: single player on Fabric; Mod Menu opens each mod's settings screen before play. Argument: the game folder. */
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
