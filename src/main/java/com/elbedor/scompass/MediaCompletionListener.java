package com.elbedor.scompass;

import android.media.MediaPlayer;

/**
 * @brief Waits for the completion of the media (e.g. audio) and release the temporary media player.
 * 
 * This objects is used by the SemaphoreButtonView to play an audio released when the user taps on the declination accuracy. 
 * 
 */
final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * The view argument is not kept.
     */
    MediaCompletionListener(SemaphoreButtonView semaphoreButtonView) {
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Each touch creates its own player, and this frees it once the sound finishes.
        mediaPlayer.release();
    }
}
