// Stand-in for the Minecraft client, which can't be had here: only what the mods read, set by
// the stand-in client.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public GameMode gameMode;
    public Level level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public enum GameMode {
        SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

        /** False in creative and spectator. */
        public boolean canHurtPlayer() {
            return this == SURVIVAL || this == ADVENTURE;
        }
    }

    /** The level and its level data in one. */
    public record Level(boolean hardcore) {
        public Level getLevelData() {
            return this;
        }

        public boolean isHardcore() {
            return hardcore;
        }
    }
}
