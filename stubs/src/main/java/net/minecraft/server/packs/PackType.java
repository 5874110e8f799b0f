package net.minecraft.server.packs;

/** Stand-in for Minecraft's PackType: client assets or server data, with its folder in a pack. */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
