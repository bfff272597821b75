package com.tb.tech.testbest.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tb.tech.testbest.event.OnPlayerProgressEvent;

import de.greenrobot.event.EventBus;

/**
 * The one media player of the app. It plays one source at a time and, while playing, posts an
 * OnPlayerProgressEvent (position and duration in ms) on the main thread every PROGRESS_INTERVAL
 * ms. Starting another source stops the current one first.
 */
public class MediaPlayerManager {

    private static final long PROGRESS_INTERVAL = 200;

    private static MediaPlayerManager sInstance;

    private MediaPlayer mMediaPlayer;
    private OnStopListener mOnStopListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                EventBus.getDefault().post(new OnPlayerProgressEvent(mMediaPlayer.getCurrentPosition(),
                        mMediaPlayer.getDuration()));
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * Told once when the playback it was given to ends: at the end of the source, on a player
     * error, by stopPlaying, or when another source is started.
     */
    public interface OnStopListener {
        void onStoped();
    }

    public static synchronized MediaPlayerManager getInstace() {
        if (sInstance == null) {
            sInstance = new MediaPlayerManager();
        }
        return sInstance;
    }

    /**
     * Plays dataSource (a file path or an address), on surface when it is a video (null for
     * audio). With singlePlay the source plays once; otherwise it repeats until stopped.
     */
    public void playerSound(String dataSource, Surface surface, OnStopListener onStopListener, boolean singlePlay) {
        stopPlaying();
        mOnStopListener = onStopListener;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(!singlePlay);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    stopPlaying();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    stopPlaying();
                }
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(dataSource);
            if (surface != null) {
                mMediaPlayer.setSurface(surface);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlaying();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Pauses the current playback; start() resumes it.
     */
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressRunnable);
        }
    }

    /**
     * Starts or resumes the current source and its progress events.
     */
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
    }

    /**
     * Stops and releases the player, then tells the listener of that playback. Does nothing when
     * nothing plays.
     */
    public void stopPlaying() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            player.release();
            OnStopListener listener = mOnStopListener;
            mOnStopListener = null;
            if (listener != null) {
                listener.onStoped();
            }
        }
    }
}
