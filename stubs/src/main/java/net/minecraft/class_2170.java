// Stand-in for Minecraft's CommandManager (class_2170): the mod's commands through Brigadier, and the
// vanilla ones the mod sends (execute at ... run, playsound, stopsound, title) as far as it uses them.
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private String lastPrinted;

    public class_2170() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        }, class_5364.INTEGRATED);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public void method_44252(class_2168 source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        if (source.method_44023() == null) {
            // A command repeated tick after tick is printed once.
            if (!command.equals(lastPrinted)) System.out.println("[command] " + command);
            lastPrinted = command;
        }
        run(source, command);
    }

    private void run(class_2168 source, String command) {
        String[] a = command.split(" ");
        class_3324 players = source.server.method_3760();
        // Unlike Minecraft, these four vanilla commands are split on spaces and read at fixed
        // argument positions instead of being parsed by Brigadier.
        switch (a[0]) {
            case "execute" -> {
                class_3222 at = players.byName(a[2]);
                if (at != null) run(new class_2168(source.server, source.method_44023(), true, at.method_19538()), command.split(" run ", 2)[1]);
            }
            case "playsound" -> {
                class_3222 target = players.byName(a[3]);
                if (target != null) {
                    target.hearSound(class_2960.parse(a[1]), class_3419.byName(a[2]), coordinate(a[4], source.pos.field_1352),
                            coordinate(a[5], source.pos.field_1351), coordinate(a[6], source.pos.field_1350),
                            a.length > 7 ? Float.parseFloat(a[7]) : 1, a.length > 8 ? Float.parseFloat(a[8]) : 1);
                }
            }
            case "stopsound" -> {
                class_3222 target = players.byName(a[1]);
                if (target != null && target.isLocal()) {
                    class_310.method_1551().stopSounds(a.length > 2 ? class_3419.byName(a[2]) : null, a.length > 3 ? class_2960.parse(a[3]) : null);
                }
            }
            case "title" -> {
                // Other title actions do nothing, and the title text is printed rather than shown
                // on screen.
                if (a[2].equals("title") || a[2].equals("subtitle")) {
                    String text = JsonParser.parseString(command.split(" ", 4)[3]).getAsJsonObject().get("text").getAsString();
                    System.out.println("[" + a[2] + " " + a[1] + "] " + text);
                }
            }
            default -> {
                try {
                    dispatcher.execute(command, source);
                } catch (CommandSyntaxException e) {
                    source.send(class_2561.method_43470(e.getRawMessage().getString()));
                    source.send(class_2561.method_43470(e.getContext()));
                }
            }
        }
    }

    /**
     * Only absolute and ~ relative values are read; the ^ local form that Minecraft accepts is
     * not.
     */
    private static double coordinate(String text, double base) {
        if (!text.startsWith("~")) return Double.parseDouble(text);
        return base + (text.length() > 1 ? Double.parseDouble(text.substring(1)) : 0);
    }

    public enum class_5364 {
        INTEGRATED
    }
}
