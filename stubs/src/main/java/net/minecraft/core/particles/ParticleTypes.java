// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /**
     * A plain id here; Minecraft's END_ROD is a particle type.
     */
    public static final ResourceLocation END_ROD = ResourceLocation.fromNamespaceAndPath("minecraft", "end_rod");

    private ParticleTypes() {
    }
}
