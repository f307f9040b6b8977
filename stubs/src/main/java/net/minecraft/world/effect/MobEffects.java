// Stand-in for the Minecraft client, which can't be had here: only what the mods call.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Identifier POISON = Identifier.withDefaultNamespace("poison");
    public static final Identifier WITHER = Identifier.withDefaultNamespace("wither");

    private MobEffects() {
    }
}
