// Stand-in for Fabric API's client entity events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public final class ClientEntityEvents {
    /**
     * Fabric API builds events with EventFactory instead.
     */
    public static final Event<Unload> ENTITY_UNLOAD = new Event<>(listeners -> (entity, world) ->
            listeners.forEach(listener -> listener.onUnload(entity, world)));

    public interface Unload {
        void onUnload(Entity entity, ClientLevel world);
    }
}
