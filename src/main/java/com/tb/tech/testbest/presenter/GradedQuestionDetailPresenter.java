/*
 * Drives the detail screen for one graded writing or speaking question. The question record
 * arrives through the launching Intent and later steps read it. Those steps are fetching the
 * question text, fetching the written answer, and downloading and playing the recorded speaking
 * answer. Network callbacks and the player's stop listener share mView, which onDestroy sets to
 * null so that late callbacks return early. The downloaded audio lives in a cache file that is
 * deleted when a download fails and when the presenter is destroyed.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;

import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.audio.MediaPlayerManager;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;
import com.tb.tech.testbest.interactor.DownloadInteractor;
import com.tb.tech.testbest.interactor.GradedQuestionDetailInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.view.IGradedQuetionDetailView;

import java.io.File;

public class GradedQuestionDetailPresenter implements IBasePresenter {
	private Context mContext;
	private IGradedQuetionDetailView mView;
	private GradedQuestionDetailInteractor mInteractor;
	private GradedQuestionsEntity.QuestionGrade mQuestionGrade;
	/**
	 * Set only when playOrPause pauses audio, so the next toggle resumes the same playback instead
	 * of starting over.
	 */
	private boolean isPause;
	private StudySpeakingEntity speakingEntity;
	private StudyWritingEntity writingEntity;
	private StudyEntity mDetailEntity;
	/**
	 * Set by startDownloadMedia, read by onAudioPlayClicked, and removed on download failure and
	 * in onDestroy.
	 */
	private File playerFile;

	public GradedQuestionDetailPresenter(Context context, IGradedQuetionDetailView view) {
		this.mContext = context;
		this.mView = view;
		mInteractor = new GradedQuestionDetailInteractor();
	}

	/**
	 * Must run before getTotalPtsScore, loadQuestionDetail, requestWritingAnswer and
	 * getTotalTime-style reads, since those use mQuestionGrade without a null check.
	 */
	public void parserIntent(Intent intent) {
		mQuestionGrade = (GradedQuestionsEntity.QuestionGrade) intent.getSerializableExtra("QUESTION_GRADED");
		if (mQuestionGrade != null) {
			mView.setQuestionGradData(mQuestionGrade);
		}
	}

	/**
	 * Sums every score string that parses as a float and silently skips the rest. For example,
	 * {"2.5", "x", "1"} gives 3.5, and a null array gives 0.
	 */
	public float getTotalPtsScore() {
		String[] scores = mQuestionGrade.getScores();
		float totalScore = 0.0f;
		if (scores != null) {
			for (String str : scores) {
				try {
					float score = Float.parseFloat(str);
					totalScore += score;
				} catch (Exception e) {
				}
			}
		}
		return totalScore;
	}

	public void loadQuestionDetail() {
		// Errors are ignored here, so a failed fetch leaves the view without question text.
		mInteractor.getQuestionDtail(mQuestionGrade.getQuestion_set_id(), new RequestListener<StudyEntity>() {
			@Override
			public void onSuccess(StudyEntity data, Object tag) {
				if (mView == null)
					return;
				mDetailEntity = data;
				parserData(mDetailEntity);
			}

			@Override
			public void onError(TestBestException e, Object tag) {
			}

		});
	}

	/**
	 * Only "speaking" and "writing" categories update the view; any other category is dropped.
	 */
	private void parserData(StudyEntity entity) {
		if ("speaking".equals(entity.getCategory())) {
			parserSpeakingData(entity);
		} else if ("writing".equals(entity.getCategory())) {
			parserWritingData(entity);
		}
	}

	private void parserWritingData(StudyEntity data) {
		mInteractor.parserWritingData(data, new RequestListener<StudyWritingEntity>() {
			@Override
			public void onSuccess(StudyWritingEntity result, Object tag) {
				if (mView == null)
					return;
				writingEntity = result;
				mView.setWritingData(writingEntity.getQuestion());
			}

			@Override
			public void onError(TestBestException e, Object tag) {
			}
		});
	}

	private void parserSpeakingData(StudyEntity data) {
		mInteractor.parserSpeakingData(data, new RequestListener<StudySpeakingEntity>() {
			@Override
			public void onSuccess(StudySpeakingEntity result, Object tag) {
				if (mView == null)
					return;
				speakingEntity = result;
				// Any failure in this chain is swallowed, such as a missing question list or an
				// empty list, and the view then shows no speaking question.
				try {
					mView.setSpeakingData(speakingEntity.getQuestionEntity().getQuestion1s().get(0).getQuestion());
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(TestBestException e, Object tag) {
			}
		});
	}

	/**
	 * 获取写作文题目答案
	 */
	public void requestWritingAnswer() {
		// Uses the same url and content_md5 as the speaking audio download, read from the graded
		// record.
		mInteractor.getWritingAnswer(mQuestionGrade.getUrl(), mQuestionGrade.getContent_md5(),
				new RequestListener<String>() {
					@Override
					public void onSuccess(String result, Object tag) {
						if (mView == null)
							return;
						mView.setWritingAnswer(result);

					}

					@Override
					public void onError(TestBestException e, Object tag) {
						super.onError(e, tag);
					}
				});
	}

	public void startDownloadMedia() {
		if (mQuestionGrade != null) {
			// The cache name is keyed by the record's uuid. An existing file is reported as
			// complete (100 of 100) and no download is made.
			playerFile = FileUtil.generateCacheFile(mContext, "speaking_answer" + mQuestionGrade.getUuid());
			if (playerFile.exists()) {
				mView.onDownloadMediaProgress(100, 100);
				mView.onDownloadMediaSuccess();
				return;
			}
			new DownloadInteractor().downloadData(null, mQuestionGrade.getUrl(), mQuestionGrade.getContent_md5(),
					playerFile, new RequestListener<File>() {
						@Override
						public void onSuccess(File result, Object tag) {
							if (mView == null)
								return;
							mView.onDownloadMediaSuccess();
						}

						@Override
						public void inProgress(long progress, long total, Object tag) {
							if (mView == null)
								return;
							mView.onDownloadMediaProgress((int) progress, (int) total);
						}

						@Override
						public void onError(TestBestException e, Object tag) {
							// Removing the partial file stops the next startDownloadMedia from
							// treating it as a finished download.
							if (playerFile != null && playerFile.exists()) {
								playerFile.delete();
							}
						}
					}, false);
		}
	}

	/**
	 * Handles three cases. If audio is playing it pauses; if it was paused here it resumes;
	 * otherwise it starts fresh from the downloaded file.
	 */
	public void playOrPause() {
		if (MediaPlayerManager.getInstace().isPlaying()) {
			isPause = true;
			MediaPlayerManager.getInstace().pause();
			mView.onStopPlayAudio();
		} else {
			if (isPause) {
				isPause = false;
				MediaPlayerManager.getInstace().start();
				mView.onPlayingAudio();
			} else {
				onAudioPlayClicked();
			}
		}
	}

	public void onAudioPlayClicked() {
		if (playerFile != null && playerFile.exists()) {
			doPlayAudio(playerFile.getAbsolutePath(), true);
		}
	}

	public void doPlayAudio(String dataSource, boolean singlePlay) {
		// A fresh play is never a resume, so the paused flag is reset before starting.
		isPause = false;
		MediaPlayerManager.getInstace().playerSound(dataSource, null, new MediaPlayerManager.OnStopListener() {
			@Override
			public void onStoped() {
				if (mView == null)
					return;
				mView.onStopPlayAudio();
				// After playback ends, clearing the flag makes the next toggle restart from the
				// file rather than call start on a stopped player.
				isPause = false;
			}
		}, singlePlay);
		mView.onPlayingAudio();
	}

	public void doStopPlayAudio() {
		MediaPlayerManager.getInstace().stopPlaying();
	}

	public String getFormatePalyTime(int total, int crurrent) {
		// Shows the remaining time, total minus current, formatted by TimeUtils with the "mm:ss"
		// pattern.
		return TimeUtils.getStrTime("mm:ss", (total - crurrent));
	}

	@Override
	public void onDestroy() {
		// Playback is stopped before the cache file is deleted. Nulling mView afterwards makes any
		// pending callbacks return early.
		doStopPlayAudio();
		if (playerFile != null && playerFile.exists()) {
			playerFile.delete();
		}
		this.mView = null;
	}

}
