// Stand-in for Minecraft's CropBlock, growing to age 7.
package net.minecraft.world.level.block;

public class CropBlock extends Block {
    public CropBlock() { super(7); }
}
