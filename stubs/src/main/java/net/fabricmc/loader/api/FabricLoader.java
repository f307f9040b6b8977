// Stand-in for Fabric Loader, which can't be had here: only what the mods call.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game directory is the working directory unless set here (the tests use a temporary one). */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** The folder config under the game directory, created if it is missing. */
    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
