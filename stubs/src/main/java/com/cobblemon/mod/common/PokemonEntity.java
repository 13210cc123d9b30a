// Stand-in for Cobblemon's pokemon entity and its Pokemon.
package com.cobblemon.mod.common;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PokemonEntity extends Entity {
    public static final EntityType<PokemonEntity> TYPE = new EntityType<>("cobblemon", "pokemon", null);

    private final Pokemon pokemon = new Pokemon();

    public PokemonEntity(Level level) { super(TYPE, level); }

    public Pokemon getPokemon() { return pokemon; }

    public static class Pokemon {
        public UUID ownerUUID;
        private boolean shiny;

        public boolean getShiny() { return shiny; }
        public void setShiny(boolean shiny) { this.shiny = shiny; }
        public UUID getOwnerUUID() { return ownerUUID; }
    }
}
