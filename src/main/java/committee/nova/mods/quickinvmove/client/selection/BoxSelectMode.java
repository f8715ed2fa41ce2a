/*
 * Two box-select modes, matching the config's replace-or-add default.
 */
package committee.nova.mods.quickinvmove.client.selection;

public enum BoxSelectMode {
    REPLACE,
    ADD
}
