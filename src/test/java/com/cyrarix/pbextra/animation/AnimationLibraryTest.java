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

    private static ResourceManager pack(Path dir, String... files) throws Exception {
        for (int i = 0; i < files.length; i += 2) {
            Path file = dir.resolve("assets/pointblank/" + files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        return new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(new PathPackResources("i2", dir)));
    }

    private static JsonObject gun(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    void theGunBuilderRecordsAndStripsTheLibraries() {
        JsonObject json = gun("{\"name\": \"i2_lib\", \"" + KEY + "\": [\"i2/swing\", \" i2/swing\", 3]}");
        new GunItem.Builder().withJsonObject(json, false).build();
        assertFalse(json.has(KEY));
        assertEquals(List.of("i2/swing"), AnimationLibraryRegistry.getAdditionalLibraries("i2_lib"));
    }

    @Test
    void theStringFormStaysAndAnInvalidValueClearsTheWeapon() {
        JsonObject declared = gun("{\"name\": \"i2_str\", \"" + KEY + "\": \"i2/idle\"}");
        AnimationLibraryRegistry.captureBuilderJson(declared);
        assertTrue(declared.has(KEY));
        assertEquals(List.of(), AnimationLibraryRegistry.getAdditionalLibraries("i2_str"));

        AnimationLibraryRegistry.captureBuilderJson(gun("{\"name\": \"i2_bad\", \"" + KEY + "\": [\"i2/a\"]}"));
        JsonObject invalid = gun("{\"name\": \"i2_bad\", \"" + KEY + "\": {}}");
        AnimationLibraryRegistry.captureBuilderJson(invalid);
        assertFalse(invalid.has(KEY));
        assertEquals(List.of(), AnimationLibraryRegistry.getAdditionalLibraries("i2_bad"));
    }

    @Test
    void theWrapperAddsOnlyAnimationFilesAndRealResourcesWin(@TempDir Path dir) throws Exception {
        ResourceManager resources = AnimationLibraryResourceManager.wrap(pack(dir,
                "default_animations/i2/a.animation.json", "custom",
                "default_animations/i2/b.animation.json", "custom",
                "default_animations/i2/notes.json", "{}",
                "geckolib/animations/default_animations/i2/a.animation.json", "real"));
        String root = "pointblank:geckolib/animations/default_animations/i2/";
        Map<Identifier, Resource> listed = resources.listResources("geckolib/animations", id -> true);
        assertEquals(Set.of(Identifier.parse(root + "a.animation.json"), Identifier.parse(root + "b.animation.json")),
                listed.keySet());
        assertEquals("real", read(listed.get(Identifier.parse(root + "a.animation.json"))));
        assertEquals("custom", read(resources.getResource(Identifier.parse(root + "b.animation.json")).orElseThrow()));
    }

    private static String read(Resource resource) throws Exception {
        try (InputStream in = resource.open()) {
            return new String(in.readAllBytes());
        }
    }
}
