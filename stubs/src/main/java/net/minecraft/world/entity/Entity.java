// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public void moveTo(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    /**
     * Only source water at the block position counts here; Minecraft checks the entity's box
     * against any water.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).isSourceOfType(Fluids.WATER); }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
}
