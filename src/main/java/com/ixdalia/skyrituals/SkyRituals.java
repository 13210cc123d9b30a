/*
 * Mod entry point: the constructor attaches the beam packet registration and the status-effect
 * register to the mod event bus, then subscribes the Pokémon shiny listener on the game event bus
 * only when the cobblemon mod id is loaded, recording that in cobblemonLoaded.
 */
package com.ixdalia.skyrituals;

import com.ixdalia.skyrituals.compat.CobblemonShiny;
import com.ixdalia.skyrituals.ritual.RitualBeams;
import com.ixdalia.skyrituals.ritual.RitualEffects;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SkyRituals.MODID)
public class SkyRituals {
    /**
     * Also the namespace of the beam payload id and the value the event subscribers' modid refers
     * to.
     */
    public static final String MODID = "skyrituals";
    public static final Logger LOG = LoggerFactory.getLogger("SkyRituals");

    /** True only when Cobblemon is present. Activates shiny integration. */
    public static boolean cobblemonLoaded = false;

    public SkyRituals(IEventBus modEventBus) {
        modEventBus.addListener(RitualBeams::register);
        RitualEffects.REGISTER.register(modEventBus);

        // The shiny integration is only registered when the Cobblemon mod is loaded.
        cobblemonLoaded = ModList.get().isLoaded("cobblemon");
        if (cobblemonLoaded) {
            // Passing the class rather than an instance subscribes its static @SubscribeEvent
            // methods.
            NeoForge.EVENT_BUS.register(CobblemonShiny.class);
            LOG.info("Cobblemon detectado: integracion de shiny activada.");
        } else {
            LOG.info("Cobblemon no detectado: los rituales solo afectaran a cultivos y clima.");
        }
    }
}
