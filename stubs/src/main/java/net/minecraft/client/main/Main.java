// Stand-in game's console: the single-player game the mod runs in, driven one command a line
// (see README). It does the loader's part too: the entrypoints named in fabric.mod.json.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_342;
import net.minecraft.class_3872;
import net.minecraft.class_3966;
import net.minecraft.class_4174;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_490;
import net.minecraft.class_7471;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Runs the mod entrypoints itself, builds the integrated server, then reads console lines from a
 * script or from standard input, skipping blank and # lines; the game's own launcher instead
 * parses launch options and opens a window. run maps each line to one action by its first word,
 * and a leading slash makes the line a command of the local player. A runtime exception from a
 * line is printed and the loop goes on. Client tasks run after each line, and the worlds are saved
 * when input ends or stop is given.
 */
public class Main {
    private final class_310 client = new class_310();
    private final MinecraftServer server;

    private Main(Path gameDir) {
        server = new MinecraftServer(gameDir.resolve("world"));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        // The integrated server is already ticking by the time the local player connects.
        tick(1);
    }

    /** Arguments: the game folder, then an optional script of console lines (else standard input). */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args[0]);
        FabricLoader.getInstance().setGameDir(gameDir);
        System.out.println("[game] " + class_7923.field_41178.getId(class_1802.field_8802) + " and " + class_2246.AIR.method_9564() + " ready");
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        Main game = new Main(gameDir);
        BufferedReader input = args.length > 1 ? Files.newBufferedReader(Path.of(args[1])) : new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!game.run(line.trim())) break;
            } catch (RuntimeException e) {
                System.out.println("[console] " + e);
            }
            game.client.runTasks();
        }
        game.server.save();
        System.out.println("[game] saved and stopped");
        System.exit(0);
    }

    private boolean run(String line) throws Exception {
        if (line.startsWith("/")) {
            command(line.substring(1));
            return true;
        }
        String[] a = line.split(" ");
        switch (a[0]) {
            case "join" -> join(a[1]);
            case "leave" -> {
                class_3222 player = player(a[1]);
                server.method_3760().remove(player);
                if (client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) client.disconnect();
                server.method_3760().method_43514(class_2561.method_43470(a[1] + " left the game"), false);
            }
            case "stop" -> {
                return false;
            }
            case "save" -> {
                server.save();
                System.out.println("[game] saved");
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "chat" -> {
                class_3222 player = player(a[1]);
                String text = line.split(" ", 3)[2];
                if (text.startsWith("/")) { // a command typed into chat runs as that player
                    runAs(player, text.substring(1));
                    return true;
                }
                server.method_3760().method_43514(class_2561.method_43470("<" + a[1] + "> " + text), false);
                ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new class_7471(class_2561.method_43470(text)), player, new class_2556.class_7602());
            }
            case "sleep" -> {
                class_3222 player = player(a[1]);
                // Only the wake-up event fires, and the player never lies in a bed or skips the
                // night as in the game.
                EntitySleepEvents.STOP_SLEEPING.invoker().onStopSleeping(player, player.method_24515());
            }
            case "die" -> {
                class_3222 player = player(a[1]);
                player.method_5643(new class_1282(class_8111.of("generic_kill"), null), Float.MAX_VALUE);
                // The player respawns at once here, while in the game a dead player waits until
                // the respawn button is pressed.
                respawnDead();
            }
            case "hurt" -> player(a[1]).method_5643(new class_1282(class_8111.of(a[2]), null), Float.parseFloat(a[3]));
            case "eat" -> eat(player(a[1]));
            case "break" -> {
                class_3222 player = player(a[1]);
                class_2338 pos = pos(a, 2);
                class_2680 state = player.method_37908().method_8320(pos);
                // The block entity goes in as null, while the game passes whatever block entity
                // stands at that position.
                if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(player.method_37908(), player, pos, state, null)) {
                    player.method_37908().method_22352(pos, true);
                } else {
                    System.out.println("[block] " + pos + " break cancelled");
                }
            }
            case "attack" -> {
                class_3222 player = player(a[1]);
                class_1297 target = entity(a[2]);
                if (AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, null) == class_1269.field_5811) {
                    // Damage goes straight to the target's damage method, with no scaling by
                    // attack cooldown as in the game.
                    target.method_5643(player.method_48923().playerAttack(player), (float) player.attackDamage());
                }
            }
            case "killmob" -> {
                class_3222 player = player(a[1]);
                entity(a[2]).method_5643(player.method_48923().playerAttack(player), Float.MAX_VALUE);
            }
            case "time" -> server.getWorlds().forEach(w -> w.timeOfDay = Long.parseLong(a[1]));
            case "weather" -> server.getWorlds().forEach(w -> w.raining = a[1].equals("rain"));
            case "light" -> server.getWorlds().forEach(w -> w.light = Integer.parseInt(a[1]));
            case "sky" -> server.getWorlds().forEach(w -> w.skyVisible = a[1].equals("yes"));
            case "biome" -> server.getWorlds().forEach(w -> w.biome = class_1937.biome(a[1]));
            case "dim" -> {
                class_3222 player = player(a[1]);
                class_3218 world = server.getWorlds().stream().filter(w -> w.method_27983().value().equals(class_2960.parse(a[2]))).findFirst().orElseThrow();
                player.method_14251(world, player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
            }
            case "tp" -> {
                class_3222 player = player(a[1]);
                player.method_14251(player.method_51469(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                        a.length > 5 ? Float.parseFloat(a[5]) : player.method_36454(), a.length > 6 ? Float.parseFloat(a[6]) : player.method_36455());
            }
            case "setblock" -> server.method_30002().place(pos(a, 1), state(a[4]));
            case "fill" -> {
                class_2338 from = pos(a, 1);
                class_2338 to = pos(a, 4);
                class_2680 state = state(a[7]);
                for (int x = Math.min(from.method_10263(), to.method_10263()); x <= Math.max(from.method_10263(), to.method_10263()); x++)
                    for (int y = Math.min(from.method_10264(), to.method_10264()); y <= Math.max(from.method_10264(), to.method_10264()); y++)
                        for (int z = Math.min(from.method_10260(), to.method_10260()); z <= Math.max(from.method_10260(), to.method_10260()); z++)
                            server.method_30002().place(new class_2338(x, y, z), state);
            }
            case "spawn" -> {
                class_1297 entity = class_1299.BY_ID.get(class_2960.parse(a[1])).method_5883(server.method_30002());
                entity.method_5808(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0);
                server.method_30002().method_8649(entity);
            }
            case "give" -> {
                class_1792 item = class_7923.field_41178.get(class_2960.parse(a[2]));
                // The item registry here gives null for an unknown id where the game's gives air,
                // hence this check.
                if (item == null) throw new IllegalArgumentException("unknown item " + a[2]);
                player(a[1]).method_7270(new class_1799(item, a.length > 3 ? Integer.parseInt(a[3]) : 1));
            }
            case "slot" -> player(a[1]).method_31548().field_7545 = Integer.parseInt(a[2]);
            case "food" -> player(a[1]).method_7344().method_7580(Integer.parseInt(a[2]));
            case "effect" -> player(a[1]).method_6092(new class_1293(class_1294.BY_ID.get(class_2960.parse(a[2])),
                    Integer.parseInt(a[3]), Integer.parseInt(a[4]), false, true, true));
            case "velocity" -> {
                class_3222 player = player(a[1]);
                player.method_18800(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                player.field_6037 = true;
            }
            case "fire" -> player(a[1]).method_20803(Integer.parseInt(a[2]));
            case "status" -> {
                class_3222 p = player(a[1]);
                System.out.printf("[status %s] health %.1f/%.1f attack %.2f food %d at %.2f %.2f %.2f yaw %.1f pitch %.1f velocity %.2f %.2f %.2f in %s effects %s%n",
                        a[1], p.method_6032(), p.method_6063(), p.attackDamage(), p.method_7344().method_7586(), p.method_23317(), p.method_23318(), p.method_23321(),
                        p.method_36454(), p.method_36455(), p.method_18798().field_1352, p.method_18798().field_1351, p.method_18798().field_1350,
                        p.method_37908().method_27983().value(), p.activeEffects());
            }
            case "inv" -> {
                class_1661 inventory = player(a[1]).method_31548();
                for (int slot = 0; slot < 9; slot++) {
                    class_1799 stack = inventory.method_5438(slot);
                    if (!stack.method_7960()) {
                        System.out.println("[inv " + a[1] + "] " + slot + (slot == inventory.field_7545 ? "*" : "") + " "
                                + class_124.strip(stack.method_7964().getString()) + " x" + stack.method_7947());
                    }
                }
            }
            case "book" -> {
                class_9302 book = player(a[1]).method_6047().get(class_9334.field_49606);
                if (book == null) throw new IllegalArgumentException("no written book in hand");
                System.out.println("[book] " + book.comp_2419().comp_2369() + " by " + book.comp_2420() + ", " + book.comp_2422().size() + " pages");
                for (int page = 0; page < book.comp_2422().size(); page++) {
                    System.out.println("[book page " + (page + 1) + "] " + class_124.strip(book.comp_2422().get(page).comp_2369().getString()).replace("\n", " / "));
                }
            }
            case "block" -> System.out.println("[block] " + pos(a, 1) + " " + server.method_30002().method_8320(pos(a, 1)));
            case "look" -> {
                class_3222 player = localPlayer();
                class_1297 target = entity(a[1]);
                double dx = target.method_23317() - player.method_23317();
                double dy = target.method_23318() + 0.9 - player.method_23320();
                double dz = target.method_23321() - player.method_23321();
                float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
                player.method_14251(player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), yaw, pitch);
                // The crosshair target is set by hand, while the game recomputes it each frame
                // from where the camera points.
                client.field_1765 = new class_3966(target);
            }
            case "screen" -> client.method_1507(switch (a[1]) {
                case "title" -> new class_442();
                case "pause" -> new class_433();
                case "inventory" -> new class_490();
                case "book" -> new class_3872();
                default -> null;
            });
            case "click" -> {
                String label = line.substring(6);
                class_437 screen = client.field_1755;
                class_4185 button = screen == null ? null : (class_4185) screen.widgets.stream()
                        .filter(w -> w instanceof class_4185 && w.label().equals(label)).findFirst().orElse(null);
                if (button == null) throw new IllegalArgumentException("no button " + label);
                button.press();
            }
            case "type" -> {
                class_342 field = (class_342) client.field_1755.widgets.stream().filter(w -> w instanceof class_342).findFirst().orElseThrow();
                field.method_1852(field.method_1882() + line.substring(5));
            }
            case "render" -> client.render(Path.of(a[1]));
            default -> System.out.println("[console] unknown word " + a[0]);
        }
        return true;
    }

    private void join(String name) {
        class_3324 players = server.method_3760();
        if (players.byName(name) != null) throw new IllegalArgumentException(name + " is already online");
        class_3222 player = new class_3222(server.method_30002(), name);
        players.add(player);
        players.method_43514(class_2561.method_43470(name + " joined the game"), false);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, new PacketSender() {
        }, server);
        if (client.field_1724 == null) client.connect(player);
    }

    /** Runs a server command with the player as its source. */
    private void runAs(class_3222 player, String command) {
        server.method_3734().method_44252(new class_2168(server, player, false, player.method_19538()), command);
    }

    /** Client commands first, then the server's, as typed by the local player. */
    private void command(String command) {
        class_3222 player = localPlayer();
        CommandDispatcher<FabricClientCommandSource> clientCommands = ClientCommandManager.getActiveDispatcher();
        if (clientCommands.getRoot().getChild(command.split(" ")[0]) == null) {
            runAs(player, command);
            return;
        }
        try {
            clientCommands.execute(command, new FabricClientCommandSource() {
            });
        } catch (CommandSyntaxException e) {
            player.method_7353(class_2561.method_43470(e.getRawMessage().getString()), false);
            player.method_7353(class_2561.method_43470(e.getContext()), false);
        }
    }

    /** Eating finishes only on food the player may eat now: hungry, or food that is always edible. */
    private static void eat(class_3222 player) {
        // Eating completes at once here with no use time, while the game spends the food's eating
        // time before finishing.
        class_1799 stack = player.method_6047();
        class_4174 food = stack.get(class_9334.field_50075);
        if (food == null || player.method_7344().method_7586() >= 20 && !food.alwaysEdible()) {
            throw new IllegalStateException(player.method_5477().getString() + " cannot eat that now");
        }
        class_1661 inventory = player.method_31548();
        inventory.method_5447(inventory.field_7545, stack.method_7909().method_7861(stack, player.method_37908(), player));
    }

    /** Ticks at the game's pace of 20 a second; the dead respawn as from the death screen. */
    private void tick(int count) {
        long start = System.nanoTime();
        // Server and client tick one after the other on this thread, while the game runs the
        // integrated server on a thread of its own; dead players respawn without the click the
        // game needs.
        for (int i = 1; i <= count; i++) {
            respawnDead();
            server.tick();
            client.tick();
            long wait = start + i * 50_000_000L - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private void respawnDead() {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!player.method_5805()) player.respawn();
        }
    }

    private class_3222 localPlayer() {
        class_3222 player = client.field_1724 == null ? null : server.method_3760().method_14602(client.field_1724.method_5667());
        if (player == null) throw new IllegalStateException("no local player");
        return player;
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().byName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private class_1297 entity(String id) {
        for (class_3218 world : server.getWorlds()) {
            class_1297 entity = world.entityById(Integer.parseInt(id));
            if (entity != null) return entity;
        }
        throw new IllegalArgumentException("no entity " + id);
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** A block id with optional properties, as in minecraft:wheat[age=7]. */
    private static class_2680 state(String text) {
        String[] parts = text.split("[\\[\\]]");
        class_2248 block = class_2248.BY_ID.get(class_2960.parse(parts[0]));
        if (block == null) throw new IllegalArgumentException("unknown block " + parts[0]);
        return parts.length > 1 ? block.method_9564().with(parts[1]) : block.method_9564();
    }
}
