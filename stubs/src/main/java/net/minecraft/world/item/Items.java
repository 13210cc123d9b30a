// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public final class Items {
    public static final Item IRON_INGOT = new Item();
    public static final Item LAPIS_LAZULI = new Item();
    public static final Item GOLD_INGOT = new Item();
    public static final Item DIAMOND = new Item();
    public static final Item NETHERITE_INGOT = new Item();

    private Items() {
    }
}
