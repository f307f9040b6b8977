// Stand-in for the Minecraft client, which can't be had here: only what the mods call.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }
}
