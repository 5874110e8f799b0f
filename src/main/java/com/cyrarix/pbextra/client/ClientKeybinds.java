package com.cyrarix.pbextra.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * The mod's key mappings. NeoForge registers the same two instances through its key mapping event.
 */
public final class ClientKeybinds {
    /**
     * Shown in the controls screen as key.category.pointblankextra.main.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("pointblankextra", "main"));

    public static final KeyMapping MELEE_KEY = new KeyMapping(
            "key.pointblankextra.melee", InputConstants.KEY_V, CATEGORY);

    /**
     * Opens the editor only together with Ctrl; ClientEvents checks the modifier.
     */
    public static final KeyMapping OPEN_AMMO_EDITOR_KEY = new KeyMapping(
            "key.pointblankextra.open_ammo_editor", InputConstants.KEY_U, CATEGORY);

    private ClientKeybinds() {
    }

    /**
     * Fabric only; call once, since each call adds the mappings again.
     */
    public static void register() {
        KeyBindingHelper.registerKeyBinding(MELEE_KEY);
        KeyBindingHelper.registerKeyBinding(OPEN_AMMO_EDITOR_KEY);
    }
}
