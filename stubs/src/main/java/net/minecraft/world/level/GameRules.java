// Stand-in for Minecraft's GameRules, at the game's defaults.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final String RULE_RANDOMTICKING = "randomTickSpeed";

    public final Map<String, Integer> rules = new HashMap<>(Map.of(RULE_RANDOMTICKING, 3));

    public int getInt(String rule) { return rules.get(rule); }
}
