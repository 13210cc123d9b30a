// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT =
            new EntityType<>("minecraft", "lightning_bolt", LightningBolt::new);

    public final ResourceLocation id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String namespace, String path, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        this.factory = factory;
    }

    /**
     * Always calls the factory, where Minecraft's create gives null when the type's feature is not
     * enabled in the level.
     */
    public T create(Level level) { return factory.apply(this, level); }
}
