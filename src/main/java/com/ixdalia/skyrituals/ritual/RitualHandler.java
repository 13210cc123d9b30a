/*
 * Turns ritual items dropped into water at a ritual site into effects, and drives the growth of
 * active ritual zones. On each server-side item tick, a stack matching a RitualType at a site
 * found by RitualSite is marked as used, and its count is consumed. The item then either changes
 * the weather or time of day, or registers a timed zone in the level's ActiveRituals. If a new
 * zone conflicts with an existing one, the items are consumed and lightning strikes instead. Every
 * twentieth level tick, the sky beams are re-synced, expired zones are pruned, and each live zone
 * sends extra random ticks to crop blocks inside its circle.
 */
package com.ixdalia.skyrituals.ritual;

import com.ixdalia.skyrituals.SkyRituals;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Watches for ritual items lying in water at a ritual site, consumes them and
 * applies the effect. Zone rituals are registered in {@link ActiveRituals} and
 * driven from here: every second the live zones accelerate crop growth inside their
 * radius.
 */
@EventBusSubscriber(modid = SkyRituals.MODID)
public final class RitualHandler {

    /** Cobblemon's own crop block tags. */
    private static final List<TagKey<Block>> COBBLEMON_CROPS = Stream
            .of("crops", "berries", "apricorns")
            .map(name -> TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", name)))
            .toList();

    /** Growth is re-applied once per second per ritual zone. */
    private static final int INTERVAL = 20;

    @SubscribeEvent
    public static void onItemTick(EntityTickEvent.Post event) {
        // Client-side copies of item entities are ignored, so all ritual state changes happen only
        // on the server.
        if (!(event.getEntity() instanceof ItemEntity item) || !(item.level() instanceof ServerLevel level)) {
            return;
        }
        // An item entity can only trigger one ritual.
        if (item.getPersistentData().getBoolean("skyrituals_processed")) {
            return;
        }
        if (!item.isInWater()) {
            return;
        }

        ItemStack stack = item.getItem();
        RitualType type = RitualType.match(stack);
        if (type == null) {
            return;
        }

        BlockPos pos = item.blockPosition();
        RitualSite site = RitualSite.find(level, pos);
        if (site == null) {
            return;
        }
        // Instant rituals only work in the Overworld.
        if (type.kind == RitualType.Kind.INSTANT && !level.dimension().equals(Level.OVERWORLD)) {
            return;
        }

        // The flag is set before any branch that consumes items, including the greed path, so
        // leftover items in the same entity can never fire a second ritual.
        item.getPersistentData().putBoolean("skyrituals_processed", true);
        BlockPos center = site.center();

        if (type.kind == RitualType.Kind.ZONE) {
            ActiveRituals data = ActiveRituals.get(level);
            // An overlapping zone is not added; the thrower is punished instead and the method
            // returns before the celebration and announcement.
            if (data.conflicting(center, type.radius) != null) {
                punishGreed(level, item, stack, type);
                return;
            }
            // The expiry is an absolute game time; for HARVEST at game time 1000 it is 1000 +
            // 18000 = 19000.
            data.add(new ActiveRituals.Zone(center, type.radius, type.growthMultiplier,
                    type.shinyMultiplier, level.getGameTime() + type.durationTicks));
        } else {
            applyInstant(level, type);
        }

        // Only the ritual's count is removed; for example, ten diamonds for HARVEST leave six in
        // the entity, and these can no longer trigger anything.
        stack.shrink(type.count);
        if (stack.isEmpty()) {
            item.discard();
        } else {
            item.setItem(stack);
        }

        celebrate(level, center);
        if (type.kind == RitualType.Kind.ZONE) {
            RitualBeams.sync(level); // update the sky beams right away
        }
        announce(level, center, Component.translatable("message.skyrituals.performed",
                Component.translatable(type.translationKey())));
    }

    private static void punishGreed(ServerLevel level, ItemEntity item, ItemStack stack, RitualType type) {
        stack.shrink(type.count);
        if (stack.isEmpty()) {
            item.discard();
        } else {
            item.setItem(stack);
        }

        // Strike the thrower with lightning if they are in this level, otherwise the item's position.
        Vec3 target = item.position();
        Entity thrower = null;
        try {
            // With no resolvable owner, the lightning falls back to the item's own position.
            thrower = item.getOwner(); // the owner lookup may fail; fall back to the item
        } catch (Exception ignored) {
        }
        // The player must be in this same level, so an owner in another dimension is never struck.
        if (thrower instanceof Player player && player.level() == level) {
            target = player.position();
        }
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(target.x, target.y, target.z);
            level.addFreshEntity(bolt);
        }

        announce(level, BlockPos.containing(target), Component.translatable("message.skyrituals.greed"));
    }

    private static void applyInstant(ServerLevel level, RitualType type) {
        switch (type) {
            // Sets 6000 ticks of clear weather with rain and thunder off; RAINCALL instead sets
            // 6000 ticks of rain.
            case CLEAR_SKIES -> level.setWeatherParameters(6000, 0, false, false);
            case RAINCALL -> level.setWeatherParameters(0, 6000, true, false);
            case DAYBREAK -> {
                // Push the clock to the next day boundary.
                long time = level.getDayTime();
                // Integer division rounds down to the current day; for example, time 30000 gives
                // (1 + 1) * 24000 = 48000, while exactly 24000 also jumps a full day to 48000.
                long nextDawn = (time / 24000L + 1) * 24000L;
                level.setDayTime(nextDawn);
            }
            default -> {
                // Zone rituals are handled elsewhere.
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Runs only on game ticks that are multiples of INTERVAL, which matches the INTERVAL
        // factor used in growCrops.
        if (!(event.getLevel() instanceof ServerLevel level) || level.getGameTime() % INTERVAL != 0) {
            return;
        }
        ActiveRituals data = ActiveRituals.get(level);
        RitualBeams.sync(level); // runs even when this level has no active zones
        if (data.zones().isEmpty()) {
            return;
        }
        // Pruning runs before iteration, so a zone whose end time has passed gets no further
        // growth.
        data.pruneExpired(level.getGameTime());
        for (ActiveRituals.Zone zone : data.zones()) {
            growCrops(level, zone);
        }
    }

    private static void growCrops(ServerLevel level, ActiveRituals.Zone zone) {
        RandomSource random = level.random;
        int radius = zone.radius();
        // A random tick speed of zero, or a growth multiplier of 1 or less, makes expected zero,
        // so no attempts are made.
        int tickSpeed = level.getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        // Extra random ticks for this interval: (growth - 1) times the vanilla rate of
        // tickSpeed / 4096 per block per tick, over the zone's box 13 blocks tall.
        // The fractional part becomes one more attempt with matching probability.
        double expected = (2.0 * radius + 1) * (2.0 * radius + 1) * 13.0 * INTERVAL * tickSpeed
                * Math.max(0F, zone.growth() - 1F) / 4096.0;
        // With radius 24, growth 4 and tick speed 3, expected is 49 * 49 * 13 * 20 * 3 * 3 / 4096
        // ≈ 1371.67, giving 1371 attempts plus one more with a chance of about 0.67.
        int attempts = (int) expected + (random.nextDouble() < expected % 1.0 ? 1 : 0);
        BlockPos center = zone.center();
        for (int i = 0; i < attempts; i++) {
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dz = random.nextInt(radius * 2 + 1) - radius;
            // The offset covers 13 layers, from four below the center up to eight above it.
            int dy = random.nextInt(13) - 4;
            BlockPos pos = center.offset(dx, dy, dz);
            // The zone is circular; the sampling above is box-shaped.
            if (dx * dx + dz * dz > radius * radius || !level.isLoaded(pos) || !level.shouldTickBlocksAt(pos)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            // Both checks are needed: only crops get extra ticks, and only blocks that accept
            // random ticks receive randomTick.
            if (state.isRandomlyTicking() && isCrop(state)) {
                state.randomTick(level, pos, random);
            }
        }
    }

    /**
     * A block counts as a crop if it carries the vanilla crops tag or one of the three Cobblemon
     * tags, or if it is one of the listed growable block classes.
     */
    static boolean isCrop(BlockState state) {
        Block block = state.getBlock();
        return state.is(BlockTags.CROPS)
                || COBBLEMON_CROPS.stream().anyMatch(state::is)
                || block instanceof CropBlock
                || block instanceof StemBlock
                || block instanceof SugarCaneBlock
                || block instanceof CactusBlock
                || block instanceof CocoaBlock
                || block instanceof SweetBerryBushBlock;
    }

    private static void celebrate(ServerLevel level, BlockPos center) {
        // A null player means no one is excluded from hearing the sound.
        level.playSound(null, center, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.2F);
        // Spawns 60 particles one block above the center, spread 0.8 horizontally and 1.2
        // vertically.
        level.sendParticles(ParticleTypes.END_ROD, center.getX(), center.getY() + 1.0, center.getZ(),
                60, 0.8, 1.2, 0.8, 0.05);
    }

    private static void announce(Level level, BlockPos pos, Component message) {
        // Only players closer than 48 blocks see the message, shown on the action bar rather than
        // in chat.
        for (Player player : level.players()) {
            if (player.blockPosition().closerThan(pos, 48.0)) {
                player.displayClientMessage(message, true);
            }
        }
    }

    /**
     * Only static event handlers are used, so the class is never instantiated.
     */
    private RitualHandler() {
    }
}
