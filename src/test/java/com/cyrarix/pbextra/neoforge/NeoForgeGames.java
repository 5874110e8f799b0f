package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** The NeoForge game with Point Blank's gun pointblank:i6_rifle (melee on in its item JSON), registered before FML starts. */
final class NeoForgeGames {
    static final GunItem RIFLE = new GunItem(new Item.Properties(), "i6_rifle");

    private NeoForgeGames() {}

    static TestGame start(Path dir) {
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("pointblank", "i6_rifle"), RIFLE);
        return TestGame.neoForge(dir);
    }
}
