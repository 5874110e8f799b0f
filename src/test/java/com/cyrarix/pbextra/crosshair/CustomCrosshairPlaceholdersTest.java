/*
 * Checks that the placeholder crosshair PNG is written into Point Blank content packs where an
 * item points to a texture that does not exist. It runs through a full client start and through a
 * direct call to install with a byte array. Existing files are kept.
 */
package com.cyrarix.pbextra.crosshair;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomCrosshairPlaceholdersTest {
    /**
     * Creates missing parent folders so each test can write nested pack paths in one call.
     */
    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    @Test
    void clientStartWritesTheBundledPngWhereAnItemNamesAMissingOne(@TempDir Path dir) throws Exception {
        Path packs = dir.resolve("pointblank");
        write(packs.resolve("a/assets/pointblank/items/featured_rifle.json"),
                "{\"features\": [{\"type\": \"custom_crosshair\", \"texture\": \"custom_crosshair.png\"}]}");
        write(packs.resolve("b/items/sub/smg.json"),
                "{\"customCrosshair\": {\"texture\": \"pointblank:textures/gui/custom_crosshair.png\"}}");
        // This file already exists, so the startup must leave its contents alone.
        Path kept = packs.resolve("b/assets/pointblank/textures/gui/custom_crosshair.png");
        write(kept, "mine");

        TestGame.fabric(dir);
        // The bare texture name in pack a resolves under textures/custom_crosshair, and the
        // bundled resource is copied there byte for byte.
        assertArrayEquals(getClass().getResourceAsStream(
                        "/assets/pointblankextra/textures/custom_crosshair/custom_crosshair.png").readAllBytes(),
                Files.readAllBytes(packs.resolve("a/assets/pointblank/textures/custom_crosshair/custom_crosshair.png")));
        assertEquals("mine", Files.readString(kept));
    }

    @Test
    void onlyTheSharedPlaceholderInPointBlanksNamespaceIsWrittenOnce(@TempDir Path packs) throws Exception {
        Path items = packs.resolve("p/items");
        write(items.resolve("one.json"), "{\"custom_crosshair\": {\"texture\": \"custom_crosshair\"}}");
        write(items.resolve("two.json"), "{\"customCrosshair\": {\"texture\": \"pointblank:custom_crosshair.png\"}}");
        write(items.resolve("native.json"), "{\"features\": [{\"type\": \"custom_crosshair\", \"layout\": \"pointblank\", "
                + "\"texture\": \"pointblank:native/custom_crosshair.png\"}]}");
        write(items.resolve("other.json"), "{\"customCrosshair\": {\"texture\": \"example:custom_crosshair.png\"}}");
        write(items.resolve("up.json"), "{\"customCrosshair\": {\"texture\": \"pointblank:../../custom_crosshair.png\"}}");
        write(items.resolve("broken.json"), "{");

        // Of six items, only one placeholder file gets written. The namespace example, the ../
        // path, the native layout and the broken JSON add none.
        assertEquals(1, CustomCrosshairPlaceholders.install(packs, new byte[] {1}));
        try (var files = Files.walk(packs)) {
            // Path.endsWith compares whole name elements, so this counts only files named exactly
            // custom_crosshair.png.
            assertEquals(1, files.filter(file -> file.endsWith("custom_crosshair.png")).count());
        }
        // A second run with different bytes writes nothing, so an existing placeholder is never
        // overwritten.
        assertEquals(0, CustomCrosshairPlaceholders.install(packs, new byte[] {2}));
    }
}
