/*
 * Loads mods on the calling thread: launch sets the game folder and dist, freezes every built-in
 * registry, takes each modId under [[mods]] in the neoforge.mods.toml files on the class path,
 * builds each mod with its own bus, then posts registration and setup events to all mod buses in
 * order.
 */
package standin.neoforge;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.locating.IModFile;
import standin.ClassPathPacks;
import standin.HostHooks;

/**
 * Stand-in only: FML. {@link #launch} finds each mod by its {@code neoforge.mods.toml}, makes its {@code @Mod} class with
 * a new mod bus, registers its {@code @EventBusSubscriber} classes and posts the loading events (registries frozen
 * outside theirs).
 */
public final class NeoForgeLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("FML");
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, ModFile> MODS = new LinkedHashMap<>();
    private static Path gameDir = Path.of("").toAbsolutePath();

    private NeoForgeLoader() {}

    public static Path gameDir() {
        return gameDir;
    }

    /** The loaded mod's file, or null. */
    public static IModFileInfo mod(String modId) {
        return MODS.get(modId);
    }

    public static void launch(Path gameDir, Dist dist) {
        NeoForgeLoader.gameDir = gameDir.toAbsolutePath();
        FMLEnvironment.dist = dist;
        List<PreparableReloadListener> clientReloadListeners = new ArrayList<>();
        HostHooks.install(new NeoForgeHooks(clientReloadListeners));
        for (Registry<?> registry : registries()) {
            registry.freeze();
        }

        List<IEventBus> modBuses = new ArrayList<>();
        readMods();
        LOGGER.info("Loading {} mod(s): {}", MODS.size(), String.join(", ", MODS.keySet()));
        for (Map.Entry<String, ModFile> mod : MODS.entrySet()) {
            IEventBus modBus = BusBuilder.builder().build();
            modBuses.add(modBus);
            construct(mod.getKey(), mod.getValue().root(), modBus, dist);
        }

        for (Registry<?> registry : registries()) {
            registry.unfreeze();
            post(modBuses, new RegisterEvent(registry.key(), registry));
            registry.freeze();
        }
        post(modBuses, new RegisterPayloadHandlersEvent());
        post(modBuses, new FMLCommonSetupEvent());
        if (dist.isClient()) {
            post(modBuses, new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
            clientReloadListeners.addAll(post(modBuses, new RegisterClientReloadListenersEvent()).getListeners());
            post(modBuses, new FMLClientSetupEvent());
        }
    }

    private static List<Registry<?>> registries() {
        return BuiltInRegistries.REGISTRY.keySet().stream()
                .<Registry<?>>map(BuiltInRegistries.REGISTRY::getValue).toList();
    }

    /** Posts one event to every mod's bus, then runs the work the listeners queued on the main thread. */
    private static <E extends Event> E post(List<IEventBus> modBuses, E event) {
        // Listeners run one after another on this thread, even for parallel dispatch events, which
        // FML hands to its worker threads.
        modBuses.forEach(bus -> bus.post(event));
        if (event instanceof ParallelDispatchEvent setup) {
            setup.runQueuedWork();
        }
        return event;
    }

    private static void readMods() {
        try {
            for (URL url : Collections.list(NeoForgeLoader.class.getClassLoader().getResources(TOML))) {
                String toml;
                try (var in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                String section = "";
                // Lines are matched with a regex, not parsed as TOML, so a modId counts only as a
                // bare modId="..." line after a [[mods]] header; FML reads the file with a TOML
                // parser.
                for (String line : toml.split("\\R")) {
                    Matcher modId = MOD_ID.matcher(line.strip());
                    if (line.strip().startsWith("[")) {
                        section = line.strip();
                    } else if (section.equals("[[mods]]") && modId.matches()) {
                        MODS.put(modId.group(1), new ModFile(ClassPathPacks.root(url, TOML)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes the mod's {@code @Mod} class and registers its {@code @EventBusSubscriber} classes, as FML does. */
    private static void construct(String modId, Path root, IEventBus modBus, Dist dist) {
        ModContainer container = new ModContainer();
        List<Class<?>> annotated = annotatedClasses(root);
        try {
            for (Class<?> type : annotated) {
                if (type.isAnnotationPresent(Mod.class)) {
                    // Takes the first public constructor and passes the container for any
                    // parameter that is not IEventBus, whereas FML also supplies Dist and rejects
                    // other parameter types.
                    Constructor<?> constructor = type.getConstructors()[0];
                    Object[] args = Arrays.stream(constructor.getParameterTypes())
                            .map(parameter -> parameter == IEventBus.class ? modBus : container)
                            .toArray();
                    constructor.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
        for (Class<?> type : annotated) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    /** The classes under {@code root} annotated with @Mod or @EventBusSubscriber, found from their bytes (as FML scans). */
    private static List<Class<?>> annotatedClasses(Path root) {
        List<String> descriptors = List.of(Type.getDescriptor(Mod.class), Type.getDescriptor(EventBusSubscriber.class));
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                boolean[] marked = new boolean[1];
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        marked[0] |= descriptors.contains(descriptor);
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (marked[0]) {
                    classes.add(Class.forName(reader.getClassName().replace('/', '.'), false, NeoForgeLoader.class.getClassLoader()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    /** A mod's file: the folder or jar its neoforge.mods.toml is in. */
    private record ModFile(Path root) implements IModFileInfo, IModFile {
        @Override
        public IModFile getFile() {
            return this;
        }

        @Override
        public Path findResource(String path) {
            return root.resolve(path);
        }
    }
}
