package unnamed;

/**
 * A source of map tiles as the tile engine holds it (the caches, the archive readers, the
 * downloader); TileSource is the one implementation.
 */
public interface DecoderIndex {
}
