package com.cyrarix.pbextra.impact;

import com.cyrarix.pbextra.PointBlankExtraFeatures;
import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.cyrarix.pbextra.bullethole.BulletHoleImpactContext;
import com.cyrarix.pbextra.bullethole.BulletHoleSoundConfig;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.vicmatskiv.pointblank.Platform;
import com.vicmatskiv.pointblank.entity.SlowProjectile;
import com.vicmatskiv.pointblank.event.BlockHitEvent;
import com.vicmatskiv.pointblank.event.SubscribeEvent2;
import com.vicmatskiv.pointblank.item.GunItem;
import com.vicmatskiv.pointblank.item.HurtingItem;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Bullet-hole capture glue. Listens for Point Blank's {@link BlockHitEvent} on the server,
 * resolves the gun's bullet-hole config and impact sound for the struck block, and sends a
 * {@link BulletHoleImpactPacket} to nearby players.
 *
 * <p>Air and fluid-filled blocks are rejected. The decal {@code enabled} switch does not stop the
 * impact sound from being resolved and sent.
 */
public final class BulletHoleImpacts {
  /**
   * Fixed broadcast radius (blocks) for the impact packet.
   */
  private static final double BROADCAST_RADIUS = 96.0D;
  /**
   * One TagKey per tag id, reused across hits. A concurrent map because block hits may be handled
   * on more than one thread. It is never cleared, so it grows with each distinct tag id the sound
   * config asks about.
   */
  private static final Map<Identifier, TagKey<Block>> TAG_CACHE =
      new ConcurrentHashMap<>();
  /**
   * Set.add returns true only for the first insert, so each unusable sound id is logged once per
   * run, however often it is hit.
   */
  private static final Set<Identifier> WARNED_SOUNDS =
      ConcurrentHashMap.newKeySet();

  private BulletHoleImpacts() {}

  /**
   * Registers the block-hit listener on Point Blank's event bus.
   */
  public static void install() {
    try {
      Platform.getInstance().getEventBus().register(new BlockHitListener());
      PointBlankExtraFeatures.LOGGER.debug(
          "Registered the bullet-hole impact listener on Point Blank's event bus");
    } catch (RuntimeException e) {
      // Bullet holes are cosmetic, so degrade to "no holes" rather than crash.
      PointBlankExtraFeatures.LOGGER.warn(
          "Could not register the bullet-hole impact listener on Point Blank's event bus; bullet holes are disabled ({})",
          e.toString());
    }
  }

  /** Listener carrying the {@code @SubscribeEvent2} for {@link BlockHitEvent}. */
  public static final class BlockHitListener {
    @SubscribeEvent2
    public void onBlockHit(BlockHitEvent event) {
      BulletHoleImpacts.handleBlockHit(event);
    }
  }

  private static void handleBlockHit(BlockHitEvent event) {
    // A cancelled hit gets neither a decal nor a sound.
    if (event.isCanceled()) {
      return;
    }

    BlockHitResult hit = event.getBlockHitResult();
    if (hit == null || hit.getType() != HitResult.Type.BLOCK) {
      return;
    }

    LivingEntity shooter = event.getPlayer();
    // Only server-side hits are handled, and a missing shooter also ends here.
    if (shooter == null || !(shooter.level() instanceof ServerLevel level)) {
      return;
    }

    // Prefer the impact context's item, falling back to the projectile's hurting item.
    HurtingItem hurtingItem = BulletHoleImpactContext.current();
    // The impact context wins. The projectile's item is consulted only when the context has none.
    if (hurtingItem == null && event.getProjectile() instanceof SlowProjectile slowProjectile) {
      hurtingItem = slowProjectile.hurtingItem;
    }
    if (!(hurtingItem instanceof GunItem gunItem)) {
      return;
    }

    Identifier itemId = BuiltInRegistries.ITEM.getKey(gunItem);
    if (itemId == null) {
      return;
    }

    BulletHoleConfig config = WeaponExtraDataManager.getData(itemId).getBulletHoles();
    BlockPos pos = hit.getBlockPos();
    BlockState state = level.getBlockState(pos);

    // Only non-air blocks without fluid can carry a decal or an impact sound.
    if (!isEligibleSupport(state)) {
      return;
    }

    // The impact sound is resolved independently of the decal switch.
    Identifier soundId = resolveSoundId(config.getSounds(), state);
    // The volume is read and sent even when soundId is null.
    float soundVolume = config.getSounds().getImpactVolume();

    // Neither a valid sound nor a decal to place -> nothing needs to happen.
    if (!config.isEnabled() && soundId == null) {
      return;
    }

    // The same point is used for the distance check and inside the packet.
    Vec3 impactPoint = sanitizeLocation(hit.getLocation(), pos, hit.getDirection());
    BulletHoleImpactPacket payload =
        new BulletHoleImpactPacket(
            itemId, pos, hit.getDirection(), impactPoint, soundId, soundVolume, config.isEnabled());

    // Send to every player within the broadcast radius who can receive the packet.
    PlatformServices.sendToPlayersNear(
        level, null, impactPoint.x, impactPoint.y, impactPoint.z, BROADCAST_RADIUS, payload);
  }

  /**
   * Resolves the sound event to play for the struck block, or {@code null} for no sound. The
   * selection is made by block id and block tags ({@link BulletHoleSoundConfig#selectSound}); a
   * selected sound that is neither a registered sound event nor a physical OGG falls back to the
   * configured default, with a one-time warning per unusable id.
   */
  private static Identifier resolveSoundId(BulletHoleSoundConfig sounds, BlockState state) {
    // A missing or disabled sound config silences the impact, but a decal can still be sent.
    if (sounds == null || !sounds.isEnabled()) {
      return null;
    }

    Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
    BulletHoleSoundConfig.SoundRef soundRef =
        sounds.selectSound(blockId, tagId -> state.is(tagKey(tagId)));
    if (soundRef == null || !soundRef.isEnabled()) {
      return null;
    }

    // An unavailable selection degrades to the configured default when that one is available.
    BulletHoleSoundConfig.SoundRef resolved =
        BulletHoleSoundConfig.resolveAvailable(
            soundRef,
            sounds.getDefaultSound(),
            id -> isRegisteredSound(id) || BulletHoleSoundConfig.isPhysicalOgg(id));
    // Reached when neither the selection nor the default passes the availability check, or when
    // the resolved entry is disabled.
    if (resolved == null || !resolved.isEnabled()) {
      warnSoundOnce(soundRef.sound(), "is not registered; impact sound skipped");
      return null;
    }
    // A changed id means the default was substituted. The warning is keyed by the originally
    // selected id, not by the default.
    if (!resolved.sound().equals(soundRef.sound())) {
      warnSoundOnce(
          soundRef.sound(), "is not registered; using configured default " + resolved.sound());
    }
    return resolved.sound();
  }

  private static boolean isRegisteredSound(Identifier soundId) {
    return soundId != null && BuiltInRegistries.SOUND_EVENT.get(soundId).isPresent();
  }

  /** Cached block tag key for the inline tag check. */
  private static TagKey<Block> tagKey(Identifier tagId) {
    return TAG_CACHE.computeIfAbsent(
        tagId, id -> TagKey.create(Registries.BLOCK, id));
  }

  private static void warnSoundOnce(Identifier soundId, String detail) {
    if (WARNED_SOUNDS.add(soundId)) {
      PointBlankExtraFeatures.LOGGER.warn("Bullet-hole sound event '{}' {}", soundId, detail);
    }
  }

  private static boolean isEligibleSupport(BlockState state) {
    // Waterlogged blocks have a non-empty fluid state, so they are rejected too.
    return !state.isAir() && state.getFluidState().isEmpty();
  }

  /**
   * Falls back to the hit face's centre. For example, pos (10, 64, -3) hit on UP gives the block
   * centre (10.5, 64.5, -2.5), moved 0.5 up to (10.5, 65.0, -2.5).
   */
  private static Vec3 sanitizeLocation(Vec3 location, BlockPos pos, Direction direction) {
    if (location != null
        && Double.isFinite(location.x)
        && Double.isFinite(location.y)
        && Double.isFinite(location.z)) {
      return location;
    }
    // Missing or non-finite impact position: fall back to the centre of the hit face.
    return Vec3.atCenterOf(pos).relative(direction, 0.5D);
  }
}
