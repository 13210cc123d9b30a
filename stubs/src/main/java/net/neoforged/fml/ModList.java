// Stand-in for FML's ModList.
package net.neoforged.fml;

import java.util.Set;

public record ModList(Set<String> ids) {
    private static ModList current = new ModList(Set.of());

    static void set(Set<String> ids) { current = new ModList(ids); }

    public static ModList get() { return current; }
    public boolean isLoaded(String id) { return ids.contains(id); }
}
