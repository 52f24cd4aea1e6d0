/*
 * Groups unrelated static helpers with a small instance whose kind byte only affects toString and
 * whose scroll and blank-text callbacks do nothing. The largest helper, loadTile, downloads a map
 * tile over HTTP and follows redirects recursively. It buffers the body in memory, optionally
 * hands it to a ByteWriter together with an expiry time, and then decodes it through the
 * TileSource. Other helpers map Android view visibility codes, look up enum entries by name,
 * compare dotted version strings and work out whether a subscription has expired or needs a
 * check-in soon.
 */
package unnamed;

import java.util.Iterator;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

public class TileLoader implements ScrollFeedbackProviderImpl {
   public static TileLoader instance;
   public final byte kind;

   public TileLoader(byte kind) {
      this.kind = kind;
   }

   public boolean isBlankText(CharSequence charSequence) {
      return false;
   }

   @Override
   public void onScrollProgress(int progress, int a, int b, int maxProgress) {
   }

   @Override
   public void onScrollLimit(int position, int limit, int maxScroll, boolean isEdge) {
   }

   /**
    * A view whose visibility code is 0 (VISIBLE) but whose alpha is 0 counts as INVISIBLE; in
    * every other case the visibility code decides.
    */
   public static ViewVisibility getViewVisibility(View view) {
      return view.getAlpha() == 0.0F && view.getVisibility() == 0 ? ViewVisibility.INVISIBLE : visibilityFromCode(view.getVisibility());
   }

   public static ChannelMode findServerType(String name) {
      Iterator iterator = ChannelMode.ENTRIES.iterator();
      while (iterator.hasNext()) {
         ChannelMode channelMode = (ChannelMode) iterator.next();
         if (channelMode.name.equalsIgnoreCase(name)) {
            return channelMode;
         }
      }
      // Matching ignores case. When nothing matches, including when the name is null, RPTO is the
      // fallback.
      return ChannelMode.RPTO;
   }

   public static PowerLevel findProtocolType(String name) {
      Iterator iterator = PowerLevel.ENTRIES.iterator();
      while (iterator.hasNext()) {
         PowerLevel powerLevel = (PowerLevel) iterator.next();
         // Unlike findServerType, matching is case-sensitive and a miss returns null.
         if (powerLevel.type.equals(name)) {
            return powerLevel;
         }
      }
      return null;
   }

   public static Path createLinePath(float startX, float startY, float endX, float endY) {
      Path path = new Path();
      path.moveTo(startX, startY);
      path.lineTo(endX, endY);
      return path;
   }

   public static Drawable loadTile(long tileKey, int recursionDepth, String url, ByteWriter chunkWriter, TileSource tileSource) throws WrappedException {
      // Redirects recurse with depth + 1, and once depth exceeds 3 the chain stops with null. A
      // caller starting at 0 therefore gets the first request plus at most three redirects.
      if (recursionDepth > 3) {
         return null;
      }
      TilePolicy policy = (TilePolicy) tileSource.policy;
      if ((policy.flags & 8) != 0) {
         AppConfig.getInstance();
      }
      String userAgent = AppConfig.getInstance().appName;
      // With policy flag 4 set, a blank app name or the default osmdroid agent blocks the request
      // entirely.
      if ((policy.flags & 4) != 0 && (userAgent.trim().length() <= 0 || userAgent.equals("osmdroid"))) {
         return null;
      }
      HttpURLConnection connection = null;
      InputStream responseStream = null;
      OutputStream bufferedOutputStream = null;
      ByteArrayOutputStream memOut = null;
      ByteArrayInputStream memIn = null;
      // The catches below must list UnknownHostException and FileNotFoundException before the
      // IOException they extend. Every failure yields null except DecodeException, which is
      // rethrown wrapped.
      try {
         AppConfig.getInstance();
         if (TextUtils.isEmpty(url)) {
            return null;
         }

         AppConfig.getInstance();
         connection = (HttpURLConnection) new URL(url).openConnection();
         connection.setUseCaches(true);
         AppConfig.getInstance();
         connection.setRequestProperty("User-Agent", userAgent);
         // Configured headers are applied after User-Agent, so an entry with that key replaces it.
         for (Map.Entry<String, String> entry : ((Map<String, String>) AppConfig.getInstance().requestHeaders).entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
         }

         connection.connect();
         if (connection.getResponseCode() != 200) {
            int responseCode = connection.getResponseCode();
            // Only 301, 302, 307 and 308 are treated as redirects. Any other non-200 status closes
            // the error stream and yields no tile.
            if (responseCode != 301 && responseCode != 302 && responseCode != 307 && responseCode != 308) {
               RadioUtils.validateTileKey(tileKey);
               connection.getResponseMessage();
               AppConfig.getInstance();
               int ignored = TileLogLevels.value;
               RadioUtils.closeQuietly(connection.getErrorStream());
               return null;
            }

            AppConfig.getInstance();
            String newUrl = connection.getHeaderField("Location");
            // without a Location header the response body is read as the tile
            if (newUrl != null) {
               if (newUrl.startsWith("/")) {
                  // relative redirect: rebuild an absolute URL from the original one
                  URL current = new URL(url);
                  int port = current.getPort();
                  boolean secure = url.toLowerCase().startsWith("https://");
                  if (port == -1) {
                     port = url.toLowerCase().startsWith("http://") ? 80 : 443;
                  }
                  newUrl = (secure ? "https://" : "http://") + current.getHost() + ":" + port + newUrl;
               }

               RadioUtils.validateTileKey(tileKey);
               connection.getResponseMessage();
               // The nested call's tile, or null, is returned unchanged, and this level's finally
               // block still closes its own connection.
               Drawable redirected = loadTile(tileKey, recursionDepth + 1, newUrl, chunkWriter, tileSource);
               return redirected;
            }
         }

         String headerContentType = connection.getHeaderField("Content-Type");
         AppConfig.getInstance();
         if (headerContentType != null) {
            headerContentType.toLowerCase().contains("image");
         }

         responseStream = connection.getInputStream();
         memOut = new ByteArrayOutputStream();
         bufferedOutputStream = new BufferedOutputStream(memOut, 8192);
         // Expiry is derived from the response headers against the current time before the body is
         // read. It is used only when passing the bytes to chunkWriter.
         long expiryTime = TilePolicy.parseExpiry(connection, System.currentTimeMillis());
         byte[] buffer = new byte[8192];

         // The whole body is copied into memory in 8 KB reads so it can be both cached and
         // decoded.
         while (true) {
            int bytesRead = responseStream.read(buffer);
            if (bytesRead == -1) {
               break;
            }

            bufferedOutputStream.write(buffer, 0, bytesRead);
         }

         // Flushing pushes the last buffered bytes into memOut; without it, toByteArray could miss
         // up to 8192 trailing bytes.
         bufferedOutputStream.flush();
         byte[] imageBytes = memOut.toByteArray();
         memIn = new ByteArrayInputStream(imageBytes);
         if (chunkWriter != null) {
            chunkWriter.writeChunk(tileSource, tileKey, memIn, expiryTime);
            // The writer consumes memIn, so reset rewinds it to its start, which is its initial
            // mark, before decoding reads the same bytes.
            memIn.reset();
         }

         return tileSource.decodeTile(memIn);
      } catch (UnknownHostException e) {
         RadioUtils.validateTileKey(tileKey);
         e.toString();
         int ignored = TileLogLevels.value;
         return null;
      } catch (DecodeException e) {
         int ignored = TileLogLevels.value;
         RadioUtils.validateTileKey(tileKey);
         e.toString();
         throw new WrappedException(e);
      } catch (FileNotFoundException e) {
         int ignored = TileLogLevels.value;
         RadioUtils.validateTileKey(tileKey);
         e.toString();
         return null;
      } catch (IOException e) {
         int ignored = TileLogLevels.value;
         RadioUtils.validateTileKey(tileKey);
         e.toString();
         return null;
      } catch (Throwable e) {
         int ignored = TileLogLevels.value;
         RadioUtils.validateTileKey(tileKey);
         return null;
      } finally {
         // Streams are closed quietly whichever path returned, and disconnect failures are
         // swallowed so they cannot replace the result.
         RadioUtils.closeQuietly(responseStream);
         RadioUtils.closeQuietly(bufferedOutputStream);
         RadioUtils.closeQuietly(memIn);
         RadioUtils.closeQuietly(memOut);
         if (connection != null) {
            try {
               connection.disconnect();
            } catch (Exception e) {
            }
         }
      }
   }

   @Override
   public String toString() {
      // Kind 5 prints as <NULL>, and other kinds fall back to Object's identity string.
      switch (kind) {
         case 5:
            return "<NULL>";
         default:
            return super.toString();
      }
   }

   /**
    * Compares dotted numeric parts from left to right, padding the shorter version with zeros. For
    * example, 1.10 against 1.9.5 gives true at the second part because 10 > 9, while 1.0 against 1
    * is equal and gives false. If either string has a non-numeric part, any textual difference
    * counts as newer.
    */
   public static boolean isVersionNewer(String serverVersion, String localVersion) {
      ArrayList<Integer> serverParts = parseVersionParts(serverVersion);
      ArrayList<Integer> localParts = parseVersionParts(localVersion);
      if (serverParts != null && localParts != null) {
         int maxLength = Math.max(serverParts.size(), localParts.size());

         for (int i = 0; i < maxLength; i++) {
            int serverPart = i >= 0 && i < serverParts.size() ? serverParts.get(i) : 0;
            int localPart = i >= 0 && i < localParts.size() ? localParts.get(i) : 0;
            if (serverPart != localPart) {
               return serverPart > localPart;
            }
         }

         return false;
      } else {
         return !serverVersion.equals(localVersion);
      }
   }

   /**
    * Returns null when not subscribed, or when checked in but not near the check-in deadline. Days
    * since the last check-in are floored (2.5 days gives 2), clamped to 0 for future timestamps,
    * and 0 when there is no account. Expired is returned when not checked in. Otherwise, if
    * settings.authStore is subscribed and due within 0 to 2 days, ConnectWithin reports the passed
    * store's days until check-in, at least 1.
    */
   public static SubscriptionStatus getSubscriptionStatus(AuthStore authStore, RadioSettings settings) {
      long nowMs = System.currentTimeMillis();
      if (!authStore.isFlagSet("subscribed")) {
         return null;
      } else {
         final AccountData account = authStore.readAccount();
         final Number accountLastCheckin = (Number) (account != null ? account.lastCheckin : null);
         int daysSinceLastCheckin = accountLastCheckin != null ? (int) Math.floorDiv(nowMs - accountLastCheckin.longValue(), 86400000L) : 0;
         if (daysSinceLastCheckin < 0) {
            daysSinceLastCheckin = 0;
         }

         if (!authStore.isCheckedIn()) {
            return new Expired(daysSinceLastCheckin);
         } else {
            AuthStore authData = settings.authStore;
            if (authData.isFlagSet("subscribed")) {
               int daysUntilCheckin = authData.getDaysUntilCheckin();
               if (daysUntilCheckin >= 0 && daysUntilCheckin < 3) {
                  final int requiredLeftDays = Math.max(authStore.getDaysUntilCheckin(), 1);
                  return new ConnectWithin(requiredLeftDays, daysSinceLastCheckin);
               }
            }

            return null;
         }
      }
   }

   /**
    * Codes 0, 4 and 8 are Android's View.VISIBLE, INVISIBLE and GONE. Any other code is reported
    * through Errors.report and yields null.
    */
   public static ViewVisibility visibilityFromCode(int visibilityCode) {
      switch (visibilityCode) {
         case 0:
            return ViewVisibility.VISIBLE;
         case 4:
            return ViewVisibility.INVISIBLE;
         case 8:
            return ViewVisibility.GONE;
         default:
            Errors.report(MixUtils.concatStringInt("Unknown visibility ", visibilityCode));
            return null;
      }
   }

   public static ArrayList<Integer> parseVersionParts(String rawVersion) {
      Iterable<String> parts = TextUtils2.split(rawVersion, new char[]{'.'});
      // Parts keep their order, so index i of the result matches the i-th dotted component that
      // isVersionNewer compares.
      ArrayList<Integer> result = new ArrayList<>(CollectionUtils3.sizeOrDefault(parts));
      for (String part : parts) {
         Integer value = IntParser.toIntOrNull(part);
         // any non-numeric part makes the whole version unparseable
         if (value == null) {
            return null;
         }

         result.add(value);
      }

      return result;
   }
}
