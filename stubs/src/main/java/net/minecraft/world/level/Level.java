// Stand-in for Minecraft's Level: blocks (unset is air) and the clock.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));

    /**
     * Seeded with zero, so every level draws the same sequence, unlike Minecraft's randomly seeded
     * level random.
     */
    public final RandomSource random = RandomSource.create(0L);
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public abstract List<? extends Player> players();

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    /**
     * Always true here, so no chunk counts as unloaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, new BlockState(Blocks.AIR, 0)); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    // All water here is source water.
    public FluidState getFluidState(BlockPos pos) {
        return new FluidState(getBlockState(pos).getBlock() == Blocks.WATER ? Fluids.WATER : null);
    }
}
