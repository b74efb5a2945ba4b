// Stand-in for Minecraft's client level.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.minecraft.world.entity.Entity;

public class ClientLevel {
    private final Map<Integer, Entity> entities = new HashMap<>();

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    // Fires ENTITY_UNLOAD, as the game does.
    public void removeEntity(int id) {
        // The game's removeEntity also takes a RemovalReason, which this stub omits.
        var entity = entities.remove(id);
        if (entity != null) {
            ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
        }
    }
}
