package net.minecraft.world.item;

/** Stand-in for Minecraft's Item: an item type; its id comes from {@code BuiltInRegistries.ITEM}. */
public class Item {
    public Item(Properties properties) {
    }

    /** Stand-in for Item.Properties: nothing of it is read. */
    public static class Properties {
    }
}
