// Stand-in for Cobblemon's main object and config.
package com.cobblemon.mod.common;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final Config config = new Config();

    private Cobblemon() {
    }

    public Config getConfig() { return config; }

    public static class Config {
        public float shinyRate = 8192;

        public float getShinyRate() { return shinyRate; }
    }
}
