/*
 * Four alert display modes; the enum itself carries no behaviour.
 */
package unnamed;

public enum AlertMode {
   NONE,
   DIALOG,
   NOTIFICATION,
   DIALOG_ON_RETURN
}
