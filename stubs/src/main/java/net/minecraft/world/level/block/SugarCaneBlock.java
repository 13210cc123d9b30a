// Stand-in for Minecraft's SugarCaneBlock, growing to age 15.
package net.minecraft.world.level.block;

public class SugarCaneBlock extends Block {
    public SugarCaneBlock() { super(15); }
}
