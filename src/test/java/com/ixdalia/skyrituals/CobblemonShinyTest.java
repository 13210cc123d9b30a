/*
 * Tests the Cobblemon shiny roll inside a ritual zone. Before each test the mod loads with
 * Cobblemon marked present, two netherite ingots open a zone at the pool, and a rate of 2 makes
 * the zone's extra roll certain. So any pokemon left plain afterwards was never rolled.
 */
package com.ixdalia.skyrituals;

import static com.ixdalia.skyrituals.Example.*;
import static com.ixdalia.skyrituals.compat.CobblemonShiny.extraChance;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.PokemonEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CobblemonShinyTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own level.
     */
    final ServerLevel level = new ServerLevel(Level.OVERWORLD);

    @BeforeEach
    void openAbundanceZone() throws Exception {
        ModLoader.load(SkyRituals.class, Dist.DEDICATED_SERVER, "cobblemon");
        // A rate of 2 and Abundance's multiplier of 4 make the extra roll certain.
        Cobblemon.INSTANCE.getConfig().shinyRate = 2;
        pool(level, 0, 0);
        toss(level, player(level, 5, 5), Items.NETHERITE_INGOT, 2, 0, 0);
        tick(level, 1);
    }

    PokemonEntity spawn(int x) {
        PokemonEntity pokemon = new PokemonEntity(level);
        pokemon.moveTo(x, 64, 0);
        level.addFreshEntity(pokemon);
        return pokemon;
    }

    @Test
    void wildSpawnInsideAZoneTurnsShiny() {
        assertTrue(spawn(0).getPokemon().getShiny());
    }

    @Test
    void extraChanceMakesTheOverallChanceTheMultiplierTimesTheRate() {
        // 2/8191 is the p that solves 1/8192 + (8191/8192)p = 3/8192, the extra roll that lifts a
        // 1-in-8192 base chance to three times it. A rate of 1 is already certain, a multiplier
        // under 1 adds nothing, a huge one caps at 1, and rates below 1 or not finite throw.
        assertEquals(2.0 / 8191, extraChance(8192, 3), 1e-15);
        assertEquals(0, extraChance(1, 4));
        assertEquals(0, extraChance(8192, 0.5));
        assertEquals(1, extraChance(2, 1e9));
        for (double rate : new double[] {0.5, Double.NaN, Double.POSITIVE_INFINITY}) {
            assertThrows(IllegalArgumentException.class, () -> extraChance(rate, 2));
        }
    }

    @Test
    void ownedFarOrLoadedPokemonAreLeftAsTheyAreAndEachIsRolledOnce() {
        PokemonEntity owned = new PokemonEntity(level);
        owned.getPokemon().ownerUUID = UUID.randomUUID();
        level.addFreshEntity(owned);
        PokemonEntity far = spawn(100);
        PokemonEntity loaded = new PokemonEntity(level);
        // The last argument marks this join as loaded from disk, which is not rolled; adding the
        // entity fresh later must not roll it either.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(loaded, level, true));
        // Both join again, fresh and inside the zone.
        far.moveTo(0, 64, 0);
        level.addFreshEntity(far);
        level.addFreshEntity(loaded);
        for (PokemonEntity pokemon : List.of(owned, far, loaded)) assertFalse(pokemon.getPokemon().getShiny());
    }

    @Test
    void withoutCobblemonLoadedNothingRolls() throws Exception {
        ModLoader.load(SkyRituals.class, Dist.DEDICATED_SERVER);
        assertFalse(spawn(0).getPokemon().getShiny());
    }

    @Test
    @Order(Integer.MAX_VALUE) // the integration stays off until the game restarts
    void aFailingCallTurnsTheIntegrationOffWithoutReachingTheGame() {
        // A rate of 0 makes the roll throw inside the join handler, yet spawn still returns; once
        // the rate is restored, the roll stays off.
        Cobblemon.INSTANCE.getConfig().shinyRate = 0;
        spawn(0);
        Cobblemon.INSTANCE.getConfig().shinyRate = 2;
        assertFalse(spawn(0).getPokemon().getShiny());
    }
}
