// Stand-in host: Minecraft's ResourceManager over data packs.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Build it with forDataPacks(folder): first every data/ folder on the classpath (the mod's own data), then data/
 * of each pack folder under the given folder in name order; a file in a later root replaces the same file in an
 * earlier one.
 */
public class ResourceManager {
    /** Folders laid out as data/: each holds <namespace>/<path...>. */
    private final List<Path> dataRoots;

    public ResourceManager(List<Path> dataRoots) {
        this.dataRoots = List.copyOf(dataRoots);
    }

    /** Classpath data/ folders, then <datapacksFolder>/<pack>/data for each pack (a missing folder adds none). */
    public static ResourceManager forDataPacks(Path datapacksFolder) {
        List<Path> roots = new ArrayList<>(classpathRoots("data"));
        if (Files.isDirectory(datapacksFolder)) {
            try (Stream<Path> packs = Files.list(datapacksFolder)) {
                packs.sorted().map(pack -> pack.resolve("data")).filter(Files::isDirectory).forEach(roots::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new ResourceManager(roots);
    }

    /**
     * Every file under <namespace>/<directory>/ whose name ends with suffix, keyed by
     * ResourceLocation(namespace, "<directory>/<relative path>"), e.g. example:battlecore/maps/arena.json.
     */
    public Map<ResourceLocation, Resource> listResources(String directory, String suffix) {
        Map<ResourceLocation, Resource> result = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path root : dataRoots) {
            List<Path> namespaces;
            try (Stream<Path> list = Files.list(root)) {
                namespaces = list.filter(Files::isDirectory).toList();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (Path namespaceDir : namespaces) {
                String namespace = namespaceDir.getFileName().toString();
                Path dir = namespaceDir.resolve(directory);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String relative = namespaceDir.relativize(file).toString().replace('\\', '/');
                        // A name that is not a valid location (e.g. with capitals) is skipped.
                        ResourceLocation location = ResourceLocation.m_135820_(namespace + ":" + relative);
                        if (location != null && relative.endsWith(suffix)) {
                            result.put(location, new Resource(file));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return result;
    }

    /** Every folder named name at the root of the classpath (the game runs from class folders, not jars). */
    public static List<Path> classpathRoots(String name) {
        List<Path> roots = new ArrayList<>();
        try {
            Enumeration<URL> urls = ResourceManager.class.getClassLoader().getResources(name);
            for (URL url : Collections.list(urls)) {
                roots.add(Path.of(url.toURI()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }
}
