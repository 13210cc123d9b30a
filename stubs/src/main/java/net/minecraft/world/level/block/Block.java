// Stand-in for Minecraft's Block: one given a max age grows.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Block {
    public final int maxAge;
    public final Set<TagKey<Block>> tags;

    @SafeVarargs
    public Block(int maxAge, TagKey<Block>... tags) {
        this.maxAge = maxAge;
        this.tags = Set.of(tags);
    }
}
