// Stand-in for NeoForge's launcher: applies the mod's mixins with the real Mixin library, loads the mod as
// NeoForge does, then hands typed commands to the stand-in game. It is also the Mixin service.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class StandInClient extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final Pattern PARENT_FIRST = Pattern.compile("(javax?|jdk|sun|org\\.spongepowered|org\\.objectweb|com\\.google|org\\.apache|standin)\\.");
    private static IMixinTransformer transformer;
    private static List<String> modIds;
    /** Defines the game's, NeoForge's and the mod's classes through the mixin transformer. */
    static final ClassLoader GAME = new ClassLoader(StandInClient.class.getClassLoader()) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (PARENT_FIRST.matcher(name).lookingAt()) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                byte[] bytes = transformer.transformClassBytes(name, name, bytes(name));
                return defineClass(name, bytes, 0, bytes.length);
            }
        }
    };
    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    private record Key(String name) implements IPropertyKey {}

    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** Loads the mods once per JVM, then runs a new game on the commands. */
    public static synchronized void run(BufferedReader in, PrintStream out) throws Exception {
        if (modIds == null) modIds = loadMods();
        GAME.loadClass("net.minecraft.client.main.Main").getMethod("run", BufferedReader.class, PrintStream.class, List.class)
                .invoke(null, in, out, modIds);
    }

    private static List<String> loadMods() throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        List<String> ids = new ArrayList<>();
        List<Path> classFiles = new ArrayList<>();
        for (URL url : Collections.list(StandInClient.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Config toml = new TomlParser().parse(url);
            for (Config mod : toml.<List<Config>>get("mods")) ids.add(mod.get("modId"));
            for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) Mixins.addConfiguration(mixins.get("config"));
            Files.walk(Path.of(url.toURI()).getParent().getParent()).filter(f -> f.toString().endsWith(".class")).forEach(classFiles::add);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        // Annotations are read from the class files: no class may load before the mixins are ready.
        Object bus = GAME.loadClass("net.neoforged.neoforge.common.NeoForge").getField("EVENT_BUS").get(null);
        Method register = GAME.loadClass("net.neoforged.bus.api.IEventBus").getMethod("register", Object.class);
        List<Class<?>> subscribers = new ArrayList<>();
        for (Path file : classFiles) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                List<Object> values = a.values == null ? List.of() : a.values;
                String name = node.name.replace('/', '.');
                // Only a public no-argument constructor is used here, while NeoForge's loader can
                // also pass the mod's own event bus, its ModContainer and the Dist to the mod
                // constructor.
                if (a.desc.equals("Lnet/neoforged/fml/common/Mod;") && ids.contains(values.get(1)))
                    GAME.loadClass(name).getConstructor().newInstance();
                else if (a.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"))
                    subscribers.add(GAME.loadClass(name));
            }
        }
        // Every @EventBusSubscriber class is registered on the game bus whatever its dist or
        // modid, whereas NeoForge's loader skips subscribers whose dist does not match the running
        // side.
        for (Class<?> subscriber : subscribers) register.invoke(bus, subscriber);
        return ids;
    }

    private static byte[] bytes(String className) throws ClassNotFoundException {
        try (InputStream in = StandInClient.class.getResourceAsStream("/" + className.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(className);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(className, e);
        }
    }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
        super.offer(internal);
    }

    @Override public String getName() { return "StandIn"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, GAME); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, getClass().getClassLoader()); }
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException { return getClassNode(name, transform, 0); }

    @Override
    public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException {
        // The transform flag is ignored, so the node always holds the untransformed classpath
        // bytes, unlike NeoForge's Mixin service, which runs the other class transformers first
        // when transform is true.
        ClassNode node = new ClassNode();
        new ClassReader(bytes(name)).accept(node, flags);
        return node;
    }

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
    @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    @Override public String getPropertyString(IPropertyKey key, String defaultValue) { return String.valueOf(getProperty(key, defaultValue)); }

    @Override public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }
}
