// Stand-in for the loader's mixin bootstrap: the class loader that applies the mixins to each class it defines.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Child-first for the host programs and the mod, defined here with the mixins applied; the rest comes from the parent. */
final class TransformingClassLoader extends ClassLoader {
    private static final String[] OWN = {"net.minecraft.", "com.mojang.", "com.vicmatskiv.", "com.geckolib.",
            "com.terraformersmc.", "net.fabricmc.", "net.neoforged.", "com.cyrarix.", "standin."};
    private static final String[] PARENT = {"net.neoforged.bus.", "standin.launch."};

    private final IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("standin-mixin", parent);
        this.transformer = transformer;
    }

    static byte[] bytes(String name) throws IOException {
        try (InputStream in = TransformingClassLoader.class.getClassLoader()
                .getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static boolean own(String name) {
        // Exclusions are tested first, so standin.launch and the NeoForge bus stay with the parent
        // even though their wider prefixes are listed as own, and own names never ask the parent,
        // unlike ClassLoader's parent-first default.
        for (String prefix : PARENT) if (name.startsWith(prefix)) return false;
        for (String prefix : OWN) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!own(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = transformer.transformClassBytes(name, name, bytes(name));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) throw new ClassNotFoundException(name);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
