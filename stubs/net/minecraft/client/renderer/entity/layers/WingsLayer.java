// Stand-in for Minecraft's elytra layer.
package net.minecraft.client.renderer.entity.layers;

public class WingsLayer {
}
