// Stand-in for FML's mod loading, as NeoForge loads a mod.
package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    // Returns the subscriber classes put on the game bus.
    public static List<Class<?>> load(Class<?> modClass, Dist dist, String... otherModIds) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        // Each load replaces the game bus and clears the channels and the sent list.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        PacketDistributor.CHANNELS.clear();
        PacketDistributor.SENT.clear();
        Set<String> ids = new HashSet<>(Set.of(otherModIds));
        ids.addAll(List.of("minecraft", "neoforge", modId));
        ModList.set(ids);

        // Needs a public constructor taking only the mod bus; FML also accepts ones taking the mod
        // container or the dist.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        List<Class<?>> subscribers = new ArrayList<>();
        // As FML scans the mod's jar: every class under the mod class's package, in its class folder.
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                Class<?> type = Class.forName(name, false, modClass.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Set.of(subscriber.value()).contains(dist)) {
                    NeoForge.EVENT_BUS.register(type);
                    subscribers.add(type);
                }
            }
        }
        // Only payload registration reaches the mod bus; FML also fires setup events, which never
        // happen here.
        modBus.post(new RegisterPayloadHandlersEvent());
        return subscribers;
    }

    private ModLoader() {
    }
}
