// Stand-in for Minecraft's PlayerManager (class_3324).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID id) {
        for (class_3222 player : players) if (player.method_5667().equals(id)) return player;
        return null;
    }

    public class_3222 byName(String name) {
        // The name must match exactly, while the game's lookup by name ignores case.
        for (class_3222 player : players) if (player.name.equals(name)) return player;
        return null;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 player : List.copyOf(players)) player.method_7353(message, overlay);
    }

    public void add(class_3222 player) {
        players.add(player);
        player.world.entities.add(player);
    }

    public void remove(class_3222 player) {
        players.remove(player);
        player.world.entities.remove(player);
        player.disconnected = true;
    }
}
