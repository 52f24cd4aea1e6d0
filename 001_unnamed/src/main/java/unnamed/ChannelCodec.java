package unnamed;

public final class ChannelCodec {
   public final Buffer channel;
   public final TaggedHolder codec;

   public ChannelCodec(Buffer channel) {
       this.channel = channel;
       // The codec is built once, from the profile the channel holds at construction.
       this.codec = ProfileFactory.createProfile(channel.profile);
   }

   /** The codec sent on this channel: the one the channel holds. */
   public Buffer txCodec() {
       return channel;
   }

   /** The codec received on this channel: the one the channel holds. */
   public Buffer rxCodec() {
       return channel;
   }

   /** Bytes in one encoded frame of the channel's codec (the profile's codecId, as Buffer.maxBytesPerFrame reads it). */
   public int frameSize() {
       return channel.profile.codecId;
   }
}
