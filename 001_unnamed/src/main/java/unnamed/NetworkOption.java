/*
 * Immutable value made of three strings, with equality and hashing over all three fields.
 */
package unnamed;

public final class NetworkOption {
   public final String key;
   public final String name;
   public final String protocol;

   public NetworkOption(String key, String name, String protocol) {
      this.key = key;
      this.name = name;
      this.protocol = protocol;
   }

   @Override
   public final String toString() {
      return "NetworkOption(key=" + this.key + ", name=" + this.name + ", protocol=" + this.protocol + ")";
   }

   @Override
   public final int hashCode() {
      // Uses the usual 31-multiplier combination over key, name and protocol. Each field must be
      // non-null, because hashCode and equals call methods on them.
      int result = this.key.hashCode();
      return (result * 31 + this.name.hashCode()) * 31 + this.protocol.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NetworkOption)) {
         return false;
      } else {
         NetworkOption option = (NetworkOption)other;
         // Compares key, then name, then protocol, and stops at the first mismatch.
         if (!this.key.equals(option.key)) {
            return false;
         } else if (!this.name.equals(option.name)) {
            return false;
         } else {
            return this.protocol.equals(option.protocol);
         }
      }
   }
}
