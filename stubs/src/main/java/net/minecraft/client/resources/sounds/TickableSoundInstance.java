package net.minecraft.client.resources.sounds;

/** Stand-in for Minecraft's TickableSoundInstance: a sound updated every tick until it stops. */
public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
