package androidx.emoji2.text;

/**
 * Starts the metadata load of an emoji config from outside the library: the config's loader is
 * reachable only from this package. Used by the app's background emoji load (BackgroundTask4
 * kind 9), which runs the same steps as the library's own default loader.
 */
public final class EmojiConfigLoader {

    public static void load(EmojiCompat.Config config, EmojiCompat.MetadataRepoLoaderCallback callback) {
        config.getMetadataRepoLoader().load(callback);
    }
}
