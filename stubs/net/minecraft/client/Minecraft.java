// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public ClientLevel level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    // One thread here: a task runs at once.
    public void execute(Runnable task) {
        task.run();
    }
}
