// Stand-in for Minecraft's render submission collector.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
