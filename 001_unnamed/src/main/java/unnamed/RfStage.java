/*
 * Three ordered stages, INIT, RF and IP, whose ordinals are 0, 1 and 2 in declaration order.
 */
package unnamed;

public enum RfStage {
   INIT,
   RF,
   IP;

    RfStage() {}
}
