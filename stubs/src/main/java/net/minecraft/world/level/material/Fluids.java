// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    /**
     * An id here, not Minecraft's FlowingFluid.
     */
    public static final ResourceLocation WATER = ResourceLocation.fromNamespaceAndPath("minecraft", "water");

    private Fluids() {
    }
}
