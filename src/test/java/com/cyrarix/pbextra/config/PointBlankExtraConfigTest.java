/*
 * Checks the client config's move from the old TOML file to the JSON file, and how reload and save
 * behave afterwards. The TOML is written before the game starts, so startup performs the
 * migration. Tests are ordered because the second one rewrites the shared files that the first one
 * reads.
 */
package com.cyrarix.pbextra.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.testing.TestGame;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PointBlankExtraConfigTest {
    @TempDir
    static Path dir;
    static Path json;
    static Path toml;

    @BeforeAll
    static void start() throws Exception {
        json = Files.createDirectories(dir.resolve("config")).resolve("pointblankextra-client.json");
        toml = dir.resolve("config/pointblankextra-client.toml");
        // Mixes a commented-out key, a plain false, a value followed by a trailing comment and a
        // quoted theme, so the first test can see which forms carry over.
        Files.writeString(toml, "[general]\n# enableMod = false\nenableBulletHoles = false\n"
                + "reserveAmmoCounter = false # kept off?\nuiEditorTheme = \"DARK\"\n");
        TestGame.fabric(dir);
    }

    private static JsonObject written() throws Exception {
        return JsonParser.parseString(Files.readString(json)).getAsJsonObject().getAsJsonObject("general");
    }

    @Test
    @Order(1)
    void clientStartMigratesTheOldTomlIntoTheJsonFile() throws Exception {
        JsonObject general = written();
        assertFalse(general.get("enableBulletHoles").getAsBoolean());
        assertEquals("DARK", general.get("uiEditorTheme").getAsString());
        // A commented-out key and a value followed by a comment are not taken over.
        assertTrue(general.get("enableMod").getAsBoolean());
        assertTrue(general.get("reserveAmmoCounter").getAsBoolean());
        assertFalse(PointBlankExtraConfig.areBulletHolesEnabled());
    }

    @Test
    @Order(2)
    void reloadReadsTheFileFallsBackOnAMalformedOneAndSaveWritesIt() throws Exception {
        AtomicInteger fired = new AtomicInteger();
        // This listener throws and is added before the counter, so the later asserts on fired show
        // that one failing listener neither stops the rest nor breaks reload.
        PointBlankExtraConfig.addReloadListener(() -> {
            throw new IllegalStateException("listener failure");
        });
        PointBlankExtraConfig.addReloadListener(fired::incrementAndGet);

        // The value for enableBulletHoles is an object rather than a boolean, so only that key
        // falls back to its default while enableMod is still read.
        Files.writeString(json, "{\"general\": {\"enableMod\": false, \"enableBulletHoles\": {}}}");
        PointBlankExtraConfig.reload();
        assertFalse(PointBlankExtraConfig.isModEnabled());
        assertTrue(PointBlankExtraConfig.ENABLE_BULLET_HOLES.get());
        // The JSON file exists, so the TOML is not consulted and the missing theme key gives
        // DEFAULT rather than DARK.
        assertEquals("DEFAULT", PointBlankExtraConfig.UI_EDITOR_THEME.get());
        assertEquals(1, fired.get());

        // A malformed file counts as missing: the old TOML is taken over again, then the defaults.
        Files.writeString(json, "{\"general\": {");
        PointBlankExtraConfig.reload();
        assertEquals("DARK", written().get("uiEditorTheme").getAsString());
        Files.delete(toml);
        // A JSON array instead of an object also counts as malformed. With the TOML deleted, only
        // the defaults remain.
        Files.writeString(json, "[true]");
        PointBlankExtraConfig.reload();
        assertTrue(PointBlankExtraConfig.areBulletHolesEnabled());
        assertEquals("DEFAULT", written().get("uiEditorTheme").getAsString());

        PointBlankExtraConfig.ENABLE_MOD.set(false);
        PointBlankExtraConfig.save();
        assertFalse(written().get("enableMod").getAsBoolean());
        // Four calls counted: three reloads and one save, so save notifies the listeners too.
        assertEquals(4, fired.get());
    }
}
