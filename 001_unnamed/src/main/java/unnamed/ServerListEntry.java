/*
 * Value holder for one server list entry, compared by value over its eight constructor fields.
 * protocol is set after construction and is left out of equals, hashCode and toString. copy builds
 * a new entry that may replace the name and distance fields and carries the protocol across.
 */
package unnamed;

public final class ServerListEntry {
   public final int serverId;
   public final String serverKey;
   public final String name;
   public final String address;
   public final int port;
   public final String password;
   /**
    * distanceValue and distanceUnit may be null; equals compares them null-safely.
    */
   public final Double distanceValue;
   public final String distanceUnit;
   /** The protocol the server speaks when the list names one (Rewind, DPlus), else null. */
   public String protocol;

   public ServerListEntry(int serverId, String serverKey, String name, String address, int port, String password, Double distanceValue, String distanceUnit) {
      this.serverId = serverId;
      this.serverKey = serverKey;
      this.name = name;
      this.address = address;
      this.port = port;
      this.password = password;
      this.distanceValue = distanceValue;
      this.distanceUnit = distanceUnit;
   }

   @Override
   public final int hashCode() {
      // A 31-multiplier chain in field order, where a null password or distance field adds 0.
      // Equal entries get equal hashes because both methods use the same eight fields.
      int result = Integer.hashCode(this.serverId);
      result = MixUtils.hashString(result * 31, 31, this.serverKey);
      result = MixUtils.hashString(result, 31, this.name);
      result = MixUtils.hashString(result, 31, this.address);
      result = MixUtils.hashInt(this.port, result, 31);
      result = (result + (this.password == null ? 0 : this.password.hashCode())) * 31;
      result = (result + (this.distanceValue == null ? 0 : this.distanceValue.hashCode())) * 31;
      return result + (this.distanceUnit == null ? 0 : this.distanceUnit.hashCode());
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ServerListEntry(serverId=");
      builder.append(this.serverId).append(", serverKey=").append(this.serverKey).append(", name=");
      builder.append(this.name).append(", address=").append(this.address).append(", port=");
      builder.append(this.port).append(", password=").append(this.password).append(", distanceValue=");
      builder.append(this.distanceValue).append(", distanceUnit=").append(this.distanceUnit).append(")");
      return builder.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ServerListEntry)) {
         return false;
      } else {
         ServerListEntry that = (ServerListEntry)other;
         if (this.serverId != that.serverId) {
            return false;
         } else if (!this.serverKey.equals(that.serverKey)) {
            return false;
         } else if (!this.name.equals(that.name)) {
            return false;
         } else if (!this.address.equals(that.address)) {
            return false;
         } else if (this.port != that.port) {
            return false;
         } else if (!RadioHelpers.safeEquals(this.password, that.password)) {
            return false;
         } else if (!RadioHelpers.safeEquals(this.distanceValue, that.distanceValue)) {
            return false;
         } else {
            return RadioHelpers.safeEquals(this.distanceUnit, that.distanceUnit);
         }
      }
   }

   /**
    * Mask bits choose which arguments to ignore: 4 keeps the original name, 64 the original
    * distanceValue, and 128 the original distanceUnit. For example, mask 68 (4 + 64) keeps the
    * name and distanceValue and takes distanceUnit from the argument. Every other field always
    * comes from instance.
    */
   public static ServerListEntry copy(ServerListEntry instance, String name, Double distanceValue, String distanceUnit, int mask) {
      int serverId = instance.serverId;
      String serverKey = instance.serverKey;

      if ((mask & 4) != 0) {
         name = instance.name;
      }

      String address = instance.address;
      int port = instance.port;
      String password = instance.password;

      if ((mask & 64) != 0) {
         distanceValue = instance.distanceValue;
      }

      if ((mask & 128) != 0) {
         distanceUnit = instance.distanceUnit;
      }

      // The resulting name must be non-null; a null here throws a NullPointerException.
      name.getClass();
      ServerListEntry result = new ServerListEntry(serverId, serverKey, name, address, port, password, distanceValue, distanceUnit);
      // The constructor has no protocol parameter, so protocol is copied explicitly.
      result.protocol = instance.protocol;
      return result;
   }
}
