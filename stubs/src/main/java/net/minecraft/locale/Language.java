// Stand-in for Minecraft's Language: the en_us.json translations of the loaded mods' namespaces.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance = new Language(Map.of());

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static Language getInstance() {
        return instance;
    }

    /** Reads {@code assets/<namespace>/lang/en_us.json} of every namespace from the class path. */
    @SuppressWarnings("unchecked")
    public static void load(Collection<String> namespaces) {
        Map<String, String> translations = new HashMap<>();
        try {
            for (String namespace : namespaces) {
                for (URL url : java.util.Collections.list(ClassLoader.getSystemResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        // Only en_us.json files on the system class path are read, whereas the
                        // game's client reads the chosen language from its resource packs.
                        translations.putAll(new Gson().fromJson(reader, Map.class));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        instance = new Language(translations);
    }

    public String getOrDefault(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }
}
