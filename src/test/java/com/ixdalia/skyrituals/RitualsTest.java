/*
 * Tests the rituals end to end through tossed items. It covers instant weather and time rituals,
 * opening zones, refusals and greed, crop growth and player markers in zones, and expiry and
 * saving. It also covers the beam snapshot sent to the client and drawn there. setUp loads the mod
 * for single player and builds one level that the client also sees. That level has a pool at 0, 0
 * with site centre 1, 64, 1, a player at 5, 64, 5 and rain for 6000 ticks. Most tests toss items,
 * tick, then read the level, the zones and the player's action bar.
 */
package com.ixdalia.skyrituals;

import static com.ixdalia.skyrituals.Example.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ixdalia.skyrituals.client.RitualBeamRenderer;
import com.ixdalia.skyrituals.ritual.*;
import com.ixdalia.skyrituals.ritual.RitualBeams.*;

import io.netty.buffer.Unpooled;

import java.util.*;
import java.util.stream.IntStream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RitualsTest {
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void setUp() throws Exception {
        // Single player: the client side too.
        ModLoader.load(SkyRituals.class, Dist.CLIENT);
        level = new ServerLevel(Level.OVERWORLD);
        Minecraft.getInstance().level = level;
        pool(level, 0, 0);
        player = player(level, 5, 5);
        level.setWeatherParameters(0, 6000, true, false);
    }

    @Test
    void modLoadsWithItsMarkersPayloadAndEachSidesSubscribers() throws Exception {
        // Loading returns the subscriber classes. The client side adds the beam renderer and a
        // dedicated server does not; passing cobblemon as a loaded mod sets cobblemonLoaded.
        assertEquals(Set.of(RitualBeamRenderer.class, RitualEffects.class, RitualHandler.class),
                Set.copyOf(ModLoader.load(SkyRituals.class, Dist.CLIENT)));
        assertFalse(SkyRituals.cobblemonLoaded);
        assertTrue(PacketDistributor.CHANNELS.containsKey(Snapshot.TYPE));
        assertNotNull(RitualEffects.HARVEST.get());
        assertNotNull(RitualEffects.ABUNDANCE.get());
        assertEquals(Set.of(RitualEffects.class, RitualHandler.class),
                Set.copyOf(ModLoader.load(SkyRituals.class, Dist.DEDICATED_SERVER, "cobblemon")));
        assertTrue(SkyRituals.cobblemonLoaded);
    }

    /**
     * Builds the action-bar message the tests expect; for example, performed("harvest") nests
     * ritual.skyrituals.harvest inside message.skyrituals.performed.
     */
    static Component performed(String ritual) {
        return Component.translatable("message.skyrituals.performed", Component.translatable("ritual.skyrituals." + ritual));
    }

    @Test
    void instantRitualsChangeWeatherAndTime() {
        // Three iron ingots clear the rain for 6000 ticks and use up the whole entity.
        ItemEntity iron = toss(level, player, Items.IRON_INGOT, 3, 0, 0);
        tick(level, 1);
        assertFalse(level.raining);
        assertEquals(6000, level.clearWeatherTime);
        assertTrue(iron.isRemoved());
        assertEquals(performed("clear_skies"), player.actionBar.getLast());

        // Block 1, 1 is another block of the same square, so the site is still found.
        toss(level, player, Items.LAPIS_LAZULI, 3, 1, 1);
        tick(level, 1);
        assertTrue(level.raining);
        assertEquals(6000, level.rainTime);

        // The tick moves the clock on by one before the item is seen; a dawn itself still moves on.
        for (long[] days : new long[][] {{29999, 48000}, {47999, 72000}}) {
            // 29999 becomes 30000 on the tick, and the next multiple of 24000 after that is 48000.
            // 47999 becomes 48000, which is already a dawn, yet the clock still jumps to 72000.
            level.setDayTime(days[0]);
            toss(level, player, Items.GOLD_INGOT, 3, 0, 1);
            tick(level, 1);
            assertEquals(days[1], level.getDayTime());
        }
    }

    @Test
    void harvestOpensZoneAtThePoolsCentre() {
        ItemEntity diamonds = toss(level, player, Items.DIAMOND, 4, 1, 0);
        tick(level, 1);
        // Tossed at 1, 0, the square's centre is 1, 64, 1, one block south. The zone ends at game
        // time 1 + 18000: the tick it opened plus 18000.
        assertEquals(List.of(new ActiveRituals.Zone(new BlockPos(1, 64, 1), 24, 4, 2, 1 + 18000)),
                ActiveRituals.get(level).zones());
        assertTrue(diamonds.isRemoved());
        assertEquals(performed("harvest"), player.actionBar.getLast());
        // The 60 end_rod particles sit one block above the corner point, x 1.0 and z 1.0, not at a
        // block's middle.
        assertEquals("60 minecraft:end_rod at 1.0, 65.0, 1.0", level.shown.getLast());
    }

    @Test
    void overlappingZoneIsPunishedByGreed() {
        toss(level, player, Items.DIAMOND, 4, 0, 0);
        tick(level, 1);
        pool(level, 30, 0); // centres 30 apart: circles of 24 overlap
        // This offering is used up but opens nothing. The lightning lands on the thrower's block,
        // and the greed message goes to them.
        ItemEntity greedy = toss(level, player, Items.DIAMOND, 4, 30, 0);
        tick(level, 1);
        assertTrue(greedy.isRemoved());
        assertEquals(1, ActiveRituals.get(level).zones().size());
        Entity bolt = level.entities.stream().filter(LightningBolt.class::isInstance).findFirst().orElseThrow();
        assertEquals(player.blockPosition(), bolt.blockPosition());
        assertEquals(Component.translatable("message.skyrituals.greed"), player.actionBar.getLast());
    }

    @Test
    void refusedOfferingsStayWhereTheyAre() {
        ServerLevel nether = new ServerLevel(Level.NETHER);
        pool(nether, 0, 0);
        pool(level, 10, 10); // three blocks of a square: water, but no site
        level.setBlock(new BlockPos(10, 64, 10), new BlockState(Blocks.AIR, 0));
        // Refused offerings: two iron (one short of three), iron on dry ground at 3, 3, iron at
        // 11, 11 where no full square holds it, and lapis in the nether with no thrower.
        List<ItemEntity> refused = List.of(toss(level, player, Items.IRON_INGOT, 2, 0, 0),
                toss(level, player, Items.IRON_INGOT, 3, 3, 3), toss(level, player, Items.IRON_INGOT, 3, 11, 11),
                toss(nether, null, Items.LAPIS_LAZULI, 3, 0, 0));
        tick(level, 20);
        tick(nether, 20);
        // Rain still falling here and the nether still dry show that none of them acted, and the
        // counts show none was consumed.
        assertTrue(level.raining);
        assertFalse(nether.raining);
        assertEquals(List.of(2, 3, 3, 3), refused.stream().map(item -> item.getItem().getCount()).toList());
    }

    @Test
    void largerStackLeavesTheRestAndTriggersOnce() {
        // The ritual takes three of the ten ingots and leaves seven. That entity is not used
        // again, even with seven left and the rain restored.
        ItemEntity iron = toss(level, player, Items.IRON_INGOT, 10, 0, 0);
        tick(level, 1);
        assertFalse(level.raining);
        level.setWeatherParameters(0, 6000, true, false);
        tick(level, 20);
        assertTrue(level.raining);
        assertEquals(7, iron.getItem().getCount());
        assertFalse(iron.isRemoved());
    }

    // Zones over time. Crops are planted in a row running east of (0, 64, -5), inside the pool's zones.

    void plant(Block... blocks) {
        // Crop i goes to i, 64, -5; even the block at x 10 is under 11 blocks from the centre.
        for (int i = 0; i < blocks.length; i++) level.setBlock(new BlockPos(i, 64, -5), new BlockState(blocks[i], 0));
    }

    List<Integer> ages(int count) {
        return IntStream.range(0, count).mapToObj(i -> level.getBlockState(new BlockPos(i, 64, -5)).age()).toList();
    }

    void setRandomTickSpeed(int speed) {
        level.getGameRules().randomTickSpeed = speed;
    }

    @Test
    void harvestZoneGrowsItsCropsWhileTheSameCropsOutsideStayPut() {
        plant(new CropBlock(), new CropBlock(), new CropBlock(), new CropBlock(), new CropBlock());
        BlockPos outside = new BlockPos(40, 64, 40);
        // 40, 64, 40 is about 55 blocks from the centre; its age staying 0 shows that the growth
        // inside came from the zone.
        level.setBlock(outside, new BlockState(new CropBlock(), 0));
        toss(level, player, Items.DIAMOND, 4, 0, 0);
        tick(level, 20 * 60);
        assertTrue(ages(5).stream().mapToInt(age -> age).sum() > 0);
        assertEquals(0, level.getBlockState(outside).age());

        // With a random tick speed of 0 the zone adds no growth either, so its growth follows that
        // gamerule.
        setRandomTickSpeed(0);
        List<Integer> before = ages(5);
        tick(level, 20 * 60);
        assertEquals(before, ages(5));
    }

    @Test
    void onlyCropsStillGrowingGetExtraTicks() {
        setRandomTickSpeed(300);
        ActiveRituals.get(level).add(new ActiveRituals.Zone(new BlockPos(1, 64, 1), 24, 4, 2, 1000));
        // Position 0 is a plain block. Positions 1 to 10 are the kinds that must grow, including
        // blocks that only carry the crops tag or a cobblemon crops, berries or apricorns tag.
        // Those tags count even though setUp loads without Cobblemon.
        plant(new Block(3), new CropBlock(), new StemBlock(), new SugarCaneBlock(), new CactusBlock(), new CocoaBlock(),
                new SweetBerryBushBlock(), new Block(3, BlockTags.CROPS), new Block(3, cobblemon("crops")),
                new Block(3, cobblemon("berries")), new Block(3, cobblemon("apricorns")));
        BlockPos grown = new BlockPos(0, 64, -6);
        // Age 7 is a wheat crop's maximum in Minecraft, and the test expects it to stay there.
        level.setBlock(grown, new BlockState(new CropBlock(), 7));
        tick(level, 60);
        assertEquals(0, ages(1).getFirst());
        assertTrue(ages(11).stream().skip(1).allMatch(age -> age > 0));
        assertEquals(7, level.getBlockState(grown).age());
    }

    static TagKey<Block> cobblemon(String tag) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", tag));
    }

    @Test
    void playerWearsTheMarkerInsideTheZoneOnly() {
        toss(level, player, Items.DIAMOND, 4, 0, 0);
        tick(level, 2);
        var marker = player.getEffect(RitualEffects.HARVEST);
        // The marker lasts 18000 ticks, the zone's length, and shows its icon.
        assertEquals(18000, marker.getDuration());
        assertTrue(marker.showIcon());
        // About 55 blocks from the centre, the marker is removed on the next tick.
        player.moveTo(40, 64, 40);
        tick(level, 1);
        assertTrue(player.effects.isEmpty());
    }

    @Test
    void markerFollowsGrowthOfTheZoneWithTheHigherShinyMultiplier() {
        ActiveRituals.get(level).add(new ActiveRituals.Zone(new BlockPos(0, 64, 0), 24, 8, 1, 1000));
        ActiveRituals.get(level).add(new ActiveRituals.Zone(new BlockPos(40, 64, 0), 24, 4, 2, 1000));
        // The player at 5, 64, 5 is about 7 blocks from the first centre and 43 from the second,
        // so only the zone with 8 and 1 covers them.
        tick(level, 1);
        assertEquals(Set.of(RitualEffects.ABUNDANCE), player.effects.keySet());
        // At 20, 64, 0 the player is 20 blocks from both centres and inside both. The zone with
        // the larger fourth value, 2, then decides, giving HARVEST, the same marker a diamond
        // zone's 4 and 2 give.
        player.moveTo(20, 64, 0);
        tick(level, 1);
        assertEquals(Set.of(RitualEffects.HARVEST), player.effects.keySet());
    }

    @Test
    void zoneIsGoneFromItsExpiryTick() {
        setRandomTickSpeed(300);
        ActiveRituals.get(level).add(new ActiveRituals.Zone(new BlockPos(1, 64, 1), 24, 4, 2, 20));
        plant(new CropBlock(), new CropBlock(), new CropBlock());
        // With expiry 20 the zone still holds after 19 ticks. On the tick that reaches 20 it is
        // gone, and even at speed 300 no crop grew.
        tick(level, 19);
        assertTrue(player.hasEffect(RitualEffects.HARVEST));
        tick(level, 1);
        assertEquals(List.of(0, 0, 0), ages(3));
        assertFalse(player.hasEffect(RitualEffects.HARVEST));
    }

    @Test
    void zonesSurviveSavingAndLoadingTheWorld() {
        toss(level, player, Items.DIAMOND, 4, 0, 0);
        tick(level, 1);
        // Saving writes each saved-data tag into savedTags, and a level built from them reads the
        // zones back.
        level.getDataStorage().save();
        ServerLevel loaded = new ServerLevel(Level.OVERWORLD, level.getDataStorage().savedTags);
        assertEquals(ActiveRituals.get(level).zones(), ActiveRituals.get(loaded).zones());
    }

    @Test
    void damagedSavedZoneLoadsExpiredAndIsPruned() {
        // Every number read from an empty compound is 0. So this zone's expiry is 0, it counts as
        // expired at load, and saving writes an empty list under skyrituals_zones.
        ListTag zones = new ListTag();
        zones.add(new CompoundTag());
        CompoundTag saved = new CompoundTag();
        saved.put("zones", zones);
        Map<String, CompoundTag> tags = new HashMap<>(Map.of("skyrituals_zones", saved));
        ServerLevel loaded = new ServerLevel(Level.OVERWORLD, tags);
        assertEquals(List.of(), ActiveRituals.get(loaded).zones());
        loaded.getDataStorage().save();
        assertEquals(0, tags.get("skyrituals_zones").getList("zones", Tag.TAG_COMPOUND).size());
    }

    // Beams: the zone's centre is (1, 64, 1), the corner its pool's four blocks share.

    BeaconRenderer.Beam drawnFrom(Vec3 camera) {
        Minecraft.getInstance().renderFrame(new Camera(camera), 0);
        List<BeaconRenderer.Beam> drawn = Minecraft.getInstance().renderBuffers().bufferSource().drawn;
        return drawn.isEmpty() ? null : drawn.getLast();
    }

    @Test
    void openedZoneReachesTheClientThroughTheCodecWhileInRange() {
        toss(level, player, Items.NETHERITE_INGOT, 2, 0, 0);
        tick(level, 1); // not a whole second: the ritual itself synced
        // Two netherite ingots give a violet beam at the centre that lasts until 18001, that is 1
        // + 18000.
        assertEquals(new Snapshot(Level.OVERWORLD.location(), List.of(new Beam(new BlockPos(1, 64, 1), RitualBeams.VIOLET,
                18001))), RitualBeams.clientSnapshot);
        // Out of range, the next second's empty list still replaces the snapshot.
        player.moveTo(1 + 257, 64, 1);
        tick(level, 19);
        assertEquals(List.of(), RitualBeams.clientSnapshot.beams());
    }

    @Test
    void frameDrawsTheBeamAtThePoolsCentreRelativeToTheCamera() {
        toss(level, player, Items.DIAMOND, 4, 0, 0);
        tick(level, 1);
        BeaconRenderer.Beam beam = drawnFrom(new Vec3(10, 70, -10));
        // The beam is placed relative to the camera. In x, 1 − 10 = −9, and in z, 1 − (−10) = 11,
        // which is the shared corner point. It starts 0.85 above y 64: 64 − 70 = −6, plus 0.85.
        assertArrayEquals(new double[] {-9, -5.15, 11}, new double[] {beam.at().x, beam.at().y, beam.at().z}, 1e-9);
        assertEquals(RitualBeams.CYAN, beam.color());
        // The opaque beacon batch is flushed before the translucent one.
        assertEquals(List.of(RenderType.beaconBeam(BeaconRenderer.BEAM_LOCATION, false),
                RenderType.beaconBeam(BeaconRenderer.BEAM_LOCATION, true)),
                Minecraft.getInstance().renderBuffers().bufferSource().flushed);
    }

    @Test
    void decoderRefusesABadBeamCount() {
        // Each count is refused with IllegalArgumentException. No beam bytes follow, so the count
        // is checked before any beam is read.
        for (int count : new int[] {-1, 513}) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            buf.writeResourceLocation(Level.OVERWORLD.location());
            buf.writeVarInt(count);
            assertThrows(IllegalArgumentException.class, () -> Snapshot.CODEC.decode(buf));
        }
    }

    @Test
    void onlyLiveBeamsOfTheClientsDimensionAreDrawnUntilLogout() {
        Beam live = new Beam(new BlockPos(1, 64, 1), RitualBeams.CYAN, 100);
        // A nether snapshot draws nothing while the client's level is the overworld.
        RitualBeams.clientSnapshot = new Snapshot(Level.NETHER.location(), List.of(live));
        assertNull(drawnFrom(new Vec3(0, 64, 0)));
        // Expired at game time 0; the other stage of the frame draws nothing either.
        RitualBeams.clientSnapshot = new Snapshot(Level.OVERWORLD.location(), List.of(new Beam(live.center(), live.color(), 0), live));
        drawnFrom(new Vec3(0, 64, 0));
        assertEquals(1, Minecraft.getInstance().renderBuffers().bufferSource().drawn.size());
        // Logging out drops the snapshot, so no beams are left to draw.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertNull(RitualBeams.clientSnapshot);
    }
}
