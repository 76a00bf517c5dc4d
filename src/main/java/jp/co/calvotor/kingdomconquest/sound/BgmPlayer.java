/*
 * Plays one background-music track through an Android MediaPlayer as a SoundTask. A source with a
 * resource id gets a ready player from MediaPlayer.create; one without is opened as a file stream
 * and prepared synchronously in the constructor. Completion reports back through
 * BgmCompletionListener, and pause and resume keep the task's paused flag in step with the player.
 * Stop and dispose release the player, after which every call does nothing.
 */
package jp.co.calvotor.kingdomconquest.sound;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

import jp.co.calvotor.kingdomconquest.KCApplication;

public final class BgmPlayer extends SoundTask {
    /**
     * Set only for file sources, so stop and dispose can close it.
     */
    private FileInputStream dataStream;
    private MediaPlayer mediaPlayer;

    public BgmPlayer(int i, SoundSource soundsource) {
        super(i, soundsource);
        dataStream = null;

        if (soundsource.resId != -1) {
        	mediaPlayer = MediaPlayer.create(KCApplication.getContext(),
                                             soundsource.resId);
        } else {
            try {
                mediaPlayer = new MediaPlayer();
                dataStream = new FileInputStream(soundsource.path);
                mediaPlayer.setDataSource(dataStream.getFD());
                // prepare blocks the constructing thread until the file is ready to play.
                mediaPlayer.prepare();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // A looping track never reaches completion, so done stays false while it repeats.
        mediaPlayer.setLooping(soundsource.looping);
        mediaPlayer.setOnCompletionListener(new BgmCompletionListener(this));
    }

    public final void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
        	// done is cleared before start so it describes this run, not an earlier one that
        	// finished.
        	setDone(false);
            mediaPlayer.start();
        }
    }

    @Override
    public final void play(float volumeLeft, float volumeRight) {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
        	setDone(false);
            mediaPlayer.start();
        }
    }

    @Override
    public final void stop() {
        // Release happens whether the player is playing, paused or finished. The stream is closed
        // in the same step.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            
            try {
                if (dataStream != null) {
                    dataStream.close();
                    dataStream = null;
                }
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    /**
     * Stops the player if it is playing, releases it and closes the data stream, whatever state
     * the player is in.
     */
    @Override
    public final void dispose() {
        // Unlike stop, the stream close sits outside the null check, so it still runs after stop
        // has released the player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            if (dataStream != null) {
                dataStream.close();
                dataStream = null;
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    @Override
    public final void setVolume(float volumeLeft, float volumeRight) {
        if (mediaPlayer != null) {
            // Both channels are scaled to 40 percent: 1.0 becomes 0.4 and 0.5 becomes 0.2.
            mediaPlayer.setVolume(0.4f * volumeLeft, 0.4f * volumeRight) ;
        }
    }

    @Override
    public final void pause() 
    {
        // Only a track that is actually playing is marked paused, so resume never starts one that
        // had finished or not begun.
        if (mediaPlayer != null && !isPaused())
        {
            if (mediaPlayer.isPlaying()) 
            {
                setPaused(true);
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public final void resume() {
        // Acts only after this object's own pause, and clears the flag before start.
        if (mediaPlayer != null && isPaused()) {
            setPaused(false);
            mediaPlayer.start();
        }
    }
}
