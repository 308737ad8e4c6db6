// Stand-in host: Minecraft's ResourceLocation ("namespace:path" id), only the members Shel BattleCore and the other stand-ins call.
package net.minecraft.resources;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Namespace: a-z 0-9 _ - . ; path: the same plus /. No namespace means "minecraft".
 */
public final class ResourceLocation {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!NAMESPACE.matcher(namespace).matches()) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!PATH.matcher(path).matches()) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** "ns:path" or "path" (namespace minecraft); throws IllegalArgumentException when invalid. */
    public static ResourceLocation parse(String text) {
        int colon = text.indexOf(':');
        if (colon < 0) {
            return new ResourceLocation("minecraft", text);
        }
        String namespace = colon == 0 ? "minecraft" : text.substring(0, colon);
        return new ResourceLocation(namespace, text.substring(colon + 1));
    }

    /** tryParse: like parse, but null when the text is not a valid location. */
    @Nullable
    public static ResourceLocation m_135820_(String text) {
        try {
            return parse(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && other.namespace.equals(namespace) && other.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
