// Stand-in host: Epic Fight's manager of an extendable enum (here the skill slots), only what Shel BattleCore calls.
package yesman.epicfight.api.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds a fixed list of constants in registration order and finds them by lowercased name.
 */
public class EnumManager<T> {
    private final Map<String, T> byName = new LinkedHashMap<>();

    @SafeVarargs
    public EnumManager(T... values) {
        for (T value : values) {
            byName.put(value.toString().toLowerCase(Locale.ROOT), value);
        }
    }

    /**
     * The constant with that name, ignoring case ("guard" finds GUARD), or null.
     */
    public T get(String name) {
        if (name == null) {
            return null;
        }
        return byName.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Every constant, in registration order.
     */
    public Collection<T> universalValues() {
        return Collections.unmodifiableCollection(byName.values());
    }
}
