package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Stand-in for Minecraft's SoundManager: resolves each sound it is given and records it; nothing is heard. */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        sound.resolve(this);
        played.add(sound);
    }

    /** Stand-in: every sound played so far, in order. */
    public List<SoundInstance> played() {
        return played;
    }
}
