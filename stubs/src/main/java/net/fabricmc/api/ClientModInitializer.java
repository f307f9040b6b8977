// Stand-in for Fabric Loader, which can't be had here: only what the mods call.
package net.fabricmc.api;

/** A mod's client entrypoint, named under entrypoints.client in its fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
