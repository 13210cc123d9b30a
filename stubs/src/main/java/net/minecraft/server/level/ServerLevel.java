// Stand-in for Minecraft's ServerLevel, ticked by hand; sounds and particles are recorded in shown.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();
    public final List<String> shown = new ArrayList<>();
    public int clearWeatherTime;
    public int rainTime;
    public boolean raining;
    public boolean thundering;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final DimensionDataStorage dataStorage;
    private long dayTime;

    public ServerLevel(ResourceKey<Level> dimension) { this(dimension, new HashMap<>()); }

    // A level over another's saved tags is that world loaded again after a restart.
    public ServerLevel(ResourceKey<Level> dimension, Map<String, CompoundTag> savedTags) {
        super(dimension);
        dataStorage = new DimensionDataStorage(savedTags);
    }

    @Override
    public List<ServerPlayer> players() { return players; }
    public GameRules getGameRules() { return gameRules; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    /**
     * Every position counts as loaded in this stub, unlike Minecraft, where a position in an
     * unloaded chunk gives false.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public boolean shouldTickBlocksAt(BlockPos pos) { return true; }

    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /**
     * Never returns false, unlike Minecraft's, which returns false when the entity is not added.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (entity instanceof ServerPlayer player) players.add(player);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false));
        return true;
    }

    /**
     * Only records the sound in shown; Minecraft sends it to nearby players.
     */
    public void playSound(Player except, BlockPos pos, ResourceLocation sound, SoundSource source, float volume,
                          float pitch) {
        shown.add(sound + " at " + pos);
    }

    public void sendParticles(ResourceLocation type, double x, double y, double z, int count, double dx, double dy,
                              double dz, double speed) {
        shown.add(count + " " + type + " at " + x + ", " + y + ", " + z);
    }

    /**
     * Only advances the clocks and posts tick events; Minecraft's level tick also runs weather and
     * random block ticks.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (ServerPlayer player : List.copyOf(players)) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
        entities.removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }
}
