// Part of the stand-in loader: the neoforge.mods.toml files on the class path, with their mod ids and mixin configs.
package host.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ModFiles {
    static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    /** One mod file: where its classes are, the mods it declares and the mixin configs it names. */
    record ModFile(String root, List<String> modIds, List<String> mixinConfigs) {
    }

    private ModFiles() {
    }

    static List<ModFile> find() throws IOException {
        List<ModFile> files = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources(MODS_TOML))) {
            List<String> modIds = new ArrayList<>(), mixinConfigs = new ArrayList<>();
            String table = "";
            try (InputStream in = url.openStream()) {
                // Reads one key = value per line and drops the quotes, while NeoForge parses the
                // file as full TOML, with comments and arrays.
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    line = line.trim();
                    if (line.startsWith("[")) table = line;
                    String[] pair = line.split("=", 2);
                    if (pair.length < 2) continue;
                    String value = pair[1].trim().replace("\"", "");
                    if (table.equals("[[mods]]") && pair[0].trim().equals("modId")) modIds.add(value);
                    if (table.equals("[[mixins]]") && pair[0].trim().equals("config")) mixinConfigs.add(value);
                }
            }
            String path = url.toString();
            files.add(new ModFile(path.substring(0, path.length() - MODS_TOML.length()), modIds, mixinConfigs));
        }
        return files;
    }
}
