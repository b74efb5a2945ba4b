/*
 * Outcome of registering custom equipment: a new entry, or an id already present.
 */
package cyravio.skinveil.api.client;

public enum SkinveilRegistrationResult
{
    REGISTERED,
    ALREADY_REGISTERED
}
