/*
 * Runs the loaded mod through host.Game to check both sides. The server forwards a player's new
 * state to modded trackers only when it changes, and it gives players who join later the stored
 * states. The client answers isVisible from received states, its own config and registered
 * defaults, and forgets a player's state when that player leaves or the client disconnects.
 */
package cyravio.skinveil.network;

import static cyravio.skinveil.client.state.SkinveilClientState.isVisible;
import static cyravio.skinveil.equipment.EquipmentType.BOOTS;
import static cyravio.skinveil.equipment.EquipmentType.ELYTRA;
import static cyravio.skinveil.equipment.EquipmentType.HELMET;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.Game;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyravio.skinveil.api.client.SkinveilApi;
import cyravio.skinveil.client.SkinveilConfig;
import cyravio.skinveil.client.state.SkinveilClientState;
import cyravio.skinveil.equipment.EquipmentVisibilityState;

class SkinveilNetworkingTest {
    private static final Identifier CAPE = Identifier.fromNamespaceAndPath("mod", "cape");
    /**
     * Hides HELMET and ELYTRA, which the asserts below rely on, and the cape entry.
     */
    private static final EquipmentVisibilityState HIDDEN = new EquipmentVisibilityState(false, true, true, true, false, Map.of(CAPE, false));
    private static final EquipmentVisibilityState SHOWN = EquipmentVisibilityState.ALL_VISIBLE;

    @BeforeAll
    static void start() throws Exception {
        Game.load();
    }

    private static void send(ServerPlayer player, EquipmentVisibilityState state) {
        ServerPlayNetworking.receive(player, new SetEquipmentVisibilityPayload(state));
    }

    private static EquipmentVisibilityPayload payload(ServerPlayer player, EquipmentVisibilityState state) {
        return new EquipmentVisibilityPayload(player.getUUID(), state);
    }

    private static AvatarRenderState render(int id) {
        var state = new AvatarRenderState();
        state.id = id;
        return state;
    }

    @Test
    void serverPassesChangesToModdedTrackersAndCurrentStatesToNewOnes() {
        var alice = Game.join("alice", true, payload -> { });
        var bob = new ArrayList<Object>();
        var vanilla = new ArrayList<Object>();
        Game.join("bob", true, bob::add);
        Game.join("vanilla", false, vanilla::add);
        // Drops what bob got when he joined, so only the four sends below count.
        bob.clear();
        for (var state : List.of(HIDDEN, HIDDEN, SHOWN, HIDDEN)) {
            send(alice, state);
        }
        // The second HIDDEN repeats the stored state and is not forwarded, so bob gets three
        // payloads, and the vanilla player, who lacks the mod, gets none.
        assertEquals(List.of(payload(alice, HIDDEN), payload(alice, SHOWN), payload(alice, HIDDEN)), bob);
        assertEquals(List.of(), vanilla);

        var carol = new ArrayList<Object>();
        Game.join("carol", true, carol::add);
        // carol joins after alice's last HIDDEN and so receives it, then gets SHOWN when alice
        // rejoins with a fresh state; the UUID comes from the name, so the old alice object still
        // builds matching payloads.
        Game.leave(alice);
        Game.join("alice", true, payload -> { });
        var expected = List.of(payload(alice, HIDDEN), payload(alice, SHOWN));
        assertEquals(expected, carol.stream().filter(expected::contains).toList());
    }

    @Test
    void clientAnswersFromReceivedStatesAndConfig() {
        // me is the local player, so its answers come from the client's own config, as the BOOTS
        // check below shows.
        var me = Game.join("me", true, null);
        SkinveilApi.registerEquipment(CAPE, "Cape", false);
        var gus = Game.join("gus", true, payload -> { });
        var hal = Game.join("hal", true, payload -> { });
        send(gus, HIDDEN);
        send(hal, HIDDEN);
        assertFalse(isVisible(render(gus.getId()), ELYTRA));
        assertFalse(SkinveilApi.isVisible(gus.getUUID(), CAPE));
        // gus's received false for the cape answers both the lookup by UUID and the lookup by
        // render state.
        assertFalse(SkinveilApi.isVisible(render(gus.getId()), CAPE));
        SkinveilConfig.BOOTS.set(false);
        assertFalse(isVisible(render(me.getId()), BOOTS));
        // A plain entity carrying gus's UUID under id -1 still shows its helmet, so gus's received
        // state does not apply to it.
        Minecraft.getInstance().level.addEntity(new Entity(-1, gus.getUUID()));
        assertTrue(isVisible(render(-1), HELMET));

        // After gus leaves, his state is forgotten and reads visible, while hal's received HIDDEN
        // still applies.
        Game.leave(gus);
        assertTrue(isVisible(gus.getUUID(), HELMET));
        assertFalse(isVisible(hal.getUUID(), HELMET));
        // With no player given, the cape answers the registered default false while connected and
        // true once the local player has left.
        assertFalse(SkinveilApi.isVisible(CAPE));
        Game.leave(me);
        assertTrue(isVisible(hal.getUUID(), HELMET));
        assertTrue(SkinveilApi.isVisible(CAPE));
        // A state set after disconnecting does not hide hal's helmet through his render state.
        SkinveilClientState.setRemoteState(hal.getUUID(), HIDDEN);
        assertTrue(isVisible(render(hal.getId()), HELMET));
    }
}
