package unnamed;

import android.content.Intent;

import java.util.List;

/**
 * Lifecycle, playback and UI contract for a radio screen; implementations decide what each call
 * does.
 */
public interface RadioScreen {
    boolean applyState(final boolean enabled, final Decoded decoded);
    
    void clear();
    
    void destroy();
    
    void dismiss();
    
    void finish();
    
    Fragment2 getConfig();
    
    InjectionMode getQueue();
    
    KeyMapping getSession();
    
    boolean handleKeys(final short[] keys);
    
    boolean hasData();
    
    boolean hasPendingWork();
    
    void init();
    
    boolean isActive();
    
    boolean isAudioPlaying();
    
    boolean isConnected();
    
    boolean isEnabled();
    
    boolean isLoading();
    
    void loadItems(final DigitalChannelInfo channel, final List items);
    
    void pause();
    
    boolean isPaused();

    AmbeSessionController getPlaybackState();

    boolean isRecording();

    RfHardwareInfo getServiceInfo();

    boolean isSeeking();

    boolean isVisible();

    String getTitle();

    void hideOverlay();
    
    void refresh();
    
    void refreshUi();
    
    void release();
    
    void reset();
    
    void restart();
    
    void start();
    
    void stop();
    
    void stopPlayback();

    void setListener(RadioStateHandler radioStateHandler);

    void setAdapter(CapListener capListener);

    void setAnalogChannel(AnalogChannelInfo analogChannelInfo);

    void setVolume(int volume);

    void setMuted(boolean muted);

    void setFilter(CommandTask commandTask);

    void setOrientation(int orientation);

    void setMode(int mode);

    void seekTo(int position, int duration);

    void runOnUi(Runnable runnable);

    /**
     * The result is boxed, so callers should be ready for a null Integer.
     */
    Integer parseAction(Intent intent);

    boolean canGoBack();

    void onStart();

    void onResume();

    void onStop();

    void showMenu();

    void minimize();

    void addObserver(ActionIntent observer);

    void removeObserver(ActionIntent observer);

    int resolveIndex(int index);

    /** A short DTMF key press: keys a single tone burst that the key release ends (onResume). */
    void sendDtmfBurst();

    /** Whether the radio can be retuned now (satellite Doppler auto-tune). */
    boolean canAutoTune();

    /** Called after a channel's mode (FM/DMR) has been programmed. */
    void onModeChanged();

    /** Called after the radio has switched to DMR. */
    void enableDmr();

    /** Whether the radio still has programming work in flight, so the link waits in STABILIZING. */
    boolean needsStabilizing();
}
