// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * A plain id here, where Minecraft's constant is a SoundEvent.
     */
    public static final ResourceLocation BEACON_ACTIVATE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "block.beacon.activate");

    private SoundEvents() {
    }
}
