// Stand-in for the Minecraft client, which can't be had here: the mods only pass it on.
package net.minecraft.client;

/** The frame's timing; nothing in the stand-in reads it. */
public final class DeltaTracker {
}
