// Stand-in for Fabric Loader's FabricLoader: the game and config folders and the loaded mod ids,
// as the console host set them up at start.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;
    private Set<String> modIds = Set.of();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    /** set by the host before any entrypoint runs */
    public void setup(Path gameDir, Set<String> modIds) {
        this.gameDir = gameDir;
        this.modIds = Set.copyOf(modIds);
    }

    public Path getGameDir() {
        if (gameDir == null) throw new IllegalStateException("The game has not started");
        return gameDir;
    }

    public Path getConfigDir() { return getGameDir().resolve("config"); }

    /**
     * Only host-given ids; real Fabric also lists minecraft, fabricloader.
     */
    public boolean isModLoaded(String id) { return modIds.contains(id); }
}
