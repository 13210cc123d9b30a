// Stand-in for Minecraft's GameRules, at the game's defaults.
package net.minecraft.world.level;

public class GameRules {
    public static final String RULE_RANDOMTICKING = "randomTickSpeed";

    // The only rule read here.
    public int randomTickSpeed = 3;

    public int getInt(String rule) { return randomTickSpeed; }
}
