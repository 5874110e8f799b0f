package com.cyrarix.pbextra.melee;

import com.cyrarix.pbextra.data.MeleeConfig;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server side of melee attacks: checks each request against the held gun's melee settings and the
 * player's cooldown, hits the living entities in reach and in front, and answers the player so the
 * client plays the swing.
 */
public final class MeleeManager {
    /**
     * Remaining cooldown ticks per player; an entry is dropped when it reaches zero.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();

    private MeleeManager() {
    }

    /**
     * Called once at the end of every server tick.
     */
    public static void tick(MinecraftServer server) {
        COOLDOWNS.replaceAll((player, ticks) -> ticks - 1);
        COOLDOWNS.values().removeIf(ticks -> ticks <= 0);
    }

    public static void clearPlayerState(UUID playerId) {
        COOLDOWNS.remove(playerId);
    }

    /**
     * A request for a hand without a Point Blank gun, for a gun without enabled melee, or during
     * the cooldown does nothing and gets no answer.
     */
    public static void handleRequest(ServerPlayer player, boolean offhand) {
        if (COOLDOWNS.containsKey(player.getUUID())) {
            return;
        }
        ItemStack stack = player.getItemInHand(offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        if (stack.isEmpty() || !(stack.getItem() instanceof GunItem)) {
            return;
        }
        MeleeConfig config = WeaponExtraDataManager.getMeleeConfig(stack);
        if (!config.isEnabled()) {
            return;
        }

        ServerLevel level = player.level();
        Vec3 eyes = player.getEyePosition();
        Vec3 facing = player.getLookAngle();
        double reach = config.getReach();
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(reach),
                entity -> entity != player && entity.isAlive())) {
            AABB box = target.getBoundingBox();
            // Reach is measured from the eyes to the nearest point of the box, the cone on the
            // horizontal plane from the eyes to the entity's position.
            if (MeleeGeometry.distanceSquaredToBox(eyes.x, eyes.y, eyes.z, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ) <= reach * reach
                    && MeleeGeometry.isWithinCone(target.getX() - eyes.x, target.getZ() - eyes.z, facing.x, facing.z, config.getConeAngle())) {
                target.hurtServer(level, player.damageSources().playerAttack(player), config.getDamage());
            }
        }

        if (config.getCooldownTicks() > 0) {
            COOLDOWNS.put(player.getUUID(), config.getCooldownTicks());
        }
        PlatformServices.sendToPlayer(player, new MeleeResponsePacket(offhand, config.getAnimationName(), config.getDurationMillis()));
    }
}
