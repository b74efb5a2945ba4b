// Stand-in for Minecraft's armor layer.
package net.minecraft.client.renderer.entity.layers;

public class HumanoidArmorLayer {
}
