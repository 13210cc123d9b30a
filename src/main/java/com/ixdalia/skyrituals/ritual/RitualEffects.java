/*
 * Registers two marker effects whose only trait is their color and keeps each server player
 * showing the one that matches the zone they stand in: ABUNDANCE for growth of at least 8, HARVEST
 * otherwise, and none outside zones. The effect's duration follows the zone's remaining ticks, and
 * the marker not selected is removed. REGISTER must be attached to the mod bus, which the mod
 * constructor does.
 */
package com.ixdalia.skyrituals.ritual;

import com.ixdalia.skyrituals.SkyRituals;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Distinct status effects so players know which ring they are inside. Checked on
 * every player tick against the ActiveRituals zones.
 */
@EventBusSubscriber(modid = SkyRituals.MODID)
public final class RitualEffects {
    public static final DeferredRegister<MobEffect> REGISTER =
            DeferredRegister.create(Registries.MOB_EFFECT, SkyRituals.MODID);

    public static final DeferredHolder<MobEffect, MobEffect> HARVEST =
            REGISTER.register("harvest", () -> new Marker(0x55DDE0));
    public static final DeferredHolder<MobEffect, MobEffect> ABUNDANCE =
            REGISTER.register("abundance", () -> new Marker(0xBC8BDE));

    /**
     * No overrides, so the effect does nothing beyond showing an icon and color.
     */
    private static final class Marker extends MobEffect {
        Marker(int color) {
            super(MobEffectCategory.BENEFICIAL, color);
        }
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Client-side player ticks are skipped; zones exist only on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        update(player);
    }

    public static void update(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        ActiveRituals.Zone zone = ActiveRituals.get(level).at(player.blockPosition());
        DeferredHolder<MobEffect, MobEffect> selected = zone == null ? null
                : zone.growth() >= 8 ? ABUNDANCE : HARVEST;

        // Exactly one of the two can be selected, so the other is always removed if present.
        for (DeferredHolder<MobEffect, MobEffect> effect : List.of(HARVEST, ABUNDANCE)) {
            if (effect != selected) {
                if (player.hasEffect(effect)) player.removeEffect(effect);
                continue;
            }
            // get has already pruned zones with expiresAt at or before now, so this is at least 1;
            // expiresAt 1200 at tick 1000 gives 200. Clamped to the int range.
            int remaining = (int) Math.min(Integer.MAX_VALUE, zone.expiresAt() - level.getGameTime());
            MobEffectInstance existing = player.getEffect(effect);
            // The existing effect counts down in step with the zone, so it is reapplied only when
            // the remaining time differs by more than 2 ticks, as when moving into a zone with
            // another expiry.
            if (existing != null && Math.abs(existing.getDuration() - remaining) <= 2) continue;
            // Removing first makes the new, possibly shorter duration apply instead of merging
            // with the old instance.
            if (existing != null) player.removeEffect(effect);
            // Amplifier 0, not ambient, no particles, icon shown.
            player.addEffect(new MobEffectInstance(effect, remaining, 0, false, false, true));
        }
    }

    private RitualEffects() {
    }
}
