package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

/**
 * Stand-in only, not part of any real host: finds the class path roots (folders or jars) that hold
 * {@code assets/} or {@code data/} and serves each as a pack, as the game serves the mods' own
 * resources. The first class path entry ends up on top (test resources over main ones).
 */
public final class ClassPathPacks {
    private ClassPathPacks() {}

    public static List<PackResources> find(ClassLoader loader, PackType type) {
        List<PackResources> packs = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(type.getDirectory()))) {
                Path root = root(url.toURI()).getParent();
                packs.add(new PathPackResources(root.toUri().toString(), root));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Collections.reverse(packs);
        return packs;
    }

    private static Path root(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) {
            return Path.of(uri);
        }
        String spec = uri.toString();
        int separator = spec.indexOf("!/");
        URI jar = URI.create(spec.substring(0, separator));
        try {
            FileSystems.newFileSystem(jar, Map.of());
        } catch (FileSystemAlreadyExistsException ignored) {
            // already open
        }
        return FileSystems.getFileSystem(jar).getPath(spec.substring(separator + 1));
    }
}
