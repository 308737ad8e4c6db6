// Stand-in host: Minecraft's Language.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.server.packs.resources.ResourceManager;

/**
 * English translations read from every assets/<namespace>/lang/en_us.json on the classpath (loaded on first use).
 * A key without a translation reads as the key itself.
 */
public final class Language {
    private static Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static Language getInstance() {
        if (instance == null) {
            // The instance is built once from the classpath's en_us files and is never replaced.
            // In Minecraft, the client injects a new instance for the chosen language each time
            // resources reload.
            instance = new Language(loadClasspath());
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> loadClasspath() {
        Map<String, String> result = new HashMap<>();
        for (Path assets : ResourceManager.classpathRoots("assets")) {
            List<Path> files;
            try (Stream<Path> namespaces = Files.list(assets)) {
                files = namespaces.map(ns -> ns.resolve("lang").resolve("en_us.json")).filter(Files::isRegularFile).toList();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        result.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException("Cannot read " + file, e);
                }
            }
        }
        return result;
    }
}
