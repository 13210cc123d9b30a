// Stand-in for Minecraft's CocoaBlock, growing to age 2.
package net.minecraft.world.level.block;

public class CocoaBlock extends Block {
    public CocoaBlock() { super(2); }
}
