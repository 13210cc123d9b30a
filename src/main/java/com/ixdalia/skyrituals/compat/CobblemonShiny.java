package com.ixdalia.skyrituals.compat;

import com.ixdalia.skyrituals.SkyRituals;
import com.ixdalia.skyrituals.ritual.ActiveRituals;

import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Cobblemon-specific integration (only active when Cobblemon is present).
 *
 * Compatibility rule: SkyRituals never decides if a Pokémon is shiny; it
 * cooperates with Cobblemon's system. When a wild Pokémon spawns inside a ritual
 * zone with shiny > 1.0, we apply extra shiny chance on top of the global rate
 * configured in Cobblemon.
 */
public final class CobblemonShiny {

    // Reflection cache for Cobblemon's API. If a lookup fails, ceremonies keep working;
    // only shiny support is disabled.
    private static boolean broken = false;
    /**
     * Looked up on first use and then cached. Any failure sets broken, and shiny support stays off
     * until restart.
     */
    private static Method getPokemon;
    private static Method isShiny;
    private static Method setShiny;
    private static Method getOwnerUUID;

    @SubscribeEvent
    public static void onSpawn(EntityJoinLevelEvent event) {
        if (broken) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity entity = event.getEntity();

        // Identified by registry id so no Cobblemon class is referenced directly.
        if (!isWildPokemonType(entity)) return;

        CompoundTag persistent = entity.getPersistentData();
        // The flag is written before the loadedFromDisk check. This way each entity gets at most
        // one roll, even when it joins a level again.
        if (persistent.getBoolean("skyrituals_shiny_checked")) return;
        persistent.putBoolean("skyrituals_shiny_checked", true);

        // Entities loaded from disk are not fresh spawns.
        if (event.loadedFromDisk()) return;

        ActiveRituals.Zone zone = ActiveRituals.get(level).at(entity.blockPosition());
        // A multiplier of 1.0 or less adds no chance, so nothing is done.
        if (zone == null || zone.shiny() <= 1.0f) return;

        try {
            Object pokemon = pokemon(entity);
            if (pokemon == null) return;
            if (getOwnerUUID.invoke(pokemon) != null) return;      // never alter player-owned Pokémon
            if (Boolean.TRUE.equals(isShiny.invoke(pokemon))) return; // server already rolled shiny

            // Example: with a rate of 8192 and a multiplier of 3, extra = 2/8191. Overall that is
            // 1/8192 + (8191/8192)(2/8191) = 3/8192.
            if (level.random.nextDouble() < extraChance(readShinyRate(), zone.shiny())) {
                setShiny.invoke(pokemon, true);
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError t) {
            broken = true;
            SkyRituals.LOG.warn("No he podido tocar el shiny de Cobblemon; desactivo esa parte.", t);
        }
    }

    private static boolean isWildPokemonType(Entity entity) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id.getNamespace().equals("cobblemon") && id.getPath().equals("pokemon");
    }

    private static Object pokemon(Entity entity) throws ReflectiveOperationException {
        if (getPokemon == null) {
            // The methods are resolved from the first entity's runtime class and then reused for
            // every later entity.
            getPokemon = entity.getClass().getMethod("getPokemon");
            Class<?> pokemonClass = getPokemon.getReturnType();
            isShiny = pokemonClass.getMethod("getShiny");
            setShiny = pokemonClass.getMethod("setShiny", boolean.class);
            getOwnerUUID = pokemonClass.getMethod("getOwnerUUID");
        }
        return getPokemon.invoke(entity);
    }

    /**
     * Odds (0..1) to apply after the global 1-in-denominator roll has missed, so that
     * the overall shiny chance becomes multiplier times the global chance.
     */
    public static double extraChance(double denominator, double multiplier) {
        // A rate below 1 or one that is not finite throws. In onSpawn that is caught as a
        // RuntimeException and disables the integration.
        if (!Double.isFinite(denominator) || denominator < 1.0d || !Double.isFinite(multiplier))
            throw new IllegalArgumentException("Invalid shiny rate");
        // With a denominator of 1 every spawn is already shiny, so there is nothing to add. This
        // also avoids dividing by zero.
        if (denominator == 1.0d) return 0.0d;
        // A multiplier below 1 clamps to 0, and very large multipliers cap at certainty.
        return Math.clamp((multiplier - 1.0d) / (denominator - 1.0d), 0.0d, 1.0d);
    }

    private static double readShinyRate() throws ReflectiveOperationException {
        // Read on every roll, so changes to Cobblemon's config take effect without a restart.
        Class<?> cobblemon = Class.forName("com.cobblemon.mod.common.Cobblemon");
        Object config = cobblemon.getMethod("getConfig")
                .invoke(cobblemon.getField("INSTANCE").get(null));
        return ((Number) config.getClass().getMethod("getShinyRate").invoke(config)).doubleValue();
    }

    private CobblemonShiny() {
    }
}
