// Part of the stand-in loader: loads the mods on the class path into an integrated game, as NeoForge's loader does.
package host.loader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Loader {
    private static final Map<String, EventBus> MOD_BUSES = new HashMap<>();

    private Loader() {
    }

    /** Starts the client of {@code user} and loads every mod into it; later calls find it loaded. */
    public static synchronized void launch(String user) throws Exception {
        if (Minecraft.getInstance() != null) return;
        new Minecraft(new User(user));
        List<String> modIds = new ArrayList<>(List.of("minecraft", "neoforge"));
        List<Class<?>> classes = new ArrayList<>();
        for (ModFiles.ModFile file : ModFiles.find()) {
            modIds.addAll(file.modIds());
            classes.addAll(annotatedClasses(file.root()));
        }
        modIds.forEach(id -> ModList.get().add(new ModContainer(id)));
        Language.load(modIds);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) construct(type, mod.value());
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT))
                subscribe(type, subscriber.modid());
        }
        // Only these two mod-bus events are posted, payload registration first and then client
        // setup, while NeoForge's loader also fires registration and common-setup events before
        // client setup.
        MOD_BUSES.values().forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
        MOD_BUSES.values().forEach(bus -> bus.post(new FMLClientSetupEvent()));
    }

    /** Starts the integrated game: the loaded client with a level and a player, and a server with these recipes. */
    public static MinecraftServer startGame(String user, Collection<RecipeHolder<?>> recipes) throws Exception {
        launch(user);
        Minecraft client = Minecraft.getInstance();
        client.level = new Level(true);
        client.player = new Player(client.level);
        return new MinecraftServer(recipes);
    }

    public static void main(String[] args) throws Exception {
        startGame(args.length > 0 ? args[0] : "Dev", List.of()).stopServer();
    }

    /** The event bus of one mod, the one its constructor is handed. */
    public static EventBus modBus(String modId) {
        return MOD_BUSES.computeIfAbsent(modId, id -> new EventBus());
    }

    private static void construct(Class<?> type, String modId) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes()).map(parameter -> parameter == IEventBus.class ? modBus(modId)
                : parameter == Dist.class ? Dist.CLIENT : ModList.get().getModContainerById(modId).orElseThrow()).toArray();
        constructor.newInstance(arguments);
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, String modId) {
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus(modId) : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** The classes under a mod file's root that carry @Mod or @EventBusSubscriber, found without loading the others. */
    private static List<Class<?>> annotatedClasses(String root) throws Exception {
        URI uri = URI.create(root);
        Path base = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            // Classes are chosen by searching their raw bytes for the annotation descriptors
            // instead of parsing them as NeoForge's scanner does; ISO-8859-1 maps each byte to one
            // char, so the descriptor text survives the decoding intact.
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;"))
                    continue;
                String name = base.relativize(file).toString().replace('/', '.');
                // Only the matching classes are loaded, and they are loaded by name through the
                // caller's class loader, so a class under a jar root must also be on the class
                // path.
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length())));
            }
        }
        return classes;
    }
}
