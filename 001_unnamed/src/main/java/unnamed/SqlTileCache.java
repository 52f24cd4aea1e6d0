package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The map's SQLite tile cache ("sqlcache"): one table in cache.db under the map's base directory
 * (MapCacheConfig), a row per tile and source with the image and its expiry (epoch ms, null for
 * none). A tile past its expiry is still given, marked expired (state -2), so it is fetched again.
 */
public final class SqlTileCache implements ByteWriter {
    public SQLiteDatabase db;

    /** The open cache database, opened (and its table made) on first use; null when it can't be. */
    public synchronized SQLiteDatabase database() {
        if (db == null) {
            File dir = AppConfig.getInstance().resolveBaseDir(null);
            if (dir == null) {
                return null;
            }
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "cache.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS tiles (key INTEGER NOT NULL, provider TEXT NOT NULL, tile BLOB, expires INTEGER, PRIMARY KEY (key, provider))");
        }
        return db;
    }

    @Override
    public boolean writeChunk(DecoderIndex decoderIndex, long value, ByteArrayInputStream input, Long optionalValue) {
        SQLiteDatabase database = database();
        if (database == null) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer, 0, buffer.length)) > 0) {
            bytes.write(buffer, 0, read);
        }
        ContentValues row = new ContentValues();
        row.put("key", value);
        row.put("provider", ((TileSource) decoderIndex).name);
        row.put("tile", bytes.toByteArray());
        row.put("expires", optionalValue);
        return database.insertWithOnConflict("tiles", null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** The cached tile of this source, or null when there is none or it can't be decoded (DecodeException when decoding runs out of memory). */
    public Drawable loadDrawable(TileSource source, long tileKey) throws DecodeException {
        SQLiteDatabase database = database();
        if (database == null) {
            return null;
        }
        byte[] image;
        Long expires;
        Cursor cursor = database.rawQuery("SELECT tile, expires FROM tiles WHERE key = ? AND provider = ?",
                new String[]{String.valueOf(tileKey), source.name});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            image = cursor.getBlob(0);
            expires = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        } finally {
            cursor.close();
        }
        Bitmap bitmap;
        try {
            bitmap = image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : null;
        } catch (OutOfMemoryError e) {
            throw new DecodeException(e);
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        if (expires != null && expires.longValue() < System.currentTimeMillis()) {
            drawable.setState(new int[]{-2});
        }
        return drawable;
    }

    /** Closes the database when the map lets go of the cache; a later use opens it again. */
    @Override
    public synchronized void flush() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
