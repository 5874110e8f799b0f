/*
 * Builds a gun that declares two shared animation libraries, one present and one absent. It checks
 * the animation fallback order, checks that a dual-wield animation is loaded from the library
 * folder, and checks that a resource reload warns only about the absent library.
 */
package com.cyrarix.pbextra.animation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.testing.TestGame;
import com.google.gson.JsonParser;
import com.vicmatskiv.pointblank.client.model.GunGeoModel;
import com.vicmatskiv.pointblank.item.GunItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationLibrariesTest {
    @TempDir
    Path dir;

    @Test
    void weaponLibrariesComeFirstAndAreLoadedAndValidated() {
        TestGame game = TestGame.fabric(dir);
        GunItem gun = new GunItem.Builder().withJsonObject(JsonParser.parseString(
                "{\"name\": \"dual_gun\", \"firstPersonFallbackAnimations\": [\"shared/fire_lib\", \"shared/missing_lib\"]}")
                .getAsJsonObject(), false).build();
        GunGeoModel model = new GunGeoModel();
        // Each library is tried under item/ and then under default_animations/, in declared order,
        // with item/default last.
        assertArrayEquals(new Identifier[] {id("item/shared/fire_lib"), id("default_animations/shared/fire_lib"),
                id("item/shared/missing_lib"), id("default_animations/shared/missing_lib"), id("item/default")},
                model.getAnimationResourceFallbacks(gun));

        // Loaded from default_animations/; Point Blank itself would answer the base animation for a dual-wield name.
        assertEquals("animation.model.fire_dwleft", model.getBakedAnimation(gun, "animation.model.fire_dwleft").name());

        // Standard error is captured during the reload because the missing-library warning is read
        // back from it; the finally block restores it even if the reload throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            game.minecraft.reloadResourcePacks();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Animation library 'shared/missing_lib' referenced by weapon 'dual_gun' was not found"));
        // The present library must not be reported, so the check cannot pass by matching any
        // warning at all.
        assertFalse(log.toString().contains("'shared/fire_lib' referenced by weapon 'dual_gun' was not found"));
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("pointblank", path);
    }
}
