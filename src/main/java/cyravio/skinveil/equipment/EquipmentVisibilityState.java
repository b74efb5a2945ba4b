/*
 * Holds visibility flags for the five fixed equipment slots plus up to 64 custom equipment IDs,
 * and converts them to and from a network buffer. The constructor caps the custom map and makes it
 * unmodifiable, so states built directly, by fromValues or by read are all bounded the same way.
 * write and read must stay mirror images: a one-byte slot mask, a varint count, then each ID
 * followed by a boolean.
 */
package cyravio.skinveil.equipment;

import io.netty.handler.codec.DecoderException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

/**
 * Equipment visibility state. Unknown custom IDs default to visible.
 */
public record EquipmentVisibilityState(
        boolean helmet,
        boolean chestplate,
        boolean leggings,
        boolean boots,
        boolean elytra,
        Map<Identifier, Boolean> custom
) {
    /**
     * Shared cap on custom entries; the constructor enforces it, so any state that can be written
     * also passes the count check in read.
     */
    public static final int MAX_CUSTOM_EQUIPMENT = 64;

    /**
     * Default used for players with no stored state: every slot shown and no custom overrides.
     */
    public static final EquipmentVisibilityState ALL_VISIBLE = new EquipmentVisibilityState(
            true,
            true,
            true,
            true,
            true,
            Map.of()
    );

    public EquipmentVisibilityState {
        // A null map fails here with a NullPointerException before any copy is made.
        if (custom.size() > MAX_CUSTOM_EQUIPMENT) {
            throw new IllegalArgumentException("Too many custom Skinveil equipment entries: " + custom.size());
        }

        // Copying into a LinkedHashMap keeps the caller's iteration order, which sets the order
        // entries are written in, and detaches the state from later changes to the caller's map.
        custom = Collections.unmodifiableMap(new LinkedHashMap<>(custom));
    }

    public boolean isVisible(final EquipmentType type) {
        // The switch expression must cover every EquipmentType constant, so adding a slot to the
        // enum will not compile until a case is added here.
        return switch (type) {
            case HELMET -> this.helmet;
            case CHESTPLATE -> this.chestplate;
            case LEGGINGS -> this.leggings;
            case BOOTS -> this.boots;
            case ELYTRA -> this.elytra;
        };
    }

    public boolean isVisible(final Identifier equipmentId) {
        return this.custom.getOrDefault(equipmentId, true);
    }

    public void write(final RegistryFriendlyByteBuf buffer) {
        // Packs the five flags into bits 0 to 4; for example, helmet and boots visible with the
        // rest hidden gives 1 | 8 = 9.
        int mask = 0;
        if (this.helmet) {
            mask |= 1;
        }
        if (this.chestplate) {
            mask |= 1 << 1;
        }
        if (this.leggings) {
            mask |= 1 << 2;
        }
        if (this.boots) {
            mask |= 1 << 3;
        }
        if (this.elytra) {
            mask |= 1 << 4;
        }

        buffer.writeByte(mask);
        // The count comes before the entries so read can check it before allocating or looping.
        buffer.writeVarInt(this.custom.size());
        for (final Map.Entry<Identifier, Boolean> entry : this.custom.entrySet()) {
            Identifier.STREAM_CODEC.encode(buffer, entry.getKey());
            buffer.writeBoolean(entry.getValue());
        }
    }

    public static EquipmentVisibilityState read(final RegistryFriendlyByteBuf buffer) {
        // Fields are read in exactly the order write produces them; bits 5 to 7 of the mask byte
        // are ignored.
        final int mask = buffer.readUnsignedByte();
        final int customCount = buffer.readVarInt();
        // A negative count or one above the cap is rejected before the map is sized, so a
        // malformed packet cannot request a huge allocation.
        if (customCount < 0 || customCount > MAX_CUSTOM_EQUIPMENT) {
            throw new DecoderException("Invalid Skinveil custom equipment count: " + customCount);
        }

        final Map<Identifier, Boolean> custom = new LinkedHashMap<>(customCount);
        for (int i = 0; i < customCount; i++) {
            final Identifier id = Identifier.STREAM_CODEC.decode(buffer);
            final boolean visible = buffer.readBoolean();
            // Writing from a map never repeats a key, so a repeated ID means malformed input;
            // putIfAbsent keeps the first value and signals the clash by returning it.
            if (custom.putIfAbsent(id, visible) != null) {
                throw new DecoderException("Duplicate Skinveil equipment ID: " + id);
            }
        }

        // Going through the constructor applies the cap again and makes the decoded map
        // unmodifiable.
        return new EquipmentVisibilityState(
                (mask & 1) != 0,
                (mask & (1 << 1)) != 0,
                (mask & (1 << 2)) != 0,
                (mask & (1 << 3)) != 0,
                (mask & (1 << 4)) != 0,
                custom
        );
    }

    /**
     * Named alternative to the canonical constructor, with the same checks.
     */
    public static EquipmentVisibilityState fromValues(
            final boolean helmet,
            final boolean chestplate,
            final boolean leggings,
            final boolean boots,
            final boolean elytra,
            final Map<Identifier, Boolean> custom
    ) {
        return new EquipmentVisibilityState(helmet, chestplate, leggings, boots, elytra, custom);
    }
}
