/*
 * Mods are keyed by id, so a repeated id replaces the earlier entry, and entry point class names
 * are pooled per key across all mods.
 */
package standin.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import standin.ClassPathPacks;
import standin.HostHooks;

/**
 * Stand-in only: Fabric Loader. {@link #launch} reads each {@code fabric.mod.json} on the class path, installs the Fabric
 * hooks and runs the {@code main}, then on the client the {@code client}, entry points; others are made when asked for.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private static final Logger LOGGER = LoggerFactory.getLogger("FabricLoader");

    private Path gameDir = Path.of("").toAbsolutePath();
    private EnvType environment = EnvType.CLIENT;
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypointClasses = new HashMap<>();

    private FabricLoaderImpl() {}

    public static void launch(Path gameDir, EnvType environment) {
        INSTANCE.gameDir = gameDir.toAbsolutePath();
        INSTANCE.environment = environment;
        INSTANCE.readMods();
        LOGGER.info("Loading {} mod(s): {}", INSTANCE.mods.size(), String.join(", ", INSTANCE.mods.keySet()));
        HostHooks.install(new FabricHooks());
        INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (environment == EnvType.CLIENT) {
            INSTANCE.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
    }

    private void readMods() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject json;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                mods.put(json.get("id").getAsString(), new Mod(ClassPathPacks.root(url, "fabric.mod.json")));
                JsonObject points = json.getAsJsonObject("entrypoints");
                for (String key : points.keySet()) {
                    // Entries must be plain class-name strings and the entrypoints object must be
                    // present, while Fabric also accepts adapter objects and treats the field as
                    // optional.
                    for (JsonElement entry : points.getAsJsonArray(key)) {
                        entrypointClasses.computeIfAbsent(key, k -> new ArrayList<>()).add(entry.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        // Each call builds new instances, while Fabric Loader creates each entry point once and
        // reuses it.
        return entrypointClasses.getOrDefault(key, List.of()).stream().map(name -> type.cast(create(name))).toList();
    }

    private Object create(String className) {
        try {
            return Class.forName(className, true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entry point " + className, e);
        }
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public EnvType getEnvironmentType() {
        return environment;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    private record Mod(Path root) implements ModContainer {
        @Override
        public Optional<Path> findPath(String file) {
            Path path = root.resolve(file);
            return Files.exists(path) ? Optional.of(path) : Optional.empty();
        }
    }
}
