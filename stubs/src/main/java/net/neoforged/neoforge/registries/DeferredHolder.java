// Stand-in for NeoForge's DeferredHolder, readable once its register has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Its value is set by DeferredRegister, not fetched from a registry.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    T value;

    DeferredHolder(ResourceLocation id) { this.id = id; }

    @Override
    public String toString() { return id.toString(); }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return value;
    }
}
