/*
 * Three quality levels listed best to worst, with one shared static RANKING object.
 */
package unnamed;

public enum SignalQuality {
   EXCELLENT, GOOD, POOR;
   
   public static final Crypto RANKING = new Crypto((byte) 15);
}
