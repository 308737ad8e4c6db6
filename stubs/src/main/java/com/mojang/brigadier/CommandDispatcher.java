// Stand-in host: Brigadier's CommandDispatcher: a tree of registered commands (literals of the same name merge into
// one node) that parses a command line word by word and runs the command it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /** Parses the whole line for this source and runs the command it names; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> last = parseNodes(root, reader, source, arguments);
        return last.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Reads the rest of the line below {@code node}, filling {@code arguments}, and returns the node the line ends on,
     * which has a command. A literal child that matches the next word is tried alone; otherwise each argument child
     * is tried in order. When nothing fits, the error furthest into the line is thrown, or "Unknown or incomplete
     * command" pointing after the word no child accepts (or at the end of an unfinished line).
     */
    private CommandNode<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() != null) {
                return node;
            }
            throw unknown(reader);
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw reader.error("Expected whitespace to end one argument, but found trailing data");
            }
            reader.skip();
        }
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        reader.setCursor(start);
        CommandSyntaxException best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.isLiteral()) {
                if (!child.getName().equals(word)) {
                    continue;
                }
                reader.setCursor(start + word.length());
                return parseNodes(child, reader, source, arguments);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> tried = new LinkedHashMap<>(arguments);
            try {
                tried.put(child.getName(), child.getType().parse(reader));
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
                CommandNode<S> last = parseNodes(child, reader, source, tried);
                arguments.putAll(tried);
                return last;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) {
                    best = e;
                }
            }
        }
        if (best != null) {
            throw best;
        }
        reader.setCursor(start + word.length());
        throw unknown(reader);
    }

    private static CommandSyntaxException unknown(StringReader reader) {
        return reader.error("Unknown or incomplete command");
    }
}
