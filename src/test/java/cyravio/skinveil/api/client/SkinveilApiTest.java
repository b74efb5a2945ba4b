/*
 * Drives the loaded mod through host.Game to check SkinveilApi.registerEquipment: it must return
 * REGISTERED or ALREADY_REGISTERED, refuse bad ids, blank names and a 65th entry, and the local
 * config state must reach a modded watcher when the local player joins and when a setting changes.
 */
package cyravio.skinveil.api.client;

import static cyravio.skinveil.api.client.SkinveilApi.registerEquipment;
import static cyravio.skinveil.api.client.SkinveilRegistrationResult.ALREADY_REGISTERED;
import static cyravio.skinveil.api.client.SkinveilRegistrationResult.REGISTERED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import host.Game;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

import cyravio.skinveil.Skinveil;
import cyravio.skinveil.client.SkinveilConfig;
import cyravio.skinveil.network.EquipmentVisibilityPayload;

class SkinveilApiTest {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("mod", path);
    }

    @Test
    void registersByTheRulesAndSendsTheConfigOnJoinAndChange() throws Exception {
        Game.load();
        var watcher = new ArrayList<Object>();
        // The watcher runs the mod, so its consumer collects each payload that the server sends to
        // modded trackers.
        Game.join("watcher", true, watcher::add);
        SkinveilConfig.BOOTS.set(false);
        // A null client makes alice the local player, so her config, already holding boots hidden,
        // is what the watcher gets when she joins.
        var alice = Game.join("alice", true, null);
        assertEquals(new EquipmentVisibilityPayload(alice.getUUID(), SkinveilConfig.getState()), watcher.get(watcher.size() - 1));

        assertEquals(REGISTERED, registerEquipment(id("b"), "B", true));
        assertEquals(REGISTERED, registerEquipment(id("a_b"), "A", false));
        assertEquals(ALREADY_REGISTERED, registerEquipment(id("a_b"), "A again", true));
        // An id made by Skinveil.id throws IllegalArgumentException, and so does a display name of
        // only a space.
        assertThrows(IllegalArgumentException.class, () -> registerEquipment(Skinveil.id("x"), "X", true));
        assertThrows(IllegalArgumentException.class, () -> registerEquipment(id("blank"), " ", true));
        // mod:a/b, tried after mod:a_b was registered, throws IllegalStateException rather than
        // IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> registerEquipment(id("a/b"), "Clash", true));

        // Flipping the helmet setting resends the state, whose custom map lists b before a_b in
        // registration order and keeps a_b at its default false.
        SkinveilConfig.HELMET.set(!SkinveilConfig.HELMET.get());
        var sent = ((EquipmentVisibilityPayload) watcher.get(watcher.size() - 1)).state();
        assertEquals(List.of(id("b"), id("a_b")), List.copyOf(sent.custom().keySet()));
        assertFalse(sent.isVisible(id("a_b")));

        // b and a_b plus e2 to e63 (62 more) make 64 entries, so e64 is refused, while a known id
        // such as b still answers ALREADY_REGISTERED.
        for (var i = 2; i < 64; i++) {
            registerEquipment(id("e" + i), "E", true);
        }
        assertThrows(IllegalStateException.class, () -> registerEquipment(id("e64"), "E", true));
        assertEquals(ALREADY_REGISTERED, registerEquipment(id("b"), "B", true));
    }
}
