/*
 * Server-side relay for equipment visibility: it registers both payload types, keeps the latest
 * state each player sent, and forwards it to clients tracking that player. An update is stored and
 * broadcast only when it differs from the previous one. A player who starts tracking another
 * receives that player's stored state or the all-visible default. The entry is dropped when the
 * player leaves. initialize registers the codecs and handlers, so it must run before any of these
 * packets are sent or received.
 */
package cyravio.skinveil.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

import cyravio.skinveil.equipment.EquipmentVisibilityState;

public final class SkinveilNetworking {
    /**
     * Latest state per player UUID; players missing from the map are sent as ALL_VISIBLE to new
     * trackers.
     */
    private static final Map<UUID, EquipmentVisibilityState> SERVER_STATES = new HashMap<>();

    private SkinveilNetworking() {
    }

    public static void initialize() {
        PayloadTypeRegistry.serverboundPlay().register(
                SetEquipmentVisibilityPayload.TYPE,
                SetEquipmentVisibilityPayload.CODEC
        );
        PayloadTypeRegistry.clientboundPlay().register(
                EquipmentVisibilityPayload.TYPE,
                EquipmentVisibilityPayload.CODEC
        );

        ServerPlayNetworking.registerGlobalReceiver(SetEquipmentVisibilityPayload.TYPE, (payload, context) -> {
            final ServerPlayer player = context.player();
            // put stores the new state and returns the old one, or null on a player's first
            // update; a record never equals null, so the first update always syncs.
            final EquipmentVisibilityState previous = SERVER_STATES.put(player.getUUID(), payload.state());
            // Record equality compares the flags and the custom map by content, so resending the
            // same choices, even with custom entries in another order, sends nothing.
            if (payload.state().equals(previous)) {
                return;
            }
            syncToTrackers(player, payload.state());
        });

        // Covers players who come into range after an update was broadcast, since syncToTrackers
        // only reaches current trackers.
        EntityTrackingEvents.START_TRACKING.register((entity, trackingPlayer) -> {
            if (entity instanceof ServerPlayer trackedPlayer) {
                sendState(trackingPlayer, trackedPlayer);
            }
        });

        // Removing the entry means a rejoining player starts from ALL_VISIBLE until they send a
        // new state.
        ServerPlayerEvents.LEAVE.register(player -> SERVER_STATES.remove(player.getUUID()));
    }

    private static void syncToTrackers(final ServerPlayer player, final EquipmentVisibilityState state) {
        final EquipmentVisibilityPayload payload = new EquipmentVisibilityPayload(player.getUUID(), state);
        // One payload object is built once and reused for every tracker.
        for (final ServerPlayer tracker : PlayerLookup.tracking(player)) {
            sendState(tracker, payload);
        }
    }

    private static void sendState(final ServerPlayer receiver, final ServerPlayer trackedPlayer) {
        final EquipmentVisibilityState state = SERVER_STATES.getOrDefault(
                trackedPlayer.getUUID(),
                EquipmentVisibilityState.ALL_VISIBLE
        );
        sendState(receiver, new EquipmentVisibilityPayload(trackedPlayer.getUUID(), state));
    }

    private static void sendState(final ServerPlayer receiver, final EquipmentVisibilityPayload payload) {
        // Skips receivers that cannot accept this payload type instead of sending them an unknown
        // packet.
        if (ServerPlayNetworking.canSend(receiver, EquipmentVisibilityPayload.TYPE)) {
            ServerPlayNetworking.send(receiver, payload);
        }
    }
}
