package com.vicmatskiv.pointblank.item;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Point Blank's GunItem: a gun with fire modes; a stack keeps its id, fire mode and magazines in its data. */
public class GunItem extends HurtingItem {
    private static final String ID_KEY = "pointblank:id";
    private static final String FIRE_MODE_KEY = "pointblank:fire_mode";
    private static final String AMMO_KEY = "pointblank:ammo/";

    /** The gun in one hand of an entity. */
    public record OperableGunContext(ItemStack itemStack, boolean offhand) {}

    private final String name;
    private final List<FireModeInstance> fireModes;

    public GunItem(Item.Properties properties, String name, FireModeInstance... fireModes) {
        super(properties);
        this.name = name;
        this.fireModes = List.of(fireModes);
    }

    public String getItemName() {
        return name;
    }

    public int getMaxAmmoCapacity(ItemStack itemStack, FireModeInstance fireMode) {
        return fireMode.getMaxAmmoCapacity();
    }

    public static int getAmmo(ItemStack itemStack, FireModeInstance fireMode) {
        return (Integer) itemStack.data().getOrDefault(AMMO_KEY + fireMode.getName(), 0);
    }

    public static void setAmmo(ItemStack itemStack, FireModeInstance fireMode, int ammo) {
        itemStack.data().put(AMMO_KEY + fireMode.getName(), ammo);
    }

    /** The stack's selected fire mode, or null for a stack that holds no gun. */
    public static FireModeInstance getFireModeInstance(ItemStack itemStack) {
        if (!(itemStack.getItem() instanceof GunItem gun) || gun.fireModes.isEmpty()) {
            return null;
        }
        return gun.fireModes.get((Integer) itemStack.data().getOrDefault(FIRE_MODE_KEY, 0));
    }

    /** The stack's id, given to it the first time it is asked for. */
    public static UUID getItemStackId(ItemStack itemStack) {
        return (UUID) itemStack.data().computeIfAbsent(ID_KEY, key -> UUID.randomUUID());
    }

    /** The main-hand stack when it holds a gun, else null. */
    public static ItemStack getMainHeldGunItemStack(LivingEntity entity) {
        ItemStack stack = entity.getMainHandItem();
        return stack.getItem() instanceof GunItem ? stack : null;
    }

    public static OperableGunContext resolveMainHandGunContext(LivingEntity entity) {
        return gunContext(entity.getMainHandItem(), false);
    }

    public static OperableGunContext resolveOffhandGunContext(LivingEntity entity) {
        return gunContext(entity.getItemInHand(InteractionHand.OFF_HAND), true);
    }

    private static OperableGunContext gunContext(ItemStack stack, boolean offhand) {
        return stack.getItem() instanceof GunItem ? new OperableGunContext(stack, offhand) : null;
    }

    /** Fills the fire mode's magazine from the player's ammo items (free when it loads none); false if none loaded. */
    public boolean tryReload(Player player, ItemStack itemStack) {
        FireModeInstance fireMode = getFireModeInstance(itemStack);
        if (fireMode == null) {
            return false;
        }
        int ammo = getAmmo(itemStack, fireMode);
        int needed = getMaxAmmoCapacity(itemStack, fireMode) - ammo;
        int loaded = fireMode.getAmmo() == null ? needed : 0;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize() && loaded < needed; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(fireMode.getAmmo())) {
                int taken = Math.min(stack.getCount(), needed - loaded);
                stack.shrink(taken);
                loaded += taken;
            }
        }
        if (loaded <= 0) {
            return false;
        }
        setAmmo(itemStack, fireMode, ammo + loaded);
        return true;
    }

    /** Builds a gun from Point Blank's item JSON: {@code name}, {@code maxAmmoCapacity} and {@code ammo} (an item id). */
    public static class Builder {
        private String name;
        private int maxAmmoCapacity;
        private Identifier ammo;

        /** The flag is not read by the stand-in. */
        public Builder withJsonObject(JsonObject json, boolean flag) {
            name = json.get("name").getAsString();
            maxAmmoCapacity = json.has("maxAmmoCapacity") ? json.get("maxAmmoCapacity").getAsInt() : 0;
            ammo = json.has("ammo") ? Identifier.parse(json.get("ammo").getAsString()) : null;
            return this;
        }

        public GunItem build() {
            Item ammoItem = ammo == null ? null : BuiltInRegistries.ITEM.getValue(ammo);
            return new GunItem(new Item.Properties(), name, new FireModeInstance("single", ammoItem, maxAmmoCapacity));
        }
    }
}
