/*
 * Eleven contact actions whose ordinals follow declaration order, starting with JOIN.
 */
package unnamed;

public enum ContactAction {
    JOIN, SWITCH_TX_TG, ON_THIS_TG, PRIVATE_CALL,
    ADD_FRIEND, VIEW_ON_MAP, EDIT_FRIEND, REMOVE_FRIEND, VISIT_QRZ, LOG_TO_QRZ, COPY_CALLSIGN
}
