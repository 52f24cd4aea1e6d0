/*
 * Builds tile request paths for one tile source, with the layout chosen by the format byte. Each
 * path starts with the string from randomHost() and the zoom taken from the packed long key,
 * followed by the tile numbers from tileYOf and tileXOf. Formats 0 and 1 give host+zoom/y/x with
 * no extension. Any other format gives host+zoom/x/y followed by the extension. Format 2 also
 * reports its plain name from toString.
 */
package unnamed;

public final class GridFormat extends TileSource {
	public final byte format;

	public GridFormat(String str, int i, int i2, int i3, String str2, String[] strArr, int i4, byte b) {
		super(str, i, i2, i3, str2, strArr, new TilePolicy(0, 0));
		this.format = b;
	}

	@Override // unnamed.TileSource
	public final String tilePath(long j) {
		// The signed shift by 58 keeps only the top six bits of the key, so a key holding 5 there
		// puts zoom 5 in the path.
		int i = (int) (j >> 58);
		switch (this.format) {
			case 0:
				String randomHost = randomHost();
				int yo = (int) RadioUtils.tileYOf(j);
				int xo = (int) RadioUtils.tileXOf(j);
				StringBuilder sb = new StringBuilder();
				sb.append(randomHost);
				sb.append(i);
				sb.append("/");
				sb.append(yo);
				sb.append("/");
				sb.append(xo);
				return sb.toString();
			case 1:
				String randomHost2 = randomHost();
				int yo2 = (int) RadioUtils.tileYOf(j);
				int xo2 = (int) RadioUtils.tileXOf(j);
				StringBuilder sb2 = new StringBuilder();
				sb2.append(randomHost2);
				sb2.append(i);
				sb2.append("/");
				sb2.append(yo2);
				sb2.append("/");
				sb2.append(xo2);
				return sb2.toString();
			default:
				String randomHost3 = randomHost();
				int yo3 = (int) RadioUtils.tileYOf(j);
				int xo3 = (int) RadioUtils.tileXOf(j);
				StringBuilder sb3 = new StringBuilder();
				sb3.append(randomHost3);
				sb3.append(i);
				sb3.append("/");
				sb3.append(xo3);
				sb3.append("/");
				sb3.append(yo3);
				sb3.append(this.extension);
				return sb3.toString();
		}
	}

	@Override // unnamed.TileSource
	public String toString() {
		switch (this.format) {
			case 2:
				return this.name;
			default:
				return super.toString();
		}
	}

	/**
	 * This constructor takes the cache policy from the caller and fixes the format at 2.
	 */
	public GridFormat(String str, int i, int i2, int i3, String str2, String[] strArr, TilePolicy httpCacheUtil) {
		super(str, i, i2, i3, str2, strArr, httpCacheUtil);
		this.format = 2;
	}
}
