package com.ixdalia.skyrituals.ritual;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

/**
 * A ritual site: a 2x2 square of water source blocks. Its center is the square's block with the
 * largest x and z, whose north-west corner is the point the four blocks share.
 */
public record RitualSite(BlockPos center) {
    /** The site whose square holds pos, or null when pos is in no full square. */
    public static RitualSite find(Level level, BlockPos pos) {
        // pos may be any of the four blocks, so the centre is pos or one block east, south or both.
        for (int dx = 0; dx <= 1; dx++) {
            for (int dz = 0; dz <= 1; dz++) {
                BlockPos center = pos.offset(dx, 0, dz);
                if (isWater(level, center) && isWater(level, center.offset(-1, 0, 0))
                        && isWater(level, center.offset(0, 0, -1)) && isWater(level, center.offset(-1, 0, -1))) {
                    return new RitualSite(center);
                }
            }
        }
        return null;
    }

    private static boolean isWater(Level level, BlockPos pos) {
        return level.getFluidState(pos).isSourceOfType(Fluids.WATER);
    }
}
