/*
 * Checks the wire form of EquipmentVisibilityState through both payload codecs. A round trip must
 * keep the five flags, the custom entries in insertion order and the player's UUID. Reading must
 * refuse a count of 65 or -1 and a repeated id, and the constructor must refuse 65 entries.
 */
package cyravio.skinveil.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

import cyravio.skinveil.network.EquipmentVisibilityPayload;
import cyravio.skinveil.network.SetEquipmentVisibilityPayload;

class EquipmentVisibilityStateTest {
    private static final Identifier A = Identifier.fromNamespaceAndPath("mod", "a");
    private static final Identifier B = Identifier.fromNamespaceAndPath("mod", "b");

    @Test
    void codecsKeepPlayerMaskAndEntriesInOrder() {
        var custom = new LinkedHashMap<Identifier, Boolean>();
        custom.put(B, false);
        custom.put(A, true);
        // Only the first and fourth flags are true, which gives the mask byte 1 + 8 = 9 that is
        // asserted below.
        var state = new EquipmentVisibilityState(true, false, false, true, false, custom);
        var payload = new EquipmentVisibilityPayload(UUID.randomUUID(), state);
        var bytes = Unpooled.buffer();
        var buffer = new RegistryFriendlyByteBuf(bytes);
        // Both payloads go into one buffer, so decoding them in the same order below also checks
        // that each codec reads exactly the bytes it wrote.
        SetEquipmentVisibilityPayload.CODEC.encode(buffer, new SetEquipmentVisibilityPayload(state));
        EquipmentVisibilityPayload.CODEC.encode(buffer, payload);

        assertEquals(9, bytes.getByte(0));
        var read = SetEquipmentVisibilityPayload.CODEC.decode(buffer).state();
        assertEquals(state, read);
        assertEquals(List.of(B, A), List.copyOf(read.custom().keySet()));
        // mod:c is not in the map, so it reads as visible.
        assertTrue(read.isVisible(Identifier.fromNamespaceAndPath("mod", "c")));
        assertEquals(payload, EquipmentVisibilityPayload.CODEC.decode(buffer));
    }

    @Test
    void refusesBadCountsRepeatedIdsAndTooManyEntries() {
        assertRefused(65);
        assertRefused(-1);
        assertRefused(2, A, A);
        var custom = new HashMap<Identifier, Boolean>();
        // The 65 entries are passed straight to the constructor, so this checks the limit outside
        // decoding.
        for (var i = 0; i < 65; i++) {
            custom.put(Identifier.fromNamespaceAndPath("mod", "e" + i), true);
        }
        assertThrows(IllegalArgumentException.class, () -> new EquipmentVisibilityState(true, true, true, true, true, custom));
    }

    private static void assertRefused(int count, Identifier... ids) {
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Writes the layout that read expects: a zero mask byte, the count, then an id and a
        // boolean for each entry.
        buffer.writeByte(0);
        buffer.writeVarInt(count);
        for (var id : ids) {
            Identifier.STREAM_CODEC.encode(buffer, id);
            buffer.writeBoolean(true);
        }
        assertThrows(DecoderException.class, () -> EquipmentVisibilityState.read(buffer));
    }
}
