// Stand-in for Minecraft's SweetBerryBushBlock, growing to age 3.
package net.minecraft.world.level.block;

public class SweetBerryBushBlock extends Block {
    public SweetBerryBushBlock() { super(3); }
}
