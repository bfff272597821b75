/*
 * Runs a listening-study screen. It shows download progress for a media file, then an audio or a
 * video player, and passes taps to a StudyListeningPresenter that does the playback. The presenter
 * drives the UI by calling the public on... methods for data received, download progress and
 * success, playing, stopped and ended. Playback position arrives separately as
 * OnPlayerProgressEvent over EventBus. A seek bar is tied to the system music stream volume and
 * kept in sync by a broadcast receiver, and the volume found at startup is restored on destroy.
 * setPresenter must be called before clicks or progress events arrive, because mPresenter is used
 * without a null check.
 */
package com.tb.tech.testbest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.event.OnPlayerProgressEvent;
import com.tb.tech.testbest.listener.OnStudyFragmenttListener;
import com.tb.tech.testbest.presenter.StudyListeningPresenter;
import com.tb.tech.testbest.widget.CircleProgress;
import com.tb.tech.testbest.widget.NumberProgressBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ListeningOneFragment extends BaseFragment
        implements View.OnClickListener, TextureView.SurfaceTextureListener {

    private StudyListeningPresenter mPresenter;
    private Button mReadyBtn;
    private AudioManager mAudioManager;
    private ImageView mAudioPlayBtn;
    private TextView mAudioPlayTime;
    private SeekBar mVolumeSeekBar;
    private CircleProgress mCircleProgress;
    private ImageView mVideoPlayBtn;
    /**
     * originalVolume is read once in initData and written back in onDestroy. curVolume is the
     * value last pushed to the music stream.
     */
    private int maxVolume, curVolume, originalVolume;
    /**
     * Wraps the TextureView's texture while it exists and is null otherwise, so a video tap before
     * the texture is ready hands playOrPause a null surface.
     */
    private Surface mSurface;
    private ImageView mVideoCover;
    private FrameLayout mVideoMediaLayout;
    private LinearLayout mMediaAudioLayout;
    private TextView mVideoPlayTime;
    private NumberProgressBar mDownloadProgress;
    private TextureView mTextureView;
    private MyVolumeReceiver mVolumeReceiver;
    /**
     * Set only when the host activity implements the listener; stays null otherwise, and every use
     * checks for that.
     */
    private OnStudyFragmenttListener mSpeakingtListener;
    private LinearLayout mDownloadLayout;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_study_listening_one;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStudyFragmenttListener) {
            mSpeakingtListener = (OnStudyFragmenttListener) context;
        }
        // Registration here is paired with the unregister in onDetach, so events stop once the
        // fragment leaves its activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // The null check covers a detach that happens before initView has registered the receiver.
        if (mVolumeReceiver != null) {
            getActivity().unregisterReceiver(mVolumeReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    public void setPresenter(StudyListeningPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void initView(View view) {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);// 获取系统音量的工具
        mDownloadLayout = (LinearLayout) view.findViewById(R.id.study_listening_download_layout);
        mDownloadProgress = (NumberProgressBar) view.findViewById(R.id.study_download_progress);
        mMediaAudioLayout = (LinearLayout) view.findViewById(R.id.study_listening_media_audio_layout);
        mCircleProgress = (CircleProgress) view.findViewById(R.id.study_audio_circle_progress);
        mAudioPlayBtn = (ImageView) view.findViewById(R.id.study_audio_play_btn);
        mAudioPlayTime = (TextView) view.findViewById(R.id.study_audio_play_time);

        mVolumeSeekBar = (SeekBar) view.findViewById(R.id.study_audioing_seekbar);

        mVideoMediaLayout = (FrameLayout) view.findViewById(R.id.study_listening_media_video_layout);
        mTextureView = (TextureView) view.findViewById(R.id.study_listening_video_view);
        mVideoCover = (ImageView) view.findViewById(R.id.study_listening_video_cover);
        mVideoPlayBtn = (ImageView) view.findViewById(R.id.study_listening_video_play);
        mVideoPlayTime = (TextView) view.findViewById(R.id.study_listening_video_play_time);
        // Video input, the ready button and the play button start disabled. onReciveData enables
        // the ready button and onDownloadMediaSuccess enables video input.
        mTextureView.setEnabled(false);
        mReadyBtn = (Button) view.findViewById(R.id.study_listening_ready);
        mReadyBtn.setEnabled(false);
        setVideoAutioEnable(false);
        myRegisterReceiver();
    }

    /**
     * Toggles the video play button and the video surface together. Audio controls are not
     * touched.
     */
    public void setVideoAutioEnable(boolean isEnable) {
        mVideoPlayBtn.setEnabled(isEnable);
        mTextureView.setEnabled(isEnable);
    }

    @Override
    protected void initData() {
        // Sizes the seek bar to the stream's range 0..maxVolume and starts it at the current
        // volume. adjustVolume then writes that same value back to the stream.
        originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setMax(maxVolume);
        curVolume = originalVolume;
        mVolumeSeekBar.setProgress(curVolume);
        adjustVolume();
    }

    public void onReciveData(StudyListeningEntity listeningEntity) {
        mReadyBtn.setEnabled(true);
        mDownloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        mReadyBtn.setOnClickListener(this);
        mAudioPlayBtn.setOnClickListener(this);
        mVideoPlayBtn.setOnClickListener(this);
        mTextureView.setOnClickListener(this);
        mAudioPlayTime.setOnClickListener(this);
        mTextureView.setSurfaceTextureListener(this);
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for user drags and for the receiver's setProgress. fromUser is
                // ignored, so every change is written to the music stream.
                curVolume = progress;
                adjustVolume();
            }
        });
    }

    private void adjustVolume() {
        // FLAG_PLAY_SOUND makes the system play a feedback tone on each change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume,
                AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Picks the player from type: 1 shows the audio layout and any other value shows the video
     * layout. Later methods decide audio or video mode by checking whether the audio layout is
     * visible.
     */
    public void onDownloadMediaSuccess(int type) {
        mDownloadLayout.setVisibility(View.GONE);
        setVideoAutioEnable(true);
        // type 1 is audio, anything else is video
        if (1 == type) {
            mMediaAudioLayout.setVisibility(View.VISIBLE);
        } else {
            mVideoMediaLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onDownloadMediaProgress(long progress, int max) {
        mDownloadProgress.setMax(max);
        mDownloadProgress.setProgress(progress);
    }

    /**
     * In audio mode this swaps the time label back to the play button. In video mode it shows the
     * play overlay and disables taps on the surface.
     */
    public void onStopPlayAudio() {
        if (mMediaAudioLayout.getVisibility() == View.VISIBLE) {
            mAudioPlayTime.setVisibility(View.GONE);
            mAudioPlayBtn.setVisibility(View.VISIBLE);
        } else {
            mVideoPlayBtn.setVisibility(View.VISIBLE);
            mTextureView.setEnabled(false);
        }
    }

    /**
     * The end of playback is reported to the host as onReady, the same signal the ready button
     * sends.
     */
    public void onPlayAudioEnd() {
        if (mSpeakingtListener != null) {
            mSpeakingtListener.onReady();
        }
    }

    public void onPlayingAudio() {
        if (mMediaAudioLayout.getVisibility() == View.VISIBLE) {
            mAudioPlayTime.setVisibility(View.VISIBLE);
            mAudioPlayBtn.setVisibility(View.GONE);
        } else {
            mVideoPlayBtn.setVisibility(View.GONE);
            mTextureView.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // Restores the volume captured in initData, so seek-bar changes do not outlast the screen.
        curVolume = originalVolume;
        adjustVolume();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.study_listening_ready:
                // Playback is stopped before the host is told the user is ready. The second stop
                // after onReady only runs when a listener exists.
                mPresenter.doStopPlayAudio();
                if (mSpeakingtListener != null) {
                    mSpeakingtListener.onReady();
                    mPresenter.doStopPlayAudio();
                }
                break;
            // Tapping the video surface or its play button toggles playback with the current
            // surface. The audio controls pass null because audio needs no surface.
            case R.id.study_listening_video_view:
                mPresenter.playOrPause(mSurface);
                break;
            case R.id.study_listening_video_play:
                mPresenter.playOrPause(mSurface);
                break;
            case R.id.study_audio_play_btn:
            case R.id.study_audio_play_time:
                mPresenter.playOrPause(null);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(OnPlayerProgressEvent progressEvent) {
        final long current = progressEvent.getProgress();
        final long tatol = progressEvent.getTotalDuration();
        // A plain @Subscribe handler runs on the thread that posted the event, so the view updates
        // are moved onto the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cover image is hidden as soon as the first progress event arrives.
                mVideoCover.setVisibility(View.GONE);
                if (mMediaAudioLayout.getVisibility() == View.VISIBLE) {
                    // The cast applies before the division. For example, tatol 95000 and current
                    // 31000 give max 950 and progress 310, which keeps the circle's scale within
                    // int.
                    mCircleProgress.setMax((int) tatol / 100);
                    mCircleProgress.setProgress((int) current / 100);
                    mAudioPlayTime.setText(
                            mPresenter.getFormatePalyTime((int) tatol, (int) current));
                } else {
                    mVideoPlayTime.setText(
                            mPresenter.getFormatePalyTime((int) tatol, (int) current));
                }
            }
        });

    }

    public void setVideoCover(Bitmap bitmap) {
        mVideoCover.setImageBitmap(bitmap);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The presenter renders video into this Surface, which is passed through playOrPause.
        mSurface = new Surface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release its SurfaceTexture itself once the
        // wrapping Surface has been released here.
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private class MyVolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Listens for the system volume-changed broadcast so hardware volume keys are
            // reflected in the seek bar.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Setting the progress fires onProgressChanged, which copies the value into
                // curVolume and writes it back to the stream.
                mVolumeSeekBar.setProgress(currVolume);
            }
        }
    }

    /**
     * Registered on the activity from initView and unregistered in onDetach through the
     * mVolumeReceiver field.
     */
    private void myRegisterReceiver() {
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getActivity().registerReceiver(mVolumeReceiver, filter);

    }

}
