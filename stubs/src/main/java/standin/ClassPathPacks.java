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
 * Stand-in only: the class path roots (folders or jars) that hold {@code assets/} or {@code data/}, each served as a pack,
 * the first entry on top (test resources over main ones); the loaders find a mod's root from its metadata file alike.
 */
public final class ClassPathPacks {
    private ClassPathPacks() {}

    public static List<PackResources> find(ClassLoader loader, PackType type) {
        List<PackResources> packs = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(type.getDirectory()))) {
                Path root = root(url, type.getDirectory());
                packs.add(new PathPackResources(root.toUri().toString(), root));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Collections.reverse(packs);
        return packs;
    }

    /** The class path root (folder or jar) that holds {@code name}, whose URL is {@code resource}. */
    public static Path root(URL resource, String name) {
        try {
            URI uri = resource.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // already open
                }
            }
            Path root = Path.of(uri);
            for (String ignored : name.split("/")) {
                root = root.getParent();
            }
            return root;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
