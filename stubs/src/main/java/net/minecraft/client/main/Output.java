// Stand-in host: where the stand-in game prints what happens (command feedback, what players are
// shown). Lines go to standard output and are kept, so a test can read them.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public final class Output {
    public static final List<String> LINES = new ArrayList<>();

    public static synchronized void println(String line) {
        LINES.add(line);
        System.out.println(line);
    }
}
