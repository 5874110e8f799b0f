// Stand-in for FML's FMLClientSetupEvent: the mod-bus set-up step that runs on the client after common set-up.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
