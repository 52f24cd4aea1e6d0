/*
 * Immutable record of one server's connection and subscription settings, with value-based equals,
 * hashCode and toString over all nine fields. copyWith builds a modified copy in the manner of a
 * data-class copy with default arguments, where a bit mask says which passed values to ignore in
 * favour of the original's.
 */
package unnamed;

public final class ServerInfo {
   public final String name;
   public final String address;
   public final int port;
   public final String networkKey;
   public final String protocol;
   public final ChannelMode subscriptionType;
   public final Integer maxRx;
   public final int subscriptionDelay;
   public final boolean usesEssid;

   public ServerInfo(String name, String address, int port, String networkKey, String protocol, ChannelMode subscriptionType, Integer maxRx, int subscriptionDelay, boolean usesEssid) {
      this.name = name;
      this.address = address;
      this.port = port;
      this.networkKey = networkKey;
      this.protocol = protocol;
      this.subscriptionType = subscriptionType;
      this.maxRx = maxRx;
      this.subscriptionDelay = subscriptionDelay;
      this.usesEssid = usesEssid;
   }

   /**
    * Each set mask bit keeps the original field: 1 name, 2 address, 32 subscriptionType, 64 maxRx,
    * 128 subscriptionDelay, 256 usesEssid. Port, networkKey and protocol always come from the
    * original, so bits 4, 8 and 16 have no effect. For example, mask 481 (1+32+64+128+256) takes
    * only the passed address.
    */
   public static ServerInfo copyWith(ServerInfo original, String name, String address, ChannelMode subscriptionType, Integer maxRx, int subscriptionDelay, boolean usesEssid, int mask) {
      if ((mask & 1) != 0) {
         name = original.name;
      }
      if ((mask & 2) != 0) {
         address = original.address;
      }
      int port = original.port;
      String networkKey = original.networkKey;
      String protocol = original.protocol;
      if ((mask & 32) != 0) {
         subscriptionType = original.subscriptionType;
      }

      if ((mask & 64) != 0) {
         maxRx = original.maxRx;
      }

      if ((mask & 128) != 0) {
         subscriptionDelay = original.subscriptionDelay;
      }

      if ((mask & 256) != 0) {
         usesEssid = original.usesEssid;
      }

      return new ServerInfo(name, address, port, networkKey, protocol, subscriptionType, maxRx, subscriptionDelay, usesEssid);
   }

   @Override
   public final String toString() {
      // concatFiveStrings returns a builder that the following appends extend, giving text such as
      // ServerInfo(name=..., port=..., usesEssid=true).
      return MixUtils.concatFiveStrings("ServerInfo(name=", this.name, ", address=", this.address, ", port=").append(this.port)
              .append(", networkKey=").append(this.networkKey).append(", protocol=").append(this.protocol)
              .append(", subscriptionType=").append(this.subscriptionType).append(", maxRx=").append(this.maxRx)
              .append(", subscriptionDelay=").append(this.subscriptionDelay).append(", usesEssid=").append(this.usesEssid)
              .append(")").toString();
   }

   @Override
   public final int hashCode() {
      // Fields are folded in declaration order with factor 31 through MixUtils helpers, and a null
      // maxRx adds 0. The same nine fields that equals compares are used, so equal objects hash
      // alike.
      int result = MixUtils.hashString(this.name.hashCode() * 31, 31, this.address);
      result = MixUtils.hashString(MixUtils.hashString(MixUtils.hashInt(this.port, result, 31), 31, this.networkKey), 31, this.protocol);
      result = (this.subscriptionType.hashCode() + result) * 31;
      result = (result + (this.maxRx == null ? 0 : this.maxRx.hashCode())) * 31;
      result = MixUtils.hashInt(this.subscriptionDelay, result, 31);
      return Boolean.hashCode(this.usesEssid) + result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ServerInfo) {
            ServerInfo that = (ServerInfo) other;
            // maxRx may be null, so it is compared through Errors.areEqual. subscriptionType is
            // compared by reference.
            if (this.name.equals(that.name) && this.address.equals(that.address) && this.port == that.port && this.networkKey.equals(that.networkKey) && this.protocol.equals(that.protocol) && this.subscriptionType == that.subscriptionType && Errors.areEqual(this.maxRx, that.maxRx) && this.subscriptionDelay == that.subscriptionDelay && this.usesEssid == that.usesEssid) {
               return true;
            }

            return false;
         }

         return false;
      }

      return true;
   }
}
