package unnamed;

/**
 * A map tile source as the tile modules hold it (TileSource is the one kind): the modules keep it
 * as their current source and read its zoom range, paths and download limits through TileSource.
 */
public interface DecoderIndex {
}
