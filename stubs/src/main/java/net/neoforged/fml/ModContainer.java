// Stand-in for FML's ModContainer: a loaded mod, handed to its @Mod class's constructor.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
