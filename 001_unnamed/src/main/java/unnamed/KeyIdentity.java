package unnamed;

/**
 * A key that identifies a peer; equal keys name the same peer, so implementations define equals
 * and hashCode on the key material.
 */
public interface KeyIdentity {
}
