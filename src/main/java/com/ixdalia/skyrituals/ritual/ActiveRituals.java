/*
 * Per-level saved list of ritual zones, each a horizontal circle around a center with growth and
 * shiny multipliers and an expiry tick. get loads or creates the data and prunes expired zones on
 * every call, so effects, beams and the shiny hook only see live zones. add and pruning mark the
 * data dirty so it is written with the level.
 */
package com.ixdalia.skyrituals.ritual;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent sky rituals and their effects. */
public class ActiveRituals extends SavedData {
    /**
     * Key of the saved-data file; renaming it leaves existing zones behind.
     */
    private static final String NAME = "skyrituals_zones";

    /**
     * @param growth   growth multiplier of the ritual
     * @param shiny    multiplier over Cobblemon's shiny chance (only when present)
     * @param expiresAt game time (ticks) when the effect fades
     */
    public record Zone(BlockPos center, int radius, float growth, float shiny, long expiresAt) {
        /**
         * Height is ignored and the edge is inclusive: center (0,64,0) with radius 5 contains
         * (3,200,4), since 9+16=25≤25.
         */
        public boolean contains(BlockPos pos) {
            long dx = (long) pos.getX() - center.getX();
            long dz = (long) pos.getZ() - center.getZ();
            return dx * dx + dz * dz <= radius * radius;
        }

        /**
         * Rings that merely touch count as overlapping: two radius-5 rings with centers 10 apart
         * give 100≤100.
         */
        public boolean overlaps(BlockPos other, int otherRadius) {
            long dx = (long) other.getX() - center.getX();
            long dz = (long) other.getZ() - center.getZ();
            int reach = radius + otherRadius;
            return dx * dx + dz * dz <= reach * reach;
        }

        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putInt("x", center.getX());
            tag.putInt("y", center.getY());
            tag.putInt("z", center.getZ());
            tag.putInt("radius", radius);
            tag.putFloat("growth", growth);
            tag.putFloat("shiny", shiny);
            tag.putLong("expires", expiresAt);
            return tag;
        }

        /**
         * Keys mirror save(); a missing key reads as 0.
         */
        static Zone load(CompoundTag tag) {
            return new Zone(new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z")),
                    tag.getInt("radius"), tag.getFloat("growth"), tag.getFloat("shiny"),
                    tag.getLong("expires"));
        }
    }

    /**
     * Changed only through add and pruneExpired, both of which call setDirty.
     */
    private final List<Zone> zones = new ArrayList<>();

    public static ActiveRituals get(ServerLevel level) {
        ActiveRituals data = level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ActiveRituals::new, ActiveRituals::load, null), NAME);
        data.pruneExpired(level.getGameTime());
        return data;
    }

    /**
     * Returns an immutable copy, so callers cannot change zones without marking the data dirty.
     */
    public List<Zone> zones() {
        return List.copyOf(zones);
    }

    public void add(Zone zone) {
        zones.add(zone);
        setDirty();
    }

    /**
     * Returns the first overlapping zone in insertion order, or null when none overlaps.
     */
    public Zone conflicting(BlockPos center, int radius) {
        for (Zone zone : zones) if (zone.overlaps(center, radius)) return zone;
        return null;
    }

    /**
     * Where zones overlap, the one with the highest shiny wins; on a tie the earlier zone stays
     * because the comparison is strict. Returns null outside every zone.
     */
    public Zone at(BlockPos pos) {
        Zone best = null;
        for (Zone zone : zones) {
            if (zone.contains(pos) && (best == null || zone.shiny() > best.shiny())) best = zone;
        }
        return best;
    }

    /** Removes expired zones. */
    public boolean pruneExpired(long gameTime) {
        boolean changed = false;
        Iterator<Zone> iterator = zones.iterator();
        while (iterator.hasNext()) {
            // Inclusive: a zone whose expiresAt equals the current tick is already removed.
            if (iterator.next().expiresAt() <= gameTime) {
                iterator.remove();
                changed = true;
            }
        }
        // Only marks the data dirty when a zone was removed, so unchanged data is not rewritten.
        if (changed) setDirty();
        return changed;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Zone zone : zones) list.add(zone.save());
        tag.put("zones", list);
        return tag;
    }

    /**
     * Does not prune; get prunes right after loading.
     */
    static ActiveRituals load(CompoundTag tag, HolderLookup.Provider registries) {
        ActiveRituals data = new ActiveRituals();
        ListTag list = tag.getList("zones", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) data.zones.add(Zone.load(list.getCompound(i)));
        return data;
    }
}
