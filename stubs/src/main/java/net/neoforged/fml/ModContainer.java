// Stand-in for FML's ModContainer: a loaded mod, handed to its @Mod class's constructor.
package net.neoforged.fml;

public class ModContainer {
}
