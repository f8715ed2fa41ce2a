// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Loads each mod whose META-INF/mods.toml is on the class path, the way the host does for this mod. */
public final class ModLoader {
    private static final String MODS_TOML = "META-INF/mods.toml";

    private ModLoader() {
    }

    public static void load(Path gameDir, PrintStream out) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
            String root = url.toString().substring(0, url.toString().length() - MODS_TOML.length());
            List<Config> mods;
            try (InputStream in = url.openStream()) {
                mods = TomlFormat.instance().createParser().parse(in).get("mods");
            }
            List<ClassNode> classes = readClasses(URI.create(root));
            for (Config mod : mods) {
                String modId = mod.get("modId");
                out.println("mod " + modId);
                for (URL lang : Collections.list(loader.getResources("assets/" + modId + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
                ModLoadingContext.set(modId, gameDir);
                for (ClassNode node : classes) {
                    if (modId.equals(value(node, "Lnet/minecraftforge/fml/common/Mod;", "value"))) {
                        Class.forName(node.name.replace('/', '.'), true, loader).getConstructor().newInstance();
                    }
                }
                // Client-side subscribers of the mod bus get the key mapping event.
                for (ClassNode node : classes) {
                    String subscriber = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
                    Object dists = value(node, subscriber, "value");
                    Object bus = value(node, subscriber, "bus");
                    if (modId.equals(value(node, subscriber, "modid")) && bus != null && "MOD".equals(((String[]) bus)[1])
                            && (dists == null || ((List<?>) dists).stream().anyMatch(dist -> "CLIENT".equals(((String[]) dist)[1])))) {
                        for (Method method : Class.forName(node.name.replace('/', '.'), true, loader).getMethods()) {
                            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0] == RegisterKeyMappingsEvent.class) {
                                method.invoke(null, keys);
                            }
                        }
                    }
                }
            }
        }
        for (KeyMapping key : keys.registered) {
            out.printf("key %s \"%s\" category \"%s\" code %d%n", key.name, Component.m_237110_(key.name).getString(),
                    Component.m_237110_(key.category).getString(), key.key.value());
        }
    }

    /** Reads every class file under the mod's root without loading it. */
    private static List<ClassNode> readClasses(URI root) throws Exception {
        List<ClassNode> classes = new ArrayList<>();
        try (FileSystem jar = "jar".equals(root.getScheme()) ? FileSystems.newFileSystem(root, Map.of()) : null;
             Stream<Path> files = Files.walk(jar != null ? jar.getPath("/") : Path.of(root))) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                classes.add(node);
            }
        }
        return classes;
    }

    private static Object value(ClassNode node, String annotation, String name) {
        for (AnnotationNode found : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
            for (int i = 0; annotation.equals(found.desc) && i < found.values.size(); i += 2) {
                if (name.equals(found.values.get(i))) {
                    return found.values.get(i + 1);
                }
            }
        }
        return null;
    }
}
