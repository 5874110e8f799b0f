package com.cyrarix.pbextra.neoforge;

import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;

/** The NeoForge game with Point Blank's gun pointblank:neoforge_rifle (melee on in its item JSON), registered before FML starts. */
final class NeoForgeGames {
    static GunItem RIFLE;

    private NeoForgeGames() {}

    static TestGame start(Path dir) {
        RIFLE = TestGame.gun("neoforge_rifle");
        return TestGame.neoForge(dir);
    }
}
