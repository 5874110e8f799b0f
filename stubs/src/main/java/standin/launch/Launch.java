// Stand-in for the loader's mixin bootstrap: starts sponge-mixin once and hands out the transforming class loader.
package standin.launch;

import java.lang.reflect.InvocationTargetException;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/** One per process: the mod's mixin config is applied to every host and mod class loaded through {@link #loader()}. */
public final class Launch {
    static ClassLoader loader;

    private Launch() {}

    public static synchronized ClassLoader loader() {
        if (loader == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("pointblankextra.mixins.json");
            loader = new TransformingClassLoader(Launch.class.getClassLoader(),
                    ((StandinMixinService) MixinService.getService()).createTransformer());
        }
        return loader;
    }

    /** Runs {@code mainClass.main(args)} inside the transforming class loader, as the context class loader too. */
    public static void run(String mainClass, String[] args) throws Throwable {
        ClassLoader inside = loader();
        Thread.currentThread().setContextClassLoader(inside);
        try {
            Class.forName(mainClass, true, inside).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
