// Stand-in for Minecraft's DimensionDataStorage, over a world's saved tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    public final Map<String, CompoundTag> savedTags;
    private final Map<String, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> savedTags) { this.savedTags = savedTags; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        // Passes null for the registries to the deserializer.
        return (T) loaded.computeIfAbsent(name, key -> savedTags.containsKey(key)
                ? factory.deserializer().apply(savedTags.get(key), null) : factory.constructor().get());
    }

    /**
     * Writes dirty data into the in-memory tag map rather than to files.
     */
    public void save() {
        loaded.forEach((name, data) -> {
            if (data.isDirty()) savedTags.put(name, data.save(new CompoundTag(), null));
            data.setDirty(false);
        });
    }
}
