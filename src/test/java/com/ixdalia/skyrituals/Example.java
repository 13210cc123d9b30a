/*
 * Runs a single-player walkthrough and holds the pool, player, toss and tick helpers that the
 * tests import statically. main builds one level, a pool at 0, 0 whose site centre is 1, 64, 1, a
 * player and a row of crops. It then clears the rain with iron, opens a harvest zone with diamonds
 * and runs for a minute. Finally it prints the weather, zones, effects, messages and crop ages,
 * and the beams drawn from the player's view.
 */
package com.ixdalia.skyrituals;

import com.ixdalia.skyrituals.ritual.ActiveRituals;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Single player: rain over a pool, then three iron ingots and four diamonds thrown into it. */
public final class Example {
    public static void main(String[] args) throws Exception {
        // Single player runs the client and the server in one game.
        ModLoader.load(SkyRituals.class, Dist.CLIENT);
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        // Setting the client's level makes the client side work on this same world.
        Minecraft.getInstance().level = level;
        pool(level, 0, 0);
        ServerPlayer player = player(level, 5, 5);
        // Blocks x 4 to 8 at z -4 all lie within 9 blocks of the centre 1, 64, 1.
        for (int x = 4; x <= 8; x++) level.setBlock(new BlockPos(x, 64, -4), new BlockState(new CropBlock(), 0));
        // Clear time 0, rain for 6000 ticks and no thunder, so the iron has rain to clear.
        level.setWeatherParameters(0, 6000, true, false);

        toss(level, player, Items.IRON_INGOT, 3, 0, 0);
        tick(level, 20);
        System.out.println("weather: " + (level.raining ? "rain" : "clear for " + level.clearWeatherTime + " ticks"));
        toss(level, player, Items.DIAMOND, 4, 0, 0);
        tick(level, 20 * 60);
        System.out.println("zones: " + ActiveRituals.get(level).zones());
        System.out.println("player effects: " + player.effects.values());
        player.actionBar.forEach(message -> System.out.println("action bar: " + message));
        System.out.print("wheat ages after a minute (the stand-in adds no vanilla growth):");
        for (int x = 4; x <= 8; x++) System.out.print(" " + level.getBlockState(new BlockPos(x, 64, -4)).age());
        Minecraft.getInstance().renderFrame(new Camera(player.position()), 0);
        System.out.println("\nbeams drawn: " + Minecraft.getInstance().renderBuffers().bufferSource().drawn);
    }

    /** A 2x2 pool at y 64; items are tossed into block x, z at that height too. */
    static void pool(ServerLevel level, int x, int z) {
        // i / 2 picks the x offset and i % 2 the z offset, giving 0,0 0,1 1,0 1,1, so the site
        // centre is at x + 1, z + 1.
        for (int i = 0; i < 4; i++) level.setBlock(new BlockPos(x + i / 2, 64, z + i % 2), new BlockState(Blocks.WATER, 0));
    }

    static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.moveTo(x, 64, z);
        level.addFreshEntity(player);
        return player;
    }

    static ItemEntity toss(ServerLevel level, ServerPlayer thrower, Item item, int count, int x, int z) {
        // Half a block in and 0.2 up places the item inside block x, 64, z, because 64.2 floors to
        // 64.
        ItemEntity entity = new ItemEntity(level, x + 0.5, 64.2, z + 0.5, new ItemStack(item, count));
        // The thrower may be null; the tests toss into the nether that way.
        entity.setThrower(thrower);
        level.addFreshEntity(entity);
        return entity;
    }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    private Example() {
    }
}
