// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.Block;

public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "block"));
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "mob_effect"));

    private Registries() {
    }
}
