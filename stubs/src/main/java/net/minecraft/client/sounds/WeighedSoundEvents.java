package net.minecraft.client.sounds;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's WeighedSoundEvents: the sounds one event can play (none are loaded here). */
public class WeighedSoundEvents {
    public WeighedSoundEvents(Identifier location, String subtitle) {}
}
