package net.minecraft.commands;

/** Stand-in for Minecraft's CommandBuildContext: what command arguments may look up while commands are built (nothing here). */
public interface CommandBuildContext {
}
