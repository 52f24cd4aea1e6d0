package unnamed;

public final class ChannelCodec {
   public final Buffer channel;
   public final TaggedHolder codec;

   public ChannelCodec(Buffer channel) {
       this.channel = channel;
       // The codec is built once, from the profile the channel holds at construction.
       this.codec = ProfileFactory.createProfile(channel.profile);
   }
}
