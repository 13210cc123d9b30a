// Stand-in for NeoForge's NeoForge: the game bus, made anew by each load.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
