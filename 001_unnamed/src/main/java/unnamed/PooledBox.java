/*
 * Mutable holder of a position and two IntPoints; obtain reuses an instance from POOL and
 * constructs one only when acquire returns null.
 */
package unnamed;

public final class PooledBox {
    public static final AlertBuilder POOL = new AlertBuilder(20);
    public int position;
    public IntPoint first;
    public IntPoint second;

    public static PooledBox obtain() {
        PooledBox pooledBox = (PooledBox) POOL.acquire();
        return pooledBox != null ? pooledBox : new PooledBox();
    }

}
