/*
 * Common mod entry point: on initialization it sets up the mod's networking, and it provides the
 * shared logger and a helper that builds identifiers in the mod's namespace.
 */
package cyravio.skinveil;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import cyravio.skinveil.network.SkinveilNetworking;

public class Skinveil implements ModInitializer {
    public static final String MOD_ID = "skinveil";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        SkinveilNetworking.initialize();
        LOGGER.info("Skinveil mod initialized!");
    }

    /**
     * For example, id("visibility") yields skinveil:visibility.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
