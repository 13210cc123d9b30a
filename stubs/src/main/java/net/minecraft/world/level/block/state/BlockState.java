// Stand-in for Minecraft's BlockState: a random tick raises the age by one.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block, int age) {
    public Block getBlock() { return block; }
    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }
    public boolean isRandomlyTicking() { return age < block.maxAge; }

    /**
     * Grows by exactly one age on every call; Minecraft's crops grow only by chance.
     */
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        level.setBlock(pos, new BlockState(block, age + 1));
    }
}
