// Stand-in for Minecraft's FluidState (null fluid for none).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public record FluidState(ResourceLocation fluid) {
    public boolean isSourceOfType(ResourceLocation type) { return type.equals(fluid); }
}
