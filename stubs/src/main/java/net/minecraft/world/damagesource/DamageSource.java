package net.minecraft.world.damagesource;

/** Stand-in for Minecraft's DamageSource: what dealt some damage (nothing of it is read here). */
public class DamageSource {
}
