// Stand-in for SSCL's config side.
package cyravio.sscl.config;

public enum ConfigSide {
    CLIENT
}
