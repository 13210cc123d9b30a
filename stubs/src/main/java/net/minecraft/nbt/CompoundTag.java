// Stand-in for Minecraft's CompoundTag; a missing key reads as 0, false or an empty list.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void put(String key, Tag value) { values.put(key, value); }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean flag && flag; }

    // Only compound lists are saved here, so the type asked for is not compared.
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }
}
