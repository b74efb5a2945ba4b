/*
 * Client setup. It loads the config and stores each player's visibility state that the server
 * sends. It sends the local state on joining, and it forgets stored states on disconnect or when
 * an entity unloads.
 */
package cyravio.skinveil.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import cyravio.skinveil.client.state.SkinveilClientState;
import cyravio.skinveil.network.EquipmentVisibilityPayload;
import cyravio.skinveil.network.SetEquipmentVisibilityPayload;

public class SkinveilClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Its body is empty, but calling it initializes SkinveilConfig, so the config and its
        // toggles exist before any event here fires.
        SkinveilConfig.initialize();

        // The receiver does not write the state map itself; it queues the write on the client with
        // execute.
        ClientPlayNetworking.registerGlobalReceiver(
                EquipmentVisibilityPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        SkinveilClientState.setRemoteState(payload.playerId(), payload.state())
                )
        );

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> sendCurrentVisibility());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> SkinveilClientState.clear());
        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> SkinveilClientState.remove(entity.getUUID()));
    }

    public static void sendCurrentVisibility() {
        // Skipped when the connection does not accept this payload type, such as a server without
        // this channel registered.
        if (!ClientPlayNetworking.canSend(SetEquipmentVisibilityPayload.TYPE)) {
            return;
        }

        ClientPlayNetworking.send(new SetEquipmentVisibilityPayload(SkinveilConfig.getState()));
    }
}
