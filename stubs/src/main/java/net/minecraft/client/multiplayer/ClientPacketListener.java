package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft's ClientPacketListener: the client's connection to the server (payloads travel through the stand-in loaders). */
public class ClientPacketListener {
}
