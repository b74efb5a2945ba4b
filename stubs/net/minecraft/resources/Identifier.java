// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record Identifier(String namespace, String path) {
    public static final StreamCodec<RegistryFriendlyByteBuf, Identifier> STREAM_CODEC = StreamCodec.of(
            (buffer, id) -> buffer.writeUtf(id.toString()),
            buffer -> parse(buffer.readUtf())
    );

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /**
     * Minecraft defaults a missing namespace to minecraft and validates characters; here no colon
     * throws.
     */
    public static Identifier parse(String text) {
        var parts = text.split(":", 2);
        return new Identifier(parts[0], parts[1]);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
