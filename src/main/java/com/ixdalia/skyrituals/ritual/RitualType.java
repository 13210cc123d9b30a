package com.ixdalia.skyrituals.ritual;

import java.util.Locale;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The rituals, each triggered by a stack holding at least {@code count} of its item.
 * Instant rituals change weather or time; zone rituals boost growth in a radius.
 */
public enum RitualType {
    CLEAR_SKIES(Items.IRON_INGOT, 3, Kind.INSTANT, 0, 0, 0, 0),
    RAINCALL(Items.LAPIS_LAZULI, 3, Kind.INSTANT, 0, 0, 0, 0),
    DAYBREAK(Items.GOLD_INGOT, 3, Kind.INSTANT, 0, 0, 0, 0),
    /**
     * Zone rituals run 20 * 60 * 15 = 18000 ticks, which is fifteen minutes. The instant rows
     * leave the zone fields at zero.
     */
    HARVEST(Items.DIAMOND, 4, Kind.ZONE, 24, 20 * 60 * 15, 4, 2),
    ABUNDANCE(Items.NETHERITE_INGOT, 2, Kind.ZONE, 48, 20 * 60 * 15, 8, 4);

    public enum Kind { INSTANT, ZONE }

    public final Item item;
    public final int count;
    public final Kind kind;
    public final int radius;
    public final int durationTicks;
    public final float growthMultiplier;
    public final float shinyMultiplier;

    RitualType(Item item, int count, Kind kind, int radius, int durationTicks,
               float growthMultiplier, float shinyMultiplier) {
        this.item = item;
        this.count = count;
        this.kind = kind;
        this.radius = radius;
        this.durationTicks = durationTicks;
        this.growthMultiplier = growthMultiplier;
        this.shinyMultiplier = shinyMultiplier;
    }

    /** The first ritual whose item is present in sufficient quantity, or null. */
    public static RitualType match(ItemStack stack) {
        for (RitualType type : values()) {
            // Rituals are tried in declaration order, and the first match wins. A stack below the
            // count matches nothing.
            if (stack.is(type.item) && stack.getCount() >= type.count) {
                return type;
            }
        }
        return null;
    }

    public String translationKey() {
        // HARVEST gives "ritual.skyrituals.harvest".
        return "ritual.skyrituals." + name().toLowerCase(Locale.ROOT);
    }
}
