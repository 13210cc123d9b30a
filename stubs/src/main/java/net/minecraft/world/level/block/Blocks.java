// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(0);
    public static final Block WATER = new Block(0);

    private Blocks() {
    }
}
