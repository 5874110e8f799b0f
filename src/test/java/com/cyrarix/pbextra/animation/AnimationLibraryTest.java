/*
 * Covers the animation library key. It tests how the gun builder records the key and strips it
 * from weapon JSON, and how string and invalid values are treated. It also tests how the
 * resource-manager wrapper exposes default_animations files under the GeckoLib animation folder
 * without hiding real resources.
 */
package com.cyrarix.pbextra.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vicmatskiv.pointblank.item.GunItem;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationLibraryTest {
    private static final String KEY = AnimationLibraryPaths.KEY;

    /**
     * Takes pairs of path and content, each written under assets/pointblank/ in dir; an odd count
     * fails on the missing content.
     */
    private static ResourceManager pack(Path dir, String... files) throws Exception {
        for (int i = 0; i < files.length; i += 2) {
            Path file = dir.resolve("assets/pointblank/" + files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        // Builds one client-resource pack named example over the written directory.
        return new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(new PathPackResources("example", dir)));
    }

    private static JsonObject gun(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    void theGunBuilderRecordsAndStripsTheLibraries() {
        // The list holds a duplicate after trimming and a non-string entry; only one example/swing
        // survives, and the key is removed from the JSON.
        JsonObject json = gun("{\"name\": \"lib_gun\", \"" + KEY + "\": [\"example/swing\", \" example/swing\", 3]}");
        new GunItem.Builder().withJsonObject(json, false).build();
        assertFalse(json.has(KEY));
        assertEquals(List.of("example/swing"), AnimationLibraryRegistry.getAdditionalLibraries("lib_gun"));
    }

    @Test
    void theStringFormStaysAndAnInvalidValueClearsTheWeapon() {
        // The single-string form records nothing and is left in the JSON.
        JsonObject declared = gun("{\"name\": \"string_gun\", \"" + KEY + "\": \"example/idle\"}");
        AnimationLibraryRegistry.captureBuilderJson(declared);
        assertTrue(declared.has(KEY));
        assertEquals(List.of(), AnimationLibraryRegistry.getAdditionalLibraries("string_gun"));

        // First records a list for bad_gun, so the later object value can be seen clearing that
        // list and being stripped.
        AnimationLibraryRegistry.captureBuilderJson(gun("{\"name\": \"bad_gun\", \"" + KEY + "\": [\"example/a\"]}"));
        JsonObject invalid = gun("{\"name\": \"bad_gun\", \"" + KEY + "\": {}}");
        AnimationLibraryRegistry.captureBuilderJson(invalid);
        assertFalse(invalid.has(KEY));
        assertEquals(List.of(), AnimationLibraryRegistry.getAdditionalLibraries("bad_gun"));
    }

    @Test
    void theWrapperAddsOnlyAnimationFilesAndRealResourcesWin(@TempDir Path dir) throws Exception {
        // a and b become listed as GeckoLib animations; notes.json is not an .animation.json file,
        // so it is not listed.
        ResourceManager resources = AnimationLibraryResourceManager.wrap(pack(dir,
                "default_animations/example/a.animation.json", "custom",
                "default_animations/example/b.animation.json", "custom",
                "default_animations/example/notes.json", "{}",
                "geckolib/animations/default_animations/example/a.animation.json", "real"));
        String root = "pointblank:geckolib/animations/default_animations/example/";
        Map<Identifier, Resource> listed = resources.listResources("geckolib/animations", id -> true);
        assertEquals(Set.of(Identifier.parse(root + "a.animation.json"), Identifier.parse(root + "b.animation.json")),
                listed.keySet());
        // A real file at the mapped path wins over the library copy for a, while b, which has no
        // real file, reads the library content.
        assertEquals("real", read(listed.get(Identifier.parse(root + "a.animation.json"))));
        assertEquals("custom", read(resources.getResource(Identifier.parse(root + "b.animation.json")).orElseThrow()));
    }

    private static String read(Resource resource) throws Exception {
        try (InputStream in = resource.open()) {
            // Decodes with the platform default charset, which suffices for the ASCII contents
            // written above.
            return new String(in.readAllBytes());
        }
    }
}
