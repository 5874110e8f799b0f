/*
 * Wires client-side lifecycle hooks for the mod on Fabric: a per-tick handler, disconnect cleanup
 * and two client resource reload listeners. Each tick refreshes config, advances bullet-hole
 * decals, detects when the LocalPlayer instance is replaced and then drives melee input and
 * animation from keybinds. Disconnecting and replacing the player both reset aiming, ADS blending,
 * melee and decal state.
 */
package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;
import com.cyrarix.pbextra.client.crosshair.CustomCrosshairTextures;
import com.cyrarix.pbextra.client.gui.UiEditorScreen;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.cyrarix.pbextra.uieditor.UiDefinitionKind;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class ClientEvents {
    /**
     * The player from the previous tick, compared by reference to detect a new LocalPlayer
     * instance.
     */
    private static net.minecraft.client.player.LocalPlayer lastPlayer;

    private ClientEvents() {
    }

    /**
     * Fabric only; call once. The crosshair reload listener, chunk listeners and decal rendering
     * are registered by their own classes.
     */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientEvents::clientTick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> onDisconnect());
        // The client reads the weapon data from its own resources, as the server does from its data.
        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(
                Identifier.fromNamespaceAndPath("pointblankextra", "weapon_data_client"),
                (ResourceManagerReloadListener) WeaponExtraDataManager::reloadClient);
        // Bullet-hole decals are notified on every client resource reload.
        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(
                Identifier.fromNamespaceAndPath("pointblankextra", "bullet_holes"),
                (ResourceManagerReloadListener) resources -> BulletHoleDecals.onResourceReload());
    }

    public static void clientTick(Minecraft minecraft) {
        PointBlankExtraConfig.refresh();
        BulletHoleDecals.tick(minecraft);

        LocalPlayer current = minecraft.player;
        // A null player only clears the record. onPlayerReplaced runs only when one non-null
        // player follows another, so the first player after joining triggers nothing.
        if (current == null) {
            lastPlayer = null;
        } else if (current != lastPlayer) {
            if (lastPlayer != null) {
                onPlayerReplaced();
            }
            lastPlayer = current;
        }

        // With no player or level, melee state is cleared every tick and no keybinds are read.
        if (minecraft.player == null || minecraft.level == null) {
            MeleeInputHandler.reset();
            MeleeAnimationHandler.stopAndClear();
            return;
        }

        boolean pressedThisTick = false;
        // Drains every queued click, so several presses within one tick count as a single press.
        while (ClientKeybinds.MELEE_KEY.consumeClick()) {
            pressedThisTick = true;
        }
        MeleeInputHandler.tick(minecraft, pressedThisTick);
        // Clicks are consumed even when ignored, so a press made while a screen is open or without
        // Ctrl does not fire later.
        while (ClientKeybinds.OPEN_AMMO_EDITOR_KEY.consumeClick()) {
            if (minecraft.screen == null && Screen.hasControlDown()) {
                UiEditorScreen.open(UiDefinitionKind.AMMO.id(), null);
            }
        }
        MeleeAnimationHandler.tick();
    }

    /**
     * Same cleanup as onPlayerReplaced, except that the aiming controller gets its disconnect
     * handler and the tracked player is forgotten.
     */
    public static void onDisconnect() {
        lastPlayer = null;
        ToggleAimingController.onDisconnect();
        AdsSwitchBlend.reset();
        MeleeInputHandler.reset();
        MeleeAnimationHandler.stopAndClear();
        BulletHoleDecals.clear();
    }

    public static void onPlayerReplaced() {
        ToggleAimingController.onPlayerReplaced();
        AdsSwitchBlend.reset();
        MeleeInputHandler.reset();
        MeleeAnimationHandler.stopAndClear();
        BulletHoleDecals.clear();
    }

    /**
     * register() does not hook this method; it only clears the custom crosshair textures.
     */
    public static void onResourceReload() {
        CustomCrosshairTextures.clear();
    }
}
