// Stand-in for Minecraft's CactusBlock, growing to age 15.
package net.minecraft.world.level.block;

public class CactusBlock extends Block {
    public CactusBlock() { super(15); }
}
