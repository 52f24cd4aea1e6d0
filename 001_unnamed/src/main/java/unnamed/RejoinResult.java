/*
 * Three fixed outcome values; their declaration order gives ordinals 0 to 2.
 */
package unnamed;

public enum RejoinResult {
   LOGIN_REFUSED,
   CHANGE_PENDING,
   RELINKED;

   private RejoinResult() {
   }
}
