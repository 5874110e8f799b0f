// Stand-in for FML's FMLCommonSetupEvent: the mod-bus set-up step that runs on both sides.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
