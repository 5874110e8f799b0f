/*
 * Plays a bullet-impact sound at a world position on the client, from either a registered sound
 * event or a raw .ogg resource. play tries the sound registry first. If the id is absent there but
 * names a physical .ogg that the resource manager can find, play builds and caches a Sound wrapper
 * for it. Any other id is skipped, with one warning per id. Both paths hand an ImpactSoundInstance
 * to the sound manager. That instance turns off the engine's attenuation, recomputes its own
 * distance fade every tick, and stops for good once the listener is at or beyond the weapon's
 * maximum distance.
 */
package com.cyrarix.pbextra.client.bulletholes;

import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.cyrarix.pbextra.bullethole.BulletHoleSoundConfig;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/** Plays bullet-hole impact sounds that fade with listener distance. */
public final class BulletHoleSounds {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Records ids already reported, so each missing sound is logged only once per run.
     */
    private static final Set<Identifier> WARNED = ConcurrentHashMap.newKeySet();
    /**
     * Keyed by sound location, so every play of the same .ogg reuses one Sound object.
     */
    private static final Map<Identifier, Sound> PHYSICAL_SOUNDS = new ConcurrentHashMap<>();
    private static final float PITCH = 1.0F;
    /**
     * This attenuation distance is only stored in the built Sound; the instance itself plays with
     * Attenuation.NONE.
     */
    private static final int PHYSICAL_ATTENUATION_DISTANCE = 16;

    private BulletHoleSounds() {}

    public static void play(Identifier weaponId, Identifier soundId, Vec3 location, float impactVolume) {
        if (soundId == null || location == null || !PointBlankExtraConfig.isModEnabled()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }

        float volume = BulletHoleSoundConfig.engineVolume(impactVolume);
        BulletHoleConfig config = weaponId == null
                ? BulletHoleConfig.BUILT_IN_DEFAULTS
                : WeaponExtraDataManager.getData(weaponId).getBulletHoles();
        // Like volume, the cutoff distance depends on the weapon, and a null weapon id uses the
        // built-in defaults.
        float maxDistance = config.getSounds().getMaxDistance();
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId)
                .map(Holder.Reference::value)
                .orElse(null);
        if (sound != null) {
            minecraft.getSoundManager().play(new ImpactSoundInstance(sound.location(), location, volume, maxDistance, null));
            return;
        }

        if (!BulletHoleSoundConfig.isPhysicalOgg(soundId)) {
            warnMissing(soundId);
            return;
        }
        Identifier resource = BulletHoleSoundConfig.physicalResourceId(soundId);
        Identifier soundLocation = BulletHoleSoundConfig.physicalSoundLocation(soundId);
        // The resource is confirmed to exist before playing, so a missing file is warned about and
        // skipped rather than handed to the sound manager.
        if (resource == null || soundLocation == null || minecraft.getResourceManager() == null
                || minecraft.getResourceManager().getResource(resource).isEmpty()) {
            warnMissing(soundId);
            return;
        }

        // A plain .ogg resource has no SoundEvent, so the Sound wrapper is built directly.
        Sound physicalSound = PHYSICAL_SOUNDS.computeIfAbsent(soundLocation, key -> new Sound(
                key,
                ConstantFloat.of(PITCH),
                ConstantFloat.of(1.0F),
                1,
                Sound.Type.FILE,
                false,
                false,
                PHYSICAL_ATTENUATION_DISTANCE));
        minecraft.getSoundManager().play(new ImpactSoundInstance(soundLocation, location, volume, maxDistance, physicalSound));
    }

    private static void warnMissing(Identifier soundId) {
        if (WARNED.add(soundId)) {
            LOGGER.warn(
                    "Bullet-hole sound '{}' is neither a registered sound event nor an existing .ogg resource; impact sound skipped",
                    soundId);
        }
    }

    /**
     * Positional impact sound that fades with listener distance and stops beyond the maximum
     * distance. A synthesized physical sound is used in place of a registered event when given.
     */
    private static final class ImpactSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
        /**
         * Non-null only on the .ogg path; it then replaces the registry lookup in resolve and
         * getSound.
         */
        private final Sound physicalSound;
        private final WeighedSoundEvents physicalEvent;
        private final float baseVolume;
        private final double maxDistance;
        private final double maxDistanceSqr;
        private float fade = 1.0F;
        private boolean stopped;

        private ImpactSoundInstance(
                Identifier identifier,
                Vec3 location,
                float volume,
                float maxDistance,
                Sound physicalSound) {
            super(identifier, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
            this.physicalSound = physicalSound;
            // On the .ogg path, resolve returns this id-only event and sets the sound field
            // directly, instead of resolving the identifier through the sound manager's registry.
            this.physicalEvent = physicalSound == null ? null : new WeighedSoundEvents(identifier, null);
            this.baseVolume = volume;
            this.maxDistance = maxDistance;
            this.maxDistanceSqr = maxDistance * maxDistance;
            this.pitch = PITCH;
            this.x = location.x;
            this.y = location.y;
            this.z = location.z;
            // With engine attenuation off, the fade computed in updateFade is the only distance
            // falloff applied.
            this.attenuation = SoundInstance.Attenuation.NONE;
            this.relative = false;
            // Run at construction so the volume is right before the first tick, and so a sound
            // created out of range starts already stopped.
            updateFade();
        }

        @Override
        public WeighedSoundEvents resolve(SoundManager soundManager) {
            if (physicalSound != null) {
                this.sound = physicalSound;
                return physicalEvent;
            }
            return super.resolve(soundManager);
        }

        @Override
        public Sound getSound() {
            return physicalSound != null ? physicalSound : super.getSound();
        }

        @Override
        public float getVolume() {
            // Volume is base × fade × sampled Sound volume. The synthesized Sound's volume is a
            // constant 1.0, so for example base 0.8 at fade 0.5 gives 0.4.
            float soundVolume = sound == null ? 1.0F : sound.getVolume().sample(random);
            return baseVolume * fade * soundVolume;
        }

        @Override
        public boolean isLooping() {
            return false;
        }

        @Override
        public boolean isStopped() {
            return stopped;
        }

        @Override
        public void tick() {
            updateFade();
        }

        private void updateFade() {
            Minecraft minecraft = Minecraft.getInstance();
            ClientLevel level = minecraft.level;
            // Losing the level or player silences the sound and ends it.
            if (level == null || minecraft.player == null) {
                fade = 0.0F;
                stopped = true;
                return;
            }
            Camera camera = minecraft.gameRenderer.getMainCamera();
            // The camera position is used once the camera is initialised; before that, the
            // player's eye position stands in.
            Vec3 listener = camera.isInitialized() ? camera.position() : minecraft.player.getEyePosition();
            double distanceSqr = listener.distanceToSqr(x, y, z);
            // At or beyond the cutoff the sound is silenced and marked stopped. stopped is never
            // reset, so moving back into range does not resume it. A maximum distance of 0 stops
            // every sound immediately.
            if (distanceSqr >= maxDistanceSqr) {
                fade = 0.0F;
                stopped = true;
                return;
            }
            fade = BulletHoleSoundConfig.distanceGain(Math.sqrt(distanceSqr), (float) maxDistance);
        }
    }
}
