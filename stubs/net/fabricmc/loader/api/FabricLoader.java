package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for the loader: the game directory is the setting game.dir, the working directory by default. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("game.dir", "")).toAbsolutePath();
    }
}
