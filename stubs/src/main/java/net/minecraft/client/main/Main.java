// Stand-in host: the game's main class. Arguments: the data pack folder (default stubs/world/datapacks) and
// --epicfight to start with the Epic Fight stand-in present. Reads typed lines from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    public static void main(String[] args) throws IOException {
        String dataPacks = "stubs/world/datapacks";
        boolean epicFight = false;
        for (String arg : args) {
            if (arg.equals("--epicfight")) {
                epicFight = true;
            } else {
                dataPacks = arg;
            }
        }
        Game game = new Game(Path.of(dataPacks), epicFight);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (game.run(line) == null) {
                    break;
                }
            } catch (RuntimeException e) {
                Output.println("error: " + e.getMessage());
            }
        }
        System.exit(0);
    }
}
