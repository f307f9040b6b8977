// Stand-in for the Minecraft client, which can't be had here: only what the mods read, answering
// from the state that the stand-in client sets.
package net.minecraft.world.entity.player;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class Player {
    public float health = 20;
    public float maxHealth = 20;
    public float absorption;
    public int armor;
    public final Set<Identifier> effects = new HashSet<>();
    public boolean fullyFrozen;

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public int getArmorValue() {
        return armor;
    }

    public boolean hasEffect(Identifier effect) {
        return effects.contains(effect);
    }

    public boolean isFullyFrozen() {
        return fullyFrozen;
    }
}
