package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

/** Stand-in for Minecraft's PathPackResources: a pack served from a folder (any NIO path, a jar's too) holding {@code assets/} and {@code data/}. */
public class PathPackResources implements PackResources {
    private final String id;
    private final Path root;

    public PathPackResources(String id, Path root) {
        this.id = id;
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, Identifier location) {
        Path file = root.resolve(type.getDirectory()).resolve(location.getNamespace()).resolve(location.getPath());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    /**
     * The game's listResources hands each file it finds to a callback and returns nothing, where
     * this stub builds and returns a map.
     */
    @Override
    public Map<Identifier, IoSupplier<InputStream>> listResources(PackType type, String namespace, String path) {
        Path namespaceRoot = root.resolve(type.getDirectory()).resolve(namespace);
        Path start = namespaceRoot.resolve(path);
        Map<Identifier, IoSupplier<InputStream>> found = new HashMap<>();
        if (!Files.isDirectory(start)) {
            return found;
        }
        try (Stream<Path> files = Files.walk(start)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                String relative = namespaceRoot.relativize(file).toString().replace('\\', '/');
                Identifier location = Identifier.tryParse(namespace + ":" + relative);
                if (location != null) {
                    found.put(location, () -> Files.newInputStream(file));
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        Path dir = root.resolve(type.getDirectory());
        if (Files.isDirectory(dir)) {
            try (Stream<Path> children = Files.list(dir)) {
                children.filter(Files::isDirectory)
                        .map(child -> child.getFileName().toString().replace("/", ""))
                        .filter(Identifier::isValidNamespace)
                        .forEach(namespaces::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return namespaces;
    }

    @Override
    public String toString() {
        return "PathPackResources[" + id + " at " + root + "]";
    }
}
