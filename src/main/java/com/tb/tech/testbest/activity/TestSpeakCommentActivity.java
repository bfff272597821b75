/*
 * Shows a grader's evaluation of a spoken test answer: a radar chart of scores, a total score, the
 * grader's profile and three downloadable audio clips (the prompt, the user's answer and the
 * spoken feedback). The intent extras configure the presenter, which loads the grade and hands it
 * back through initializeDatas. Download callbacks then reveal each player, and EventBus progress
 * events drive the ring of whichever clip the presenter reports as playing. All three volume bars
 * and a volume broadcast receiver share the music stream volume, which onDestroy restores. Unpaid
 * grades keep the detailed sections hidden until a credit is spent or the balance callback reveals
 * them.
 */
package com.tb.tech.testbest.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.github.mikephil.charting.charts.RadarChart;
import com.squareup.picasso.Picasso;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.BalanceEntity;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.event.OnPlayerProgressEvent;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.listener.OnDialogButtonClicklistener;
import com.tb.tech.testbest.presenter.TestSpeakCommentPresenter;
import com.tb.tech.testbest.presenter.UserAccountBalancePresenter;
import com.tb.tech.testbest.util.AndroidUtilities;
import com.tb.tech.testbest.util.Utils;
import com.tb.tech.testbest.view.CircleImageView;
import com.tb.tech.testbest.view.ITestSpeakCommentView;
import com.tb.tech.testbest.view.IUserAccountBalanceView;
import com.tb.tech.testbest.widget.CircleProgress;
import com.tb.tech.testbest.widget.NumberProgressBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 口语题的评语
 */
public class TestSpeakCommentActivity extends BaseActivity<TestSpeakCommentPresenter> implements
		ITestSpeakCommentView, View.OnClickListener, OnDialogButtonClicklistener {
	/**
	 * Stays -1 when the launching intent lacks the "questiontype" extra; passed unchanged to the
	 * presenter.
	 */
	private int mQuestionType = -1;
	private String mExamid;

	private TextView mTotalScore;
	private RadarChart mChart;
	
	private TextView mCommentText;
	private CircleImageView mHeadView;
	private TextView mEvaluatorInfo;
	private TextView mExperience;
	private float mFontSize = 14;
	
	private AudioManager mAudioManager;
	private MyVolumeReceiver mVolumeReceiver;

	private LinearLayout mOriginalAudioMediaLayout;
	private SeekBar mOriginalAudioVolumeSeekBar;
	private ImageView mOriginalAudioPlayBtn;
	private TextView mOriginalAudioPlayTime;
	private CircleProgress mOriginalAudioCircleProgress;
	private NumberProgressBar mOriginalAudioDownloadProgress;
	
	private LinearLayout mAnswerAudioMediaLayout;
	private SeekBar mAnswerAudioVolumeSeekBar;
	private ImageView mAnswerAudioPlayBtn;
	private TextView mAnswerAudioPlayTime;
	private CircleProgress mAnswerAudioCircleProgress;
	private NumberProgressBar mAnswerAudioDownloadProgress;
	
	private LinearLayout mCommentAudioMediaLayout;
	private SeekBar mCommentAudioVolumeSeekBar;
	private ImageView mCommentAudioPlayBtn;
	private TextView mCommentAudioPlayTime;
	private CircleProgress mCommentAudioCircleProgress;
	private NumberProgressBar mCommentAudioDownloadProgress;
	private Button mRequestButton;
	
	private UserAccountBalancePresenter mUserAccountPresenter;
	/**
	 * Set by initializeDatas and read later to report credit use, by id, set id and uuid, for this
	 * grade.
	 */
	private GradedQuestionsEntity.QuestionGrade mQuestGrade;
	
	/**
	 * originalVolume is the music stream volume on entry and is restored in onDestroy; curVolume
	 * is what adjustVolume writes; maxVolume bounds all three seek bars.
	 */
	private int maxVolume, curVolume, originalVolume;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_test_speak_comment;
	}

	/**
	 * Registers the volume receiver and EventBus subscription; onDestroy undoes both, so the two
	 * methods must stay paired.
	 */
	@Override
	protected void onCreated() {
		myRegisterReceiver();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before delegating to super.onCreate, so both fields are already set when
		// initPresenter passes them to the presenter.
		if (getIntent() != null) {
			mQuestionType = getIntent().getIntExtra("questiontype", -1);
			mExamid = getIntent().getStringExtra("examid");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPresenter() {
		// Both presenters use this activity as context; the balance presenter gets an inline view
		// with only two callbacks that do anything.
		mPresenter = new TestSpeakCommentPresenter(this, this, mQuestionType, mExamid);
		
		mUserAccountPresenter = new UserAccountBalancePresenter(this, new IUserAccountBalanceView() {

			@Override
			public void initializeDatas(BalanceEntity.UserBalanceAccount data) {
				// Any balance result through this overload enables the request button.
				findViewById(R.id.activity_test_speak_comment_request_button).setEnabled(true);
			}

			@Override
			public void initializeDatas(BalanceEntity.UserBalanceAccount data, int statuCode, String message) {
				// Reveals the hidden feedback sections when data arrives or the status code equals
				// -306; any other failure leaves them as they are.
				if(data != null || statuCode == -1 * 306) {
					showAnnotation();
				}
			}
			
			@Override
			public void showToast(String msg) {
				
			}
			
			@Override
			public void showLoading(String msg) {
				
			}
			
			@Override
			public void dismissLoading() {
				
			}

			@Override
			public void showDialog(String title, String msg, String button1, String button2) {
				
			}
		});
		
		// The balance is requested as soon as the presenters exist, before the grade itself is
		// loaded.
		mUserAccountPresenter.getUserBalance();
	}

	@Override
	protected void initView() {
		showTitleBar(true, true, false);
		mCenterTitle.setText(getString(R.string.test_comment_title));
		mTotalScore = (TextView) findViewById(R.id.study_history_total_score);
		mChart = (RadarChart) findViewById(R.id.test_speak_comment_score_chart);
		// Makes the radar chart a square of screen width minus 50dp; on a 1080px-wide screen at
		// density 3 that is 1080 - 150 = 930px per side.
		mChart.getLayoutParams().width = AndroidUtilities.displaySize.x
				- AndroidUtilities.dp2px(50);
		mChart.getLayoutParams().height = AndroidUtilities.displaySize.x
				- AndroidUtilities.dp2px(50);
		mPresenter.initChartConfing(mChart);
		
		mCommentText = (TextView) findViewById(R.id.test_comment_text);
		mHeadView = (CircleImageView) findViewById(R.id.activity_test_speak_comment_testericon);
		mEvaluatorInfo = (TextView) findViewById(R.id.test_comment_evaluator);
		mExperience = (TextView) findViewById(R.id.test_comment_evaluator_experience);
		
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		mOriginalAudioMediaLayout = (LinearLayout) findViewById(R.id.test_comment_original_audio_layout);
		mOriginalAudioVolumeSeekBar = (SeekBar) findViewById(R.id.test_comment_original_audio_seekbar);
		mOriginalAudioPlayBtn = (ImageView) findViewById(R.id.test_comment_original_audio_play_btn);
		mOriginalAudioCircleProgress = (CircleProgress) findViewById(R.id.test_comment_original_audio_circle_progress);
		mOriginalAudioPlayTime = (TextView) findViewById(R.id.test_comment_original_audio_play_time);
		mOriginalAudioDownloadProgress = (NumberProgressBar) findViewById(R.id.test_comment_original_audio_progress);
		
		mAnswerAudioMediaLayout = (LinearLayout) findViewById(R.id.test_comment_answer_audio_layout);
		mAnswerAudioVolumeSeekBar = (SeekBar) findViewById(R.id.test_comment_answer_audio_seekbar);
		mAnswerAudioPlayBtn = (ImageView) findViewById(R.id.test_comment_answer_audio_play_btn);
		mAnswerAudioCircleProgress = (CircleProgress) findViewById(R.id.test_comment_answer_audio_circle_progress);
		mAnswerAudioPlayTime = (TextView) findViewById(R.id.test_comment_answer_audio_play_time);
		mAnswerAudioDownloadProgress = (NumberProgressBar) findViewById(R.id.test_comment_answer_audio_progress);
		
		mCommentAudioMediaLayout = (LinearLayout) findViewById(R.id.test_comment_detail_info_audio_layout);
		mCommentAudioVolumeSeekBar = (SeekBar) findViewById(R.id.test_comment_comment_audio_seekbar);
		mCommentAudioPlayBtn = (ImageView) findViewById(R.id.test_comment_comment_audio_play_btn);
		mCommentAudioCircleProgress = (CircleProgress) findViewById(R.id.test_comment_comment_audio_circle_progress);
		mCommentAudioPlayTime = (TextView) findViewById(R.id.test_comment_comment_audio_play_time);
		mCommentAudioDownloadProgress = (NumberProgressBar) findViewById(R.id.test_comment_detail_info_audio_progress);
		
		mRequestButton = (Button) findViewById(R.id.activity_test_speak_comment_request_button);
		
		// getTextSize returns pixels, so this replaces the default 14 with the comment text's real
		// pixel size.
		mFontSize = mCommentText.getTextSize();
	}

	@Override
	protected void initData() {
		// The starting volume is captured before any seek bar listener exists, so it reflects the
		// system value rather than a user change.
		originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		curVolume = originalVolume;
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		mOriginalAudioVolumeSeekBar.setMax(maxVolume);
		mOriginalAudioVolumeSeekBar.setProgress(curVolume);
		mAnswerAudioVolumeSeekBar.setMax(maxVolume);
		mAnswerAudioVolumeSeekBar.setProgress(curVolume);
		mCommentAudioVolumeSeekBar.setMax(maxVolume);
		mCommentAudioVolumeSeekBar.setProgress(curVolume);
		
		// curVolume still equals originalVolume here, so this rewrites the same level, with
		// FLAG_PLAY_SOUND as the flag.
		adjustVolume();
		
		List<String> premissions = new ArrayList<String>(1);
		premissions.add(Manifest.permission.RECORD_AUDIO);
		// On API 23 and up, loading starts here only if RECORD_AUDIO is already granted; otherwise
		// it waits for onRequestPermissionsSuccess, and rejection closes the screen.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(premissionIsGrant(premissions)) mPresenter.parserIntentAndRequest(getIntent());
		} else {
			mPresenter.parserIntentAndRequest(getIntent());
		}
	}
	
	@Override
	protected void onRequestPermissionsSuccess() {
		mPresenter.parserIntentAndRequest(getIntent());
	}

	@Override
	protected void onRequestPermissionsReject() {
		finish();
	}
	
	/**
	 * Pushes curVolume to the music stream; called from initData, from every seek bar change and
	 * from onDestroy.
	 */
	private void adjustVolume() {
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
	}

	@Override
	protected void initListener() {
		// One listener instance serves all three bars, since they all control the same stream
		// volume.
		MySeekBarChangedListener changedListener = new MySeekBarChangedListener();
		mOriginalAudioVolumeSeekBar.setOnSeekBarChangeListener(changedListener);
		mAnswerAudioVolumeSeekBar.setOnSeekBarChangeListener(changedListener);
		mCommentAudioVolumeSeekBar.setOnSeekBarChangeListener(changedListener);
		mOriginalAudioPlayBtn.setOnClickListener(this);
		mOriginalAudioPlayTime.setOnClickListener(this);
		mAnswerAudioPlayBtn.setOnClickListener(this);
		mAnswerAudioPlayTime.setOnClickListener(this);
		mCommentAudioPlayBtn.setOnClickListener(this);
		mCommentAudioPlayTime.setOnClickListener(this);
		mRequestButton.setOnClickListener(this);
	}

	@Override
	public void initializeDatas(GradedQuestionsEntity.QuestionGrade data) {
		// The grade is stored and the chart shown and filled before the null check, so a null
		// grade still yields a visible chart and leaves mQuestGrade null.
		mQuestGrade = data;
		mChart.setVisibility(View.VISIBLE);
		mPresenter.initChartDatas(mChart);
		if (data == null) {
			return;
		}
		mCommentText.setText(data.getNotes());
		String[] score = data.getScores();
		// Needs at least four parsable entries; only the first four are summed. For "6.5", "7",
		// "8", "6.25" the sum 27.75 formats as "27.8" with DecimalFormat's default half-even
		// rounding.
		if (score != null) {
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			float totalScore = Float.parseFloat(score[0])
					+ Float.parseFloat(score[1]) + Float.parseFloat(score[2])
					+ Float.parseFloat(score[3]);
			mTotalScore.setText(decimalFormat.format(totalScore));
		}

		GradedQuestionsEntity.Evaluator evaluator = data.getEvaluator();
		if (evaluator != null) {
			// An empty or null icon URL falls back to the launcher icon so the avatar view is
			// never left blank.
			if (!TextUtils.isEmpty(evaluator.getIcon())) {
				Picasso.with(this).load(evaluator.getIcon()).into(mHeadView);
			} else {
				Picasso.with(this).load(R.mipmap.ic_launcher).into(mHeadView);
			}
			mEvaluatorInfo.setText(evaluator.getName());
			mExperience.setText(evaluator.getExperience() + "\n" + evaluator.getDescription());
		}
		
		// Downloads start only once a non-null grade has been shown; the paid flag then decides
		// which sections stay visible.
		mPresenter.startDownloadMedia();
		hiddenAnnotation(data);
	}

	@Override
	public void downloadOriginalAudio(final int progress, final int max) {
		// The UI update is posted with runOnUiThread so callers on any thread can report progress;
		// the bar is replaced by the player only when progress equals max exactly, for example 100
		// of 100.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mOriginalAudioDownloadProgress.setMax(max);
				mOriginalAudioDownloadProgress.setProgress(progress);
				if(progress == max) {
					mOriginalAudioDownloadProgress.setVisibility(View.GONE);
					mOriginalAudioMediaLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void downloadAnswerAudio(final int progress, final int max) {
		// Same reveal rule as the prompt clip: the answer player appears only when progress equals
		// max.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAnswerAudioDownloadProgress.setMax(max);
				mAnswerAudioDownloadProgress.setProgress(progress);
				if(progress == max) {
					mAnswerAudioDownloadProgress.setVisibility(View.GONE);
					mAnswerAudioMediaLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void downloadCommentAudio(final int progress, final int max) {
		// Same reveal rule for the feedback clip: the player appears only when progress equals
		// max.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCommentAudioDownloadProgress.setMax(max);
				mCommentAudioDownloadProgress.setProgress(progress);
				if(progress == max) {
					mCommentAudioDownloadProgress.setVisibility(View.GONE);
					mCommentAudioMediaLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void playingWithType(int playType) {
		// 1: original audio, 2: answer audio, 3: comment audio
		switch (playType) {
		case TestSpeakCommentPresenter.PLAY_ORIGINAL_AUDIO: {
			mOriginalAudioPlayTime.setVisibility(View.VISIBLE);
			mOriginalAudioPlayBtn.setVisibility(View.GONE);
			mAnswerAudioPlayTime.setVisibility(View.GONE);
			mAnswerAudioPlayBtn.setVisibility(View.VISIBLE);
			mCommentAudioPlayTime.setVisibility(View.GONE);
			mCommentAudioPlayBtn.setVisibility(View.VISIBLE);
		}
		break;
		case TestSpeakCommentPresenter.PLAY_ANSWER_AUDIO: {
			mAnswerAudioPlayTime.setVisibility(View.VISIBLE);
			mAnswerAudioPlayBtn.setVisibility(View.GONE);
			mOriginalAudioPlayTime.setVisibility(View.GONE);
			mOriginalAudioPlayBtn.setVisibility(View.VISIBLE);
			mCommentAudioPlayTime.setVisibility(View.GONE);
			mCommentAudioPlayBtn.setVisibility(View.VISIBLE);
		}
		break;
		case TestSpeakCommentPresenter.PLAY_COMMENT_AUDIO: {
			mCommentAudioPlayTime.setVisibility(View.VISIBLE);
			mCommentAudioPlayBtn.setVisibility(View.GONE);
			mOriginalAudioPlayTime.setVisibility(View.GONE);
			mOriginalAudioPlayBtn.setVisibility(View.VISIBLE);
			mAnswerAudioPlayTime.setVisibility(View.GONE);
			mAnswerAudioPlayBtn.setVisibility(View.VISIBLE);
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void stopPlayWithType(int playType) {
		// Resets all three players regardless of playType and zeroes every progress ring.
		mCommentAudioPlayTime.setVisibility(View.GONE);
		mCommentAudioPlayBtn.setVisibility(View.VISIBLE);
		mOriginalAudioPlayTime.setVisibility(View.GONE);
		mOriginalAudioPlayBtn.setVisibility(View.VISIBLE);
		mAnswerAudioPlayTime.setVisibility(View.GONE);
		mAnswerAudioPlayBtn.setVisibility(View.VISIBLE);
		
		mOriginalAudioCircleProgress.setProgress(0f);
		mAnswerAudioCircleProgress.setProgress(0f);
		mCommentAudioCircleProgress.setProgress(0f);
	}

	@Override
	public RadarChart getChart() {
		return mChart;
	}

	/**
	 * Fires for user drags and for programmatic setProgress calls, including the receiver's sync,
	 * so every change ends in a setStreamVolume call.
	 */
	class MySeekBarChangedListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			curVolume = progress;
			adjustVolume();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * The action is given as a literal string rather than a constant; the receiver is unregistered
	 * in onDestroy.
	 */
	private void myRegisterReceiver() {
		mVolumeReceiver = new MyVolumeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		registerReceiver(mVolumeReceiver, filter);
	}

	private class MyVolumeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Copies the current stream volume into all three bars, which in turn runs
			// onProgressChanged and rewrites the same volume.
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAnswerAudioVolumeSeekBar.setProgress(currVolume);
				mOriginalAudioVolumeSeekBar.setProgress(currVolume);
				mCommentAudioVolumeSeekBar.setProgress(currVolume);
			}
		}
	}

	/**
	 * The cast to int happens before the division, so total 95000 and current 12345 give a ring
	 * max of 950 and progress 123, while the time text gets the unscaled values.
	 */
	@Subscribe
	public void onEventMainThread(OnPlayerProgressEvent progressEvent) {
		final long current = progressEvent.getProgress();
		final long tatol = progressEvent.getTotalDuration();
		TestSpeakCommentActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Events are routed by the presenter's current play type, not by anything in the
				// event; an unknown type updates nothing.
				switch (mPresenter.getCurrentPlayType()) {
				case TestSpeakCommentPresenter.PLAY_ORIGINAL_AUDIO:
					mOriginalAudioCircleProgress.setMax((int) tatol / 100);
					mOriginalAudioCircleProgress.setProgress((int) current / 100);
					mOriginalAudioPlayTime.setText(mPresenter
							.getFormatePalyTime((int) tatol, (int) current));
					break;
				case TestSpeakCommentPresenter.PLAY_ANSWER_AUDIO:
					mAnswerAudioCircleProgress.setMax((int) tatol / 100);
					mAnswerAudioCircleProgress.setProgress((int) current / 100);
					mAnswerAudioPlayTime.setText(mPresenter
							.getFormatePalyTime((int) tatol, (int) current));
					break;
				case TestSpeakCommentPresenter.PLAY_COMMENT_AUDIO:
					mCommentAudioCircleProgress.setMax((int) tatol / 100);
					mCommentAudioCircleProgress.setProgress((int) current / 100);
					mCommentAudioPlayTime.setText(mPresenter
							.getFormatePalyTime((int) tatol, (int) current));
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// For each clip, its play button starts that clip through the presenter, and its play-time
		// label, visible only while playing, stops playback.
		switch (v.getId()) {
		case R.id.test_comment_original_audio_play_btn:
		case R.id.test_comment_original_audio_play_time:
			if(v.getId() == R.id.test_comment_original_audio_play_btn) {
				mPresenter.onAudioPlayClicked(TestSpeakCommentPresenter.PLAY_ORIGINAL_AUDIO);
			} else {
				mPresenter.doStopPlayAudio();
			}
			break;
		case R.id.test_comment_answer_audio_play_btn:
		case R.id.test_comment_answer_audio_play_time:
			if(v.getId() == R.id.test_comment_answer_audio_play_btn) {
				mPresenter.onAudioPlayClicked(TestSpeakCommentPresenter.PLAY_ANSWER_AUDIO);
			} else {
				mPresenter.doStopPlayAudio();
			}
			break;
		case R.id.test_comment_comment_audio_play_btn:
		case R.id.test_comment_comment_audio_play_time:
			if(v.getId() == R.id.test_comment_comment_audio_play_btn) {
				mPresenter.onAudioPlayClicked(TestSpeakCommentPresenter.PLAY_COMMENT_AUDIO);
			} else {
				mPresenter.doStopPlayAudio();
			}
			break;
		case R.id.activity_test_speak_comment_request_button:
			// With no user or account the click does nothing, not even logging; the balance is
			// read three times from the application each time.
			if(MyApplication.getApplication().getCurrentUser() == null || MyApplication.getApplication().getCurrentUser().getAccount() == null) return;
			Map<String, String> map = new HashMap<>();
			map.put("credits", String.valueOf(MyApplication.getApplication().getCurrentUser().getAccount().getBalance()));
			map.put("section", "speaking");
			FlurryAgent.logEvent("click_page_graded_question_check_evaluation", map);
			
			// A positive balance opens dialog type 2 (spend a credit), otherwise type 0; the same
			// type comes back in onPositiveButtonClick.
			if(MyApplication.getApplication().getCurrentUser().getAccount().getBalance() > 0) {
				Utils.showCheckGradedInfomationDialog(2, this, this);
			} else {
				Utils.showCheckGradedInfomationDialog(0, this, this);
			}
			break;
		}
	}

	/**
	 * Logs the click with the balance, then type 0 opens ProductActiivty with request code 100,
	 * and type 2 reveals the sections at once and reports the credit use for mQuestGrade.
	 */
	@Override
	public void onPositiveButtonClick(int type) {
		Map<String, String> map = new HashMap<>();
		map.put("credits", String.valueOf(MyApplication.getApplication().getCurrentUser().getAccount().getBalance()));
		map.put("section", "speaking");
		FlurryAgent.logEvent("click_page_graded_question_dialog_positive_button", map);
		if(type == 0) {
			ActivityHelper.startActivityForResult(this, ProductActiivty.class, 100);
		} else if (type == 2) {
			showAnnotation();
			mUserAccountPresenter.reportUseCredit(String.valueOf(mQuestGrade.getQuestion_grade_id()), String.valueOf(mQuestGrade.getQuestion_set_id()), mQuestGrade.getUuid());
		}
	}

	/**
	 * Only logs the dismissal; nothing else changes.
	 */
	@Override
	public void onNagativeButtonClick(int type) {
		Map<String, String> map = new HashMap<>();
		map.put("credits", String.valueOf(MyApplication.getApplication().getCurrentUser().getAccount().getBalance()));
		map.put("section", "speaking");
		FlurryAgent.logEvent("click_page_graded_question_dialog_nagative_button", map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code, not the request code, against 100 before reporting credit use for
		// the current grade.
		if(resultCode == 100) {
			mUserAccountPresenter.reportUseCredit(String.valueOf(mQuestGrade.getQuestion_grade_id()), String.valueOf(mQuestGrade.getQuestion_set_id()), mQuestGrade.getUuid());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters both listeners registered in onCreated, then puts the music volume back to
		// its value from initData before the base class tears down.
		if(mVolumeReceiver != null) {
			unregisterReceiver(mVolumeReceiver);
		}
		EventBus.getDefault().unregister(this);
		curVolume =  originalVolume;
		adjustVolume();
		super.onDestroy();
	}
	
	
	/**
	 * Paid grades show the feedback label and text and leave the other sections and the request
	 * button as the layout defines them; unpaid grades hide every section and show the request
	 * button.
	 */
	private void hiddenAnnotation(GradedQuestionsEntity.QuestionGrade data) {
		if(data.isPaid()){
			findViewById(R.id.activity_test_speak_comment_lable).setVisibility(View.VISIBLE);
			findViewById(R.id.test_comment_text).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.activity_test_speak_comment_lable).setVisibility(View.GONE);
			findViewById(R.id.test_comment_text).setVisibility(View.GONE);
			findViewById(R.id.activity_test_speak_comment_prompt_lable).setVisibility(View.GONE);
			findViewById(R.id.activity_test_speak_comment_linear1).setVisibility(View.GONE);
			findViewById(R.id.activity_test_speak_answer_lable).setVisibility(View.GONE);
			findViewById(R.id.activity_test_speak_comment_linear2).setVisibility(View.GONE);
			findViewById(R.id.activity_test_speak_comment_feedback_lable).setVisibility(View.GONE);
			findViewById(R.id.activity_test_speak_comment_linear3).setVisibility(View.GONE);
			
			findViewById(R.id.activity_test_speak_comment_request_button).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reveals every section hidden for unpaid grades and hides the request button; reached from
	 * dialog type 2 and from the balance callback.
	 */
	private void showAnnotation() {
		findViewById(R.id.activity_test_speak_comment_lable).setVisibility(View.VISIBLE);
		findViewById(R.id.test_comment_text).setVisibility(View.VISIBLE);
		findViewById(R.id.activity_test_speak_comment_prompt_lable).setVisibility(View.VISIBLE);
		findViewById(R.id.activity_test_speak_comment_linear1).setVisibility(View.VISIBLE);
		findViewById(R.id.activity_test_speak_answer_lable).setVisibility(View.VISIBLE);
		findViewById(R.id.activity_test_speak_comment_linear2).setVisibility(View.VISIBLE);
		findViewById(R.id.activity_test_speak_comment_feedback_lable).setVisibility(View.VISIBLE);
		findViewById(R.id.activity_test_speak_comment_linear3).setVisibility(View.VISIBLE);
		
		mRequestButton.setVisibility(View.GONE);
	}

}
