/*
 * Holds one immutable byte module code set at construction.
 */
package unnamed;

public final class ModuleCodeHolder {
    public final byte moduleCode;

    public ModuleCodeHolder(byte moduleCode) {
        this.moduleCode = moduleCode;
    }
}
