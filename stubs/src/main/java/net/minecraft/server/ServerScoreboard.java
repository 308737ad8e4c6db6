// Stand-in host: Minecraft's ServerScoreboard, the server's scoreboard. Nothing is sent to clients: they share it
// in this one-process world.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
}
