package com.cyrarix.pbextra.platform;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_8710;

/**
 * Cross-loader services used by the shared gameplay and client code.
 */
public interface IPlatform {
    /**
     * Shown in the debug log when this service is installed.
     */
    String name();

    Path gameDirectory();

    Path configDirectory();

    boolean isClient();

    boolean isModLoaded(String modId);

    Optional<Path> findModResource(String modId, String resourcePath);

    void sendToServer(class_8710 payload);

    void sendToPlayer(class_3222 player, class_8710 payload);

    /**
     * Reaches players in level within radius of (x, y, z), leaving out the excluded player.
     */
    void sendToPlayersNear(class_3218 level, class_3222 excluded, double x, double y, double z, double radius,
            class_8710 payload);

    void registerSoundEvent(class_2960 id, class_3414 sound);
}
