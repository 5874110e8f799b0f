/*
 * Checks the settings screen reached through Mod Menu's entrypoint, pressing its buttons by child
 * index. Toggles take effect at once. The theme change waits for Done, which saves everything.
 * Closing without Done restores the values from before the screen opened. Each test gets its own
 * temp directory and game, because the fields are per instance.
 */
package com.cyrarix.pbextra.client.modmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cyrarix.pbextra.client.gui.UiEditorTheme;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.testing.TestGame;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsScreenTest {
    @TempDir
    Path dir;
    TestGame game;
    /**
     * An empty anonymous screen whose identity proves that closing returns to it.
     */
    final Screen parent = new Screen(Component.literal("mods")) {};

    /** Opens the settings screen from Mod Menu and presses the buttons at these rows (0-3 toggles, 4 theme, 5 reset, 6 done). */
    Screen press(int... rows) {
        List<ModMenuApi> entries = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        game.minecraft.setScreen(entries.get(0).getModConfigScreenFactory().create(parent));
        Screen screen = game.minecraft.screen;
        // Rows are pressed in the given order on a freshly created screen, so each call starts
        // from the values currently stored.
        for (int row : rows) {
            ((AbstractButton) screen.children().get(row)).onPress();
        }
        return screen;
    }

    static List<Object> values() {
        return List.of(PointBlankExtraConfig.ENABLE_MOD.get(), PointBlankExtraConfig.ENABLE_WATER_LAVA_IMPACT_PARTICLES.get(),
                PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.get(), PointBlankExtraConfig.ENABLE_BULLET_HOLES.get(),
                UiEditorTheme.active().name());
    }

    String file() throws Exception {
        // Removes all whitespace so the saved JSON can be compared as one exact string.
        return Files.readString(dir.resolve("config/pointblankextra-client.json")).replaceAll("\\s", "");
    }

    @Test
    void togglesAndThemeChangeValuesDoneSavesLeavingRestoresResetSavesDefaults() throws Exception {
        game = TestGame.fabric(dir);
        List<Object> defaults = List.of(true, true, true, true, "DEFAULT");
        Screen screen = press(0, 1, 2, 3, 4);
        assertEquals(List.of(false, false, false, false, "DEFAULT"), values()); // the theme waits for Done
        // Closing without Done reverts the four toggles back to the defaults.
        screen.onClose();
        assertSame(parent, game.minecraft.screen);
        assertEquals(defaults, values());

        // Adding row 6 (Done) keeps the toggles and applies the theme, then writes both to the
        // file.
        press(0, 1, 2, 3, 4, 6);
        assertSame(parent, game.minecraft.screen);
        List<Object> saved = List.of(false, false, false, false, "DARK");
        assertEquals(saved, values());
        assertEquals("{\"general\":{\"enableMod\":false,\"enableWaterLavaImpactParticles\":false,\"reserveAmmoCounter\":false,"
                + "\"enableBulletHoles\":false,\"uiEditorTheme\":\"DARK\"}}", file());

        // After Done, a second visit that changes values and then leaves must restore the saved
        // values, not the defaults.
        press(0, 3, 4).onClose();
        assertEquals(saved, values());

        String changed = file();
        // Reset (row 5) after changes returns every value to its default and writes the file even
        // though the screen is left without Done. Every false becomes true and DARK becomes
        // DEFAULT.
        press(0, 4, 5).onClose();
        assertEquals(defaults, values());
        assertEquals(changed.replace("false", "true").replace("DARK", "DEFAULT"), file());
    }
}
