/*
 * Defines the client config file: a visibility toggle for each armor slot and the elytra, plus
 * toggles that other mods register at runtime under their own identifiers. Every toggle resends
 * the full local state to the server when it changes, and getState snapshots all toggles into one
 * EquipmentVisibilityState for that message. Custom toggles live in an insertion-ordered map keyed
 * by identifier, and a second map keeps two identifiers from sharing one flattened config key.
 */
package cyravio.skinveil.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import cyravio.skinveil.Skinveil;
import cyravio.skinveil.api.client.SkinveilRegistrationResult;
import cyravio.skinveil.equipment.EquipmentType;
import cyravio.skinveil.equipment.EquipmentVisibilityState;
import cyravio.sscl.SSCL;
import cyravio.sscl.config.BooleanValue;
import cyravio.sscl.config.Config;
import cyravio.sscl.config.ConfigCategory;
import cyravio.sscl.config.ConfigSide;

public final class SkinveilConfig {
    public static final Config CONFIG = SSCL.create("skinveil", "skinveil-client.toml", ConfigSide.CLIENT);

    public static final ConfigCategory ARMOR = CONFIG.category("armor").comment("Armor visibility settings");
    public static final BooleanValue HELMET = createVisibility(ARMOR, "helmet", "Helmet");
    public static final BooleanValue CHESTPLATE = createVisibility(ARMOR, "chestplate", "Chestplate");
    public static final BooleanValue LEGGINGS = createVisibility(ARMOR, "leggings", "Leggings");
    public static final BooleanValue BOOTS = createVisibility(ARMOR, "boots", "Boots");

    public static final ConfigCategory WINGS = CONFIG.category("wings").comment("Elytra visibility settings");
    public static final BooleanValue ELYTRA = createVisibility(WINGS, "elytra", "Elytra");

    /**
     * Created on the first custom registration, so the equipment category only exists once another
     * mod has registered something.
     */
    private static ConfigCategory customEquipmentCategory;
    /**
     * Insertion order keeps custom entries in registration order when getState copies them.
     */
    private static final Map<Identifier, BooleanValue> CUSTOM_VISIBILITY = new LinkedHashMap<>();
    /**
     * Maps each flattened config key back to the identifier that claimed it.
     */
    private static final Map<String, Identifier> CUSTOM_CONFIG_KEYS = new HashMap<>();

    private SkinveilConfig() {
    }

    public static boolean isVisible(EquipmentType type) {
        return switch (type) {
            case HELMET -> HELMET.get();
            case CHESTPLATE -> CHESTPLATE.get();
            case LEGGINGS -> LEGGINGS.get();
            case BOOTS -> BOOTS.get();
            case ELYTRA -> ELYTRA.get();
        };
    }

    /**
     * Identifiers that were never registered count as visible.
     */
    public static boolean isCustomVisible(Identifier equipmentId) {
        var value = CUSTOM_VISIBILITY.get(equipmentId);
        return value == null || value.get();
    }

    /**
     * Reads every toggle's current value at call time, so the snapshot goes stale after a change;
     * each onChange handler then sends a fresh one.
     */
    public static EquipmentVisibilityState getState() {
        var custom = new LinkedHashMap<Identifier, Boolean>();
        for (var entry : CUSTOM_VISIBILITY.entrySet()) {
            custom.put(entry.getKey(), entry.getValue().get());
        }

        return EquipmentVisibilityState.fromValues(
                HELMET.get(),
                CHESTPLATE.get(),
                LEGGINGS.get(),
                BOOTS.get(),
                ELYTRA.get(),
                custom
        );
    }

    /**
     * The duplicate check comes before the size limit, so registering an existing id again returns
     * ALREADY_REGISTERED even when the map is full.
     */
    public static SkinveilRegistrationResult registerCustomEquipment(Identifier id, String displayName, boolean defaultVisible) {
        if (id.getNamespace().equals(Skinveil.MOD_ID)) {
            throw new IllegalArgumentException("Skinveil's own namespace is reserved: " + id);
        }

        if (displayName == null || displayName.isBlank()) {
            throw new IllegalArgumentException("Skinveil equipment display name cannot be empty.");
        }

        if (CUSTOM_VISIBILITY.containsKey(id)) {
            return SkinveilRegistrationResult.ALREADY_REGISTERED;
        }

        if (CUSTOM_VISIBILITY.size() >= EquipmentVisibilityState.MAX_CUSTOM_EQUIPMENT) {
            throw new IllegalStateException("Skinveil supports at most 64 custom equipment entries.");
        }

        // Different ids can flatten to the same config key, so reject such clashes
        var configKey = createConfigKey(id);
        // For example, examplemod:back/cape and examplemod:back-cape both flatten to
        // custom_examplemod_back_cape, so the second registration throws here.
        var existingId = CUSTOM_CONFIG_KEYS.putIfAbsent(configKey, id);
        if (existingId != null && !existingId.equals(id)) {
            throw new IllegalStateException("Skinveil config key collision between " + existingId + " and " + id);
        }

        if (customEquipmentCategory == null) {
            customEquipmentCategory = CONFIG.category("equipment").comment("Visibility settings provided by other mods");
        }

        var value = customEquipmentCategory
                .bool(configKey, defaultVisible)
                .comment(displayName + "\nID: " + id)
                .tooltip("Show or hide this equipment")
                .onChange((oldValue, newValue) -> SkinveilClient.sendCurrentVisibility());
        CUSTOM_VISIBILITY.put(id, value);
        return SkinveilRegistrationResult.REGISTERED;
    }

    /**
     * The body is empty; calling it only triggers class initialization, which builds the config
     * and its built-in toggles.
     */
    public static void initialize() {
    }

    /**
     * Built-in toggles default to visible, and each change resends the whole state.
     */
    private static BooleanValue createVisibility(ConfigCategory category, String name, String displayName) {
        return category
                .bool(name, true)
                .comment(displayName + " visibility")
                .tooltip("Show or hide " + displayName)
                .onChange((oldValue, newValue) -> SkinveilClient.sendCurrentVisibility());
    }

    /**
     * Slashes and hyphens become underscores and the namespace is prefixed, so
     * examplemod:back/cape-1 becomes custom_examplemod_back_cape_1.
     */
    private static String createConfigKey(Identifier id) {
        var path = id.getPath().replace('/', '_').replace('-', '_');
        return "custom_" + id.getNamespace() + "_" + path;
    }
}
