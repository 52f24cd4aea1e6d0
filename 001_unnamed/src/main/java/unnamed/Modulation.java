/*
 * Enumerates two modulation kinds, FM and LINEAR, with no other state.
 */
package unnamed;

public enum Modulation
{
    FM, LINEAR;
}
