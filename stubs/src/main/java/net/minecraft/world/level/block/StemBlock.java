// Stand-in for Minecraft's StemBlock, growing to age 7.
package net.minecraft.world.level.block;

public class StemBlock extends Block {
    public StemBlock() { super(7); }
}
