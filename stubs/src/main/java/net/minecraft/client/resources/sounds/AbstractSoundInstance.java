package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;

/** Stand-in for Minecraft's AbstractSoundInstance: the plain fields of a sound instance. */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected Sound sound;
    protected final Identifier identifier;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected SoundInstance.Attenuation attenuation;
    protected boolean relative;
    protected final RandomSource random;

    protected AbstractSoundInstance(Identifier identifier, SoundSource source, RandomSource random) {
        this.identifier = identifier;
        this.random = random;
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    /** No sound definitions are loaded: the event resolves to one full-volume sound of its own id. */
    @Override
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        sound = new Sound(identifier, ConstantFloat.of(1.0F), ConstantFloat.of(1.0F), 1, Sound.Type.SOUND_EVENT,
                false, false, 16);
        return new WeighedSoundEvents(identifier, null);
    }

    @Override
    public Sound getSound() {
        return sound;
    }

    /**
     * Always false here; the game returns the instance's looping field.
     */
    public boolean isLooping() {
        return false;
    }

    @Override
    public float getVolume() {
        return volume * sound.getVolume().sample(random);
    }
}
