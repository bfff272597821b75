/*
 * Runs one listening-practice screen. It shows the presenter's current question, lets the user
 * pick answers in a QuestionLayout, then submits and advances or skips, logging each step to
 * Flurry. Each question's media is either audio, shown with a circular progress and a play time,
 * or mp4 video drawn onto the TextureView's Surface. The presenter plays the media and reports
 * back through this fragment's public callbacks and through OnPlayerProgressEvent on EventBus. A
 * seek bar drives the music stream volume and follows system volume broadcasts, and the volume
 * read in initData is restored in onDestroy. setPresenter must run before initData, because
 * initData and every click path use mPresenter.
 */
package com.tb.tech.testbest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.Question;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.event.OnPlayerProgressEvent;
import com.tb.tech.testbest.listener.OnStudyFragmenttListener;
import com.tb.tech.testbest.presenter.StudyListeningPresenter;
import com.tb.tech.testbest.util.AndroidUtilities;
import com.tb.tech.testbest.util.Utils;
import com.tb.tech.testbest.widget.CircleProgress;
import com.tb.tech.testbest.widget.NumberProgressBar;
import com.tb.tech.testbest.widget.QuestionLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for its own buttons, receives selection callbacks from QuestionLayout,
 * and watches the TextureView's surface lifecycle.
 */
public class ListeningTwoFragment extends BaseFragment implements View.OnClickListener
 , QuestionLayout.OnQuestionLayoutListener , TextureView.SurfaceTextureListener{
    private TextView mQuestion;
    private TextView mTimeLimit;
    private QuestionLayout mQuestionLayout;
    private Button mHandleBtn;
    private TextView mSkipQuestion;
    private StudyListeningPresenter mPresenter;
    private LinearLayout mContentLayout;
    private OnStudyFragmenttListener mSpeakingtListener;
    private ScrollView mScrollView;
    /**
     * When false, the handle button submits and verifies the answers. When true, the answers are
     * already verified and the next click moves on. choiceNextQuestion resets it to false.
     */
    private boolean isNextQuestion = false;
    private LinearLayout mDownloadLayout,mMediaAudioLayout;
    private FrameLayout mVideoMediaLayout;
    private NumberProgressBar mDownloadProgress;
    private TextureView mTextureView;
    private CircleProgress mCircleProgress;
    private ImageView mAudioPlayBtn;
    private TextView mAudioPlayTime;
    private SeekBar mVolumeSeekBar;
    private AudioManager mAudioManager;
    private MyVolumeReceiver mVolumeReceiver;
    /**
     * initData captures originalVolume and onDestroy writes it back. curVolume is what
     * adjustVolume pushes to the music stream. maxVolume becomes the seek bar's max, so one seek
     * step equals one stream volume index.
     */
    private int originalVolume, curVolume, maxVolume;
    private ImageView mVideoCover,mVideoPlayBtn;
    private TextView mVideoPlayTime;
    /**
     * Stays null until onSurfaceTextureAvailable has run, and again once the texture is destroyed,
     * so playback started meanwhile gets a null surface.
     */
    private Surface mSurface;

    /**
     * Listens for the system volume-change action so that hardware key changes move the seek bar.
     * initView calls it once per view creation.
     */
    private void myRegisterReceiver(){
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getActivity().registerReceiver(mVolumeReceiver, filter);
    }
    @Override
    protected int getContentViewId()
    {
        return R.layout.fragment_study_listening_two;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept as listener only if it implements the interface. Otherwise
        // mSpeakingtListener stays null, and onReady calls are skipped.
        if(context instanceof OnStudyFragmenttListener)
        {
            mSpeakingtListener = (OnStudyFragmenttListener) context;
        }
        // Registers here so that player progress events reach onEventMainThread. onDetach undoes
        // it.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDetach() {
        //注销音量变化接收者
        if(mVolumeReceiver!=null){
            // Unregisters the receiver created by myRegisterReceiver, if one was made.
            getActivity().unregisterReceiver(mVolumeReceiver);
        }
        EventBus.getDefault().unregister(this);

        super.onDetach();
    }

    public void setPresenter(StudyListeningPresenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    protected void initView(View v)
    {
        mScrollView = (ScrollView) v.findViewById(R.id.study_listening_scrollview);
        mContentLayout = (LinearLayout) v.findViewById(R.id.study_listening_contentLayout);
        mQuestion = (TextView) v.findViewById(R.id.study_listening_question);
        mTimeLimit = (TextView) v.findViewById(R.id.study_listening_time_limit);
        mQuestionLayout = (QuestionLayout) v.findViewById(R.id.study_listening_question_answer_layout);
        mHandleBtn = (Button) v.findViewById(R.id.study_listening_question_handle_answer);
        mSkipQuestion = (TextView) v.findViewById(R.id.study_listening_question_skip);
        // The minimum height is the screen height minus the status bar and title bar. For example,
        // 1920 − 75 − 144 = 1701 px, so short content still fills the area below the title bar.
        int titlebarHeight = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        int contentHeight = AndroidUtilities.displaySize.y
                - AndroidUtilities.statusBarHeight - titlebarHeight;
        mContentLayout.setMinimumHeight(contentHeight);
        // The handle button starts disabled with the submit label. onItemClick enables it only
        // once the selection is complete.
        setAnwerHandleBtnEable(false);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mDownloadLayout = (LinearLayout) v.findViewById(R.id.study_listening_fragment_two_download_layout);
        mDownloadProgress = (NumberProgressBar) v.findViewById(R.id.study_download_progress);
        mMediaAudioLayout = (LinearLayout) v.findViewById(R.id.study_listening_fragment_two_media_audio_layout);
        mCircleProgress = (CircleProgress) v.findViewById(R.id.study_audio_circle_progress);
        mAudioPlayBtn = (ImageView) v.findViewById(R.id.study_audio_play_btn);
        mAudioPlayTime = (TextView) v.findViewById(R.id.study_audio_play_time);
        mVolumeSeekBar = (SeekBar) v.findViewById(R.id.study_audioing_seekbar);

        mVideoMediaLayout = (FrameLayout) v.findViewById(R.id.study_listening_fragment_two_media_video_layout);
        mTextureView = (TextureView) v.findViewById(R.id.study_listening_fragment_two_video_view);
        mVideoCover = (ImageView) v.findViewById(R.id.study_listening_fragment_two_video_cover);
        mVideoPlayBtn = (ImageView) v.findViewById(R.id.study_listening_fragment_two_video_play);
        mVideoPlayTime = (TextView) v.findViewById(R.id.study_listening_fragment_two_video_play_time);

        myRegisterReceiver();

    }

    @Override
    protected void initData()
    {
        // Loads the question at the presenter's current index. If it is null, the question area
        // stays empty.
        StudyListeningEntity.QuestionEntity questionEntity = mPresenter.getQuestion(mPresenter.getCurrentQuestion());
        if(null != questionEntity)
        {
            // The number of picks allowed equals the number of correct choices, so a multi-answer
            // item allows several checked answers.
            mQuestionLayout.setMaxSelecteCount(questionEntity.getCorrectAnswerChoiceCount());
            List<Question> questions =  questionEntity.getQuestions();
            if(!questions.isEmpty()) {
                mQuestion.setText(questions.get(0).getQuestion());
            }
            mQuestionLayout.setQuestion(questionEntity, questionEntity.getQuestions(), questionEntity.getAnswers(), 1, false);
        }

        // The skip link and time label appear only in practice-test mode, which means the
        // presenter holds a PracticeTestEntity.
        if(null != mPresenter.getPracticeTestEntity())
        {
            mSkipQuestion.setVisibility(View.VISIBLE);
            setTimeLabel();
        }

        // Reads the stream volume and its maximum, then mirrors them on the seek bar. adjustVolume
        // writes the same value back.
        originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setMax(maxVolume);
        curVolume = originalVolume;
        mVolumeSeekBar.setProgress(curVolume);
        adjustVolume();

        // Sets up media for question index 0.
        handleVideoAndAudio(0);
    }

    public void setTimeLabel() {
        if(null != mPresenter.getPracticeTestEntity())
        {
            PracticeTestEntity practiceTestEntity = mPresenter.getPracticeTestEntity();
            mTimeLimit.setVisibility(View.VISIBLE);
            mSkipQuestion.setVisibility(View.VISIBLE);
            // The count is one-based. For example, with 2 completed and 6 in total it reads "3/6".
            String count = (practiceTestEntity.getListeningCompleteCount() + 1) + "/" + practiceTestEntity.getListeningQuestCount();
            String timeLabe = getString(R.string.study_listen_time_limit_count, mPresenter.getListeningTimeLimit(), count);
            // The formatted resource string carries HTML markup, so it goes through Html.fromHtml.
            mTimeLimit.setText(Html.fromHtml(timeLabe));
        }
    }

    @Override
    protected void initListener()
    {
        mHandleBtn.setOnClickListener(this);
        mQuestionLayout.setOnItemClickListener(this);
        mSkipQuestion.setOnClickListener(this);
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both on user drags and on setProgress from code, such as from the volume
                // receiver. Each time, the new value is pushed to the stream.
                curVolume = progress;
                adjustVolume();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mAudioPlayBtn.setOnClickListener(this);
        mVideoPlayBtn.setOnClickListener(this);
        mTextureView.setOnClickListener(this);
        mAudioPlayTime.setOnClickListener(this);
        mTextureView.setSurfaceTextureListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // A click that Utils.isFastDoubleClick flags is dropped entirely, so one tap never submits
        // and advances at once.
        if(!Utils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.study_listening_question_handle_answer:
                    // The first click verifies the chosen answers and relabels the button. The
                    // label is "done" when the presenter says this set is finished, otherwise
                    // "next question".
                    if (!isNextQuestion) {
                        mQuestionLayout.verifyAnswers();
                        isNextQuestion = true;
                        if (mPresenter.isDone()) {
                            mHandleBtn.setText(R.string.done);
                        } else {
                            mHandleBtn.setText(R.string.next_question);
                        }
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("section", "listening");
                        param.put("current_index", String.valueOf(mPresenter.getCurrentQuestion()));
                        param.put("istest", String.valueOf(mPresenter.getPracticeTestEntity() != null));
                        FlurryAgent.logEvent("click_page_study_submit_answer", param);
                    } else {
                        // In test mode, the completed count is raised before the completion check
                        // below, so the answer just given counts.
                        if(null != mPresenter.getPracticeTestEntity()) {
                            mPresenter.setPracticeCompleteAdd();
                        }

                        // If the whole listening section is now complete, the cache is updated.
                        // Any pending skipped questions are then replayed; if there are none,
                        // progress is saved and the test-complete screen opens.
                        if (null != mPresenter.getPracticeTestEntity() && mPresenter.getPracticeTestEntity().isCompleteListening()) {
                            mPresenter.updataAppCache();
                            if(mPresenter.isHasSkipQueation()) {
                                mPresenter.performSkip();
                            }else {
                                mPresenter.saveStudyEntity(getActivity());
                                mPresenter.startCategoryTestCompleteActivity(mPresenter.getPracticeTestEntity());
                            }
                            return;
                        } else if (mPresenter.isDone()) {
                            mPresenter.saveStudyEntity(getActivity());
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("section", "listening");
                            param.put("current_index", String.valueOf(mPresenter.getCurrentQuestion()));
                            param.put("istest", String.valueOf(mPresenter.getPracticeTestEntity() != null));
                            FlurryAgent.logEvent("click_page_study_complete_a_question", param);
                            if (null != mPresenter.getPracticeTestEntity()) {
                                // If the practice listening part is finished, it is marked
                                // complete, then pending skips are replayed or the test-complete
                                // screen opens. Otherwise a new listening activity starts at the
                                // next listening index.
                                if (mPresenter.isPracticeDoen()) {
                                    mPresenter.setCompleteListening();
                                    mPresenter.updataAppCache();
                                    if(mPresenter.isHasSkipQueation()) {
                                        mPresenter.performSkip();
                                    }else {
                                        mPresenter.startCategoryTestCompleteActivity(mPresenter.getPracticeTestEntity());
                                    }
                                } else {
                                    mPresenter.updataAppCache();
                                    mPresenter.startNewListeningActivity(mPresenter.getPracticeTestEntity(), mPresenter.getListeningIndex() + 1,0);
                                }
                            } else {
                                // Outside test mode, finishing the set opens the category
                                // completion screen.
                                mPresenter.startCategoryQuestionCompleteActivity();
                            }

                        } else {
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("section", "listening");
                            param.put("current_index", String.valueOf(mPresenter.getCurrentQuestion()));
                            param.put("istest", String.valueOf(mPresenter.getPracticeTestEntity() != null));
                            FlurryAgent.logEvent("click_page_study_next_question", param);
                            // Within the set, the UI loads the following question, then the cache
                            // is updated and the count label refreshed.
                            choiceNextQuestion(mPresenter.getCurrentQuestion() + 1);
                            mPresenter.updataAppCache();
                            setTimeLabel();
                        }
                    }
                    break;
                case R.id.study_listening_question_skip:
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("section", "listening");
                    param.put("current_index", String.valueOf(mPresenter.getCurrentQuestion()));
                    param.put("istest", String.valueOf(mPresenter.getPracticeTestEntity() != null));
                    FlurryAgent.logEvent("click_page_study_skip_question", param);
                    // If listening is already complete, or the practice is done on the last
                    // question, skip only scrolls back to the top. Otherwise the question is
                    // recorded as skipped. Then either the next listening activity starts, when
                    // this set is done, or the next question in the set loads.
                    if (mPresenter.getPracticeTestEntity().isCompleteListening()) {
                        mScrollView.scrollTo(0, 0);
                    } else if (mPresenter.isDone()) {
                        if (mPresenter.isPracticeDoen()) {
                            mScrollView.scrollTo(0, 0);
                        } else {
                            mPresenter.addSkipQuestion();
                            mPresenter.updataAppCache();
                            mPresenter.startNewListeningActivity(mPresenter.getPracticeTestEntity(), mPresenter.getListeningIndex()+1,0);
                        }
                    } else {
                        mPresenter.addSkipQuestion();
                        choiceNextQuestion(mPresenter.getCurrentQuestion() + 1);
                        mPresenter.updataAppCache();
                    }
                    break;
                case R.id.study_listening_ready:
                    // Playback is stopped, then the host is told it is ready, and playback is
                    // stopped once more after that call.
                    mPresenter.doStopPlayAudio();
                    if (mSpeakingtListener != null) {
                        mSpeakingtListener.onReady();
                        mPresenter.doStopPlayAudio();
                    }
                    break;
                case R.id.study_audio_play_btn:
                    // Audio toggling passes no surface. Only the video targets below pass
                    // mSurface.
                    mPresenter.playOrPausebyTwo(mPresenter.getCurrentQuestion(), null);
                    break;
                case R.id.study_audio_play_time:
                    mPresenter.playOrPausebyTwo(mPresenter.getCurrentQuestion(), null);
                    break;
                case R.id.study_listening_fragment_two_video_view:
                    // Uses mSurface, which is null until onSurfaceTextureAvailable has run.
                    mPresenter.playOrPausebyTwo(mPresenter.getCurrentQuestion(), mSurface);
                    break;
                case R.id.study_listening_fragment_two_video_play:
                    mPresenter.playOrPausebyTwo(mPresenter.getCurrentQuestion(), mSurface);
                    break;
            }
        }
    }

    /**
     * Resets the submit state and button, then loads the question, its selection limit, its media
     * and the top scroll position. If the entity is null, only the reset happens.
     */
    private void choiceNextQuestion(int nextQuestion)
    {
        isNextQuestion = false;
        setAnwerHandleBtnEable(false);
        StudyListeningEntity.QuestionEntity questionEntity = mPresenter.getQuestion(nextQuestion);
        if(null != questionEntity)
        {
            List<Question> questions = questionEntity.getQuestions();
            if(!questions.isEmpty()) {
                mQuestion.setText(questions.get(0).getQuestion());
            }
            mQuestionLayout.setMaxSelecteCount(questionEntity.getCorrectAnswerChoiceCount());
            mQuestionLayout.setQuestion(questionEntity, questionEntity.getQuestions(), questionEntity.getAnswers(), 1, false);
            handleVideoAndAudio(nextQuestion);
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Keeps each answer's status in step with the layout: 1 means selected and -1 means not. For a
     * single-choice item, every answer of the current question is cleared first, so at most one
     * stays selected.
     */
    @Override
    public void onItemClick(boolean isSingle, boolean isChecked, QuestionAnswer answer, int position, boolean isComplete) {
        if(isChecked)
        {
            if(isSingle)
            {
                StudyListeningEntity.QuestionEntity question = mPresenter.getQuestion(mPresenter.getCurrentQuestion());
                List<QuestionAnswer> answers = question.getAnswers();
                for(QuestionAnswer answer1 : answers)
                {
                    answer1.setStatus(-1);
                }
            }
            answer.setStatus(1);
        }
        else
        {
            answer.setStatus(-1);
        }
        // Redraws only the tapped row. isComplete then decides whether submitting is allowed.
        mQuestionLayout.notifyChanged(position);
        setAnwerHandleBtnEable(isComplete);
    }

    @Override
    public void onEableBtn(boolean isCanEable) {

    }

    public void setAnwerHandleBtnEable(boolean enable)
    {
        // Every enable or disable call also restores the submit label, which is why
        // choiceNextQuestion calls it.
        mHandleBtn.setText(R.string.submit_answer);
        mHandleBtn.setEnabled(enable);
    }

    /**
     * 调节声音
     **/
    private void adjustVolume() {
        // FLAG_PLAY_SOUND makes the system play a feedback sound at the new level.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     *下载多媒体文件成功
     */
    public void onDownloadMediaSuccess(int type)
    {
        // Type 1 shows the audio controls. Any other type shows the video layout.
        mDownloadLayout.setVisibility(View.GONE);
        if(1 == type) {
            mMediaAudioLayout.setVisibility(View.VISIBLE);
        }else {
            mVideoMediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all three media layouts, resets the audio progress and stops current playback. It then
     * asks the presenter for the content type of question current. An empty type leaves everything
     * hidden.
     */
    private void handleVideoAndAudio(int current){
        mDownloadLayout.setVisibility(View.GONE);
        mMediaAudioLayout.setVisibility(View.GONE);
        mVideoMediaLayout.setVisibility(View.GONE);

        mVolumeSeekBar.setProgress(curVolume);
        mCircleProgress.setProgress(0);
        mPresenter.doStopPlayAudio();
        String type = mPresenter.getContentType(current,mSurface,true);
        if(!TextUtils.isEmpty(type)){
            mDownloadLayout.setVisibility(View.GONE);
            // Any type containing "mp4" counts as video. If the video path is known, a frame is
            // extracted so the presenter can supply a cover through setVideoCover.
            if(type.contains("mp4")){
                mVideoMediaLayout.setVisibility(View.VISIBLE);
                String path = mPresenter.getVideoPath(current);
                if(!TextUtils.isEmpty(path)){
                    mPresenter.parserVideoFrameByVideo(path);
                }
            }else {
                mMediaAudioLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(OnPlayerProgressEvent event){
        // Progress and total come in the same unit. They are cast to int and divided by 100 before
        // reaching CircleProgress. For example, a total of 65000 and progress of 13000 give a max
        // of 650 and a progress of 130.
        final long current = event.getProgress();
        final long tatol = event.getTotalDuration();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first progress event hides the cover so the playing video frames show
                // through.
                mVideoCover.setVisibility(View.GONE);
                // The visible layout decides which time label is updated: the audio one or the
                // video one.
                if(mMediaAudioLayout.getVisibility()==View.VISIBLE) {
                    mCircleProgress.setMax((int)tatol / 100);
                    mCircleProgress.setProgress((int)current / 100);
                    mAudioPlayTime.setText(mPresenter.getFormatePalyTime((int) tatol, (int) current));
                }else {
                    mVideoPlayTime.setText(mPresenter.getFormatePalyTime((int)tatol, (int)current));
                }
            }
        });
    }

    /**
     * Shows the extracted frame as the video cover until playback reports progress.
     */
    public void setVideoCover(Bitmap fristFrame){
        mVideoCover.setImageBitmap(fristFrame);
    }

    /**
     * Sets max before progress, so the bar always gets its range first.
     */
    public void onDownloadMediaProgress(int curr,int max){
        mDownloadProgress.setMax(max);
        mDownloadProgress.setProgress(curr);
    }

    public void onStopPlayAudio(){
        // When stopped, the play button returns. For video, the texture view is also disabled, so
        // while stopped only the play button restarts playback.
        if(mMediaAudioLayout.getVisibility()==View.VISIBLE){
            mAudioPlayTime.setVisibility(View.GONE);
            mAudioPlayBtn.setVisibility(View.VISIBLE);
        }else {
            mVideoPlayBtn.setVisibility(View.VISIBLE);
            mTextureView.setEnabled(false);
        }

    }

    /**
     * Signals the host activity that the media has finished, if it implements the listener.
     */
    public void onPlayAudioEnd(){
        if(mSpeakingtListener!=null){
            mSpeakingtListener.onReady();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground.
        mPresenter.doStopPlayAudio();
    }

    public void onPlayingAudio(){
        // The reverse of onStopPlayAudio. For audio, the time label replaces the button. For
        // video, the button hides and taps on the texture view work again.
        if(mMediaAudioLayout.getVisibility()==View.VISIBLE) {
            mAudioPlayTime.setVisibility(View.VISIBLE);
            mAudioPlayBtn.setVisibility(View.GONE);
        }else {
            mVideoPlayBtn.setVisibility(View.GONE);
            mTextureView.setEnabled(true);
        }

    }

    @Override
    public void onDestroy() {
        // Puts the music stream back at the level read in initData.
        curVolume = originalVolume;
        adjustVolume();
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture in a Surface that video playback can render onto.
        mSurface = new Surface(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releases the Surface and clears the field so later clicks pass null. Returning true lets
        // the TextureView release the SurfaceTexture itself.
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Copies the current music stream volume into the seek bar. The bar's listener then writes
     * that same value back as curVolume.
     */
    private class MyVolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果音量发生变化则更改seekbar的位置
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
                mVolumeSeekBar.setProgress(currVolume);
            }
        }
    }
}
