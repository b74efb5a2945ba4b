/*
 * Fixed set of equipment slots whose visibility players can toggle.
 */
package cyravio.skinveil.equipment;

public enum EquipmentType {
    HELMET,
    CHESTPLATE,
    LEGGINGS,
    BOOTS,
    ELYTRA
}
