// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(ResourceLocation texture, boolean translucent) {
    /**
     * Makes a new record each call, equal by value, where Minecraft memoizes one instance per
     * texture and flag.
     */
    public static RenderType beaconBeam(ResourceLocation texture, boolean translucent) {
        return new RenderType(texture, translucent);
    }
}
