// Stand-in for Fabric API's player lookup, with the server's tracking.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PlayerLookup {
    private static final Map<Entity, Set<ServerPlayer>> TRACKERS = new LinkedHashMap<>();

    public static Collection<ServerPlayer> tracking(Entity entity) {
        return List.copyOf(TRACKERS.getOrDefault(entity, Set.of()));
    }

    /**
     * Fabric API's PlayerLookup has no such method; the game's entity tracker fills tracking and
     * fires START_TRACKING.
     */
    public static void startTracking(Entity entity, ServerPlayer player) {
        TRACKERS.computeIfAbsent(entity, key -> new LinkedHashSet<>()).add(player);
        EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player);
    }

    // The entity left: nobody tracks it, and it tracks nobody.
    public static void stopTracking(Entity entity) {
        TRACKERS.remove(entity);
        TRACKERS.values().forEach(trackers -> trackers.remove(entity));
    }
}
