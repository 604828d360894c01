// Stand-in game's start (part of the stand-in, not of the mod): starts Mixin, runs the game woven.
package launch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Main {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.common.", "launch."};

    public static void main(String[] args) throws Throwable {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("pelnelix.mixins.json");
        MixinService.phases().accept(MixinEnvironment.Phase.INIT);
        MixinService.phases().accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory().createTransformer();

        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) {
            urls[i] = Path.of(entries[i]).toUri().toURL();
        }
        ClassLoader loader = new URLClassLoader(urls, Main.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null) {
                        // Unlike URLClassLoader's parent-first lookup, classes outside these
                        // prefixes are read from this loader's own entries and passed through
                        // Mixin's transformer before they are defined.
                        URL url = Stream.of(PARENT_FIRST).anyMatch(name::startsWith) ? null : findResource(name.replace('.', '/') + ".class");
                        if (url == null) {
                            return super.loadClass(name, resolve);
                        }
                        byte[] bytes;
                        try (InputStream in = url.openStream()) {
                            bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                        } catch (IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                        c = defineClass(name, bytes, 0, bytes.length);
                    }
                    return c;
                }
            }

            // Each class path entry once (the parent would list them again).
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return findResources(name);
            }
        };

        Thread.currentThread().setContextClassLoader(loader);
        try {
            loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
