/*
 * Drives the UI editor in one shared Fabric test game. A command run as the player opens the
 * editor, and the helpers read its edit box, press buttons by label and capture what it draws. Two
 * ammo HUD definitions are written before the game starts. The game, temp directory and active
 * theme are static, so a saved file or changed theme from one test stays for the others.
 */
package com.cyrarix.pbextra.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.network.OpenUiEditorPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UiEditorScreenTest {
    @TempDir
    static Path dir;
    static Path ammo;
    static TestGame game;

    @BeforeAll
    static void start() throws Exception {
        ammo = Files.createDirectories(dir.resolve("config/pointblankextra/ui/ammo"));
        Files.writeString(ammo.resolve("a_hud.json"), "{\"a\":1}");
        Files.writeString(ammo.resolve("rifle_hud.json"), "{\n  \"rifle\": 1\n}\n");
        game = TestGame.fabric(dir);
    }

    /**
     * Reads the edit box of whatever screen is open right after the command. This only works when
     * the command opens the editor before returning, and it throws if no edit box is present.
     */
    private static String command(String line) {
        game.server.getCommands().performPrefixedCommand(game.player.createCommandSourceStack(), line);
        return box().getValue();
    }

    private static EditBox box() {
        return (EditBox) game.minecraft.screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
    }

    /**
     * Buttons are matched on their label text, which here is the bare translation key; a missing
     * label throws rather than passing.
     */
    private static void press(String key) {
        game.minecraft.screen.children().stream().filter(w -> w.getMessage().getString().equals(key))
                .map(AbstractButton.class::cast).findFirst().orElseThrow().onPress();
    }

    /** What the open screen draws, in order (the background first). */
    private static List<GuiGraphicsExtractor.Drawn> draw() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        game.minecraft.screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn();
    }

    /**
     * True only when one drawn element has both this exact text and this colour, so the right
     * message in the wrong colour fails.
     */
    private static boolean shows(String key, int colour) {
        return draw().stream().anyMatch(d -> key.equals(d.text()) && d.color() == colour);
    }

    @Test
    void commandOpensTheEditorWithTheNamedDefinition() {
        // The expected box text is the three-line file collapsed onto one line with single spaces.
        assertEquals("{ \"rifle\": 1 }", command("/uieditor ammo rifle_hud"));
    }

    @Test
    void withoutADefinitionTheFirstIsSelectedAndAnUnknownKindOpensNothing() {
        // The text of a_hud.json is expected, the name that sorts before rifle_hud.json.
        assertEquals("{\"a\":1}", command("/uieditor ammo"));
        game.minecraft.setScreen(null);
        // The kind hud has no folder here, so this open packet must leave the screen closed.
        PlatformServices.sendToPlayer(game.player, new OpenUiEditorPacket("hud", null));
        assertNull(game.minecraft.screen);
    }

    @Test
    void savingWritesValidJsonAndRefusesInvalid() throws Exception {
        command("/uieditor ammo new_hud");
        UiEditorTheme.Palette palette = UiEditorTheme.active().palette();
        box().setValue("{\"n\":2}");
        press("pointblankextra.uieditor.save");
        assertEquals("{\"n\":2}", Files.readString(ammo.resolve("new_hud.json")));
        assertTrue(shows("pointblankextra.uieditor.saved", palette.success()));
        // An unquoted key and a blank box both fail. After each one, the file still holds the last
        // valid save and the error line uses the error colour.
        for (String bad : List.of("{n:3}", " ")) {
            box().setValue(bad);
            press("pointblankextra.uieditor.save");
            assertEquals("{\"n\":2}", Files.readString(ammo.resolve("new_hud.json")), bad);
            assertTrue(shows("pointblankextra.uieditor.invalid_json", palette.error()), bad);
        }
    }

    @Test
    void themeButtonSelectsAndSavesTheNextTheme() throws Exception {
        command("/uieditor ammo");
        UiEditorTheme next = UiEditorTheme.active().next();
        press("pointblankextra.uieditor.theme");
        assertEquals(next, UiEditorTheme.active());
        // The first drawn element is the background, so its colour shows that the new palette is
        // in use.
        assertEquals(next.palette().screenBackground(), draw().get(0).color());
        assertEquals(next.name(), JsonParser.parseString(Files.readString(dir.resolve("config/pointblankextra-client.json")))
                .getAsJsonObject().getAsJsonObject("general").get("uiEditorTheme").getAsString());
    }
}
