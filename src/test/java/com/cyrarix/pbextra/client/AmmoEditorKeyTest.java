/*
 * Tests the keybind that opens the ammo UI editor. A press opens nothing without Ctrl held or
 * while another screen is open. A press made while a screen is open is dropped, not replayed once
 * the screen closes. With Ctrl held and no screen open, the next tick opens UiEditorScreen showing
 * the JSON from the ammo folder under config.
 */
package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cyrarix.pbextra.client.gui.UiEditorScreen;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AmmoEditorKeyTest {
    @TempDir
    Path dir;

    @Test
    void ctrlAndTheKeyOpenTheAmmoEditorOnlyWithNoScreenOpen() throws Exception {
        // The ammo JSON is written before TestGame.fabric runs, so the folder already holds a file
        // when the editor opens.
        Path ammo = Files.createDirectories(dir.resolve("config/pointblankextra/ui/ammo"));
        Files.writeString(ammo.resolve("k5_bar.json"), "{\"k\":5}");
        TestGame game = TestGame.fabric(dir);

        // Ctrl is not down yet, so this press must leave the screen empty.
        ClientKeybinds.OPEN_AMMO_EDITOR_KEY.press();
        game.tick(1);
        assertNull(game.minecraft.screen);

        Screen other = new Screen(Component.literal("other")) {};
        game.minecraft.setScreen(other);
        // Ctrl stays down for the remaining presses, so here only the open screen blocks the
        // press.
        Screen.setControlDown(true);
        ClientKeybinds.OPEN_AMMO_EDITOR_KEY.press();
        game.tick(1);
        assertSame(other, game.minecraft.screen);
        game.minecraft.setScreen(null);
        game.tick(1);
        assertNull(game.minecraft.screen, "a press made while a screen was open is not kept");

        ClientKeybinds.OPEN_AMMO_EDITOR_KEY.press();
        game.tick(1);
        UiEditorScreen editor = (UiEditorScreen) game.minecraft.screen;
        // The editor's first text box holds the file's contents verbatim.
        EditBox box = (EditBox) editor.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        assertEquals("{\"k\":5}", box.getValue());
    }
}
