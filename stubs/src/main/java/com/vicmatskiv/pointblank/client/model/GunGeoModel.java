package com.vicmatskiv.pointblank.client.model;

import com.geckolib.cache.animation.Animation;
import com.geckolib.model.GeoModel;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Point Blank's GunGeoModel: animations from {@code pointblank:item/<gun name>}, then
 * {@code pointblank:item/default}; a dual-wield animation ({@code _dwleft}/{@code _dwright}) resolves to its base name.
 */
public class GunGeoModel extends GeoModel<GunItem> {
    private static final String[] DUAL_WIELD_SUFFIXES = {"_dwleft", "_dwright"};

    @Override
    public Identifier getAnimationResource(GunItem gun) {
        return Identifier.fromNamespaceAndPath("pointblank", "item/" + gun.getItemName());
    }

    @Override
    public Identifier[] getAnimationResourceFallbacks(GunItem gun) {
        return new Identifier[] {Identifier.fromNamespaceAndPath("pointblank", "item/default")};
    }

    @Override
    public Animation getBakedAnimation(GunItem gun, String name) {
        for (String suffix : DUAL_WIELD_SUFFIXES) {
            if (name.endsWith(suffix)) {
                Animation base = super.getBakedAnimation(gun, name.substring(0, name.length() - suffix.length()));
                if (base != null) {
                    return base;
                }
            }
        }
        return super.getBakedAnimation(gun, name);
    }
}
