/*
 * Drives a listening study screen: it fetches a study test, turns it into a listening entity and
 * hands that to the view, downloads the media files, and controls playback and the current
 * question. Data first enters through parserIntentAndRequest or getStudyEntityFromCache, which
 * fill mStudyEntity and mListeningEntity; startDownloadMedia, the playback methods and the
 * question lookups all read those fields afterwards. When the intent carries a practice test, the
 * presenter also subscribes to timer events, adds elapsed listening time and rewrites the cached
 * practice test after each change. onDestroy stops playback, unregisters and clears mView, and the
 * async callbacks check mView before touching the UI.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.audio.MediaPlayerManager;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.entity.StudyListeningQuestion;
import com.tb.tech.testbest.event.ComputTestTimeEvent;
import com.tb.tech.testbest.interactor.DownloadInteractor;
import com.tb.tech.testbest.interactor.StudyListeningInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.service.ComputTimeService;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.util.JsonUtil;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.view.IStudyListeningView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every asynchronous callback checks mView first, because onDestroy sets it to null while requests
 * or downloads may still be running.
 */
public class StudyListeningPresenter implements IBasePresenter {
	private IStudyListeningView mView;
	private Context mContext;
	private StudyListeningInteractor mInteractor;
	private ComputTimeService mService;

	/**
	 * Index into questionEntities. getQuestion keeps it in range, and updataAppCache copies it
	 * into the practice test so a resumed session can restore it.
	 */
	private int mCurrentQuestion = 0;
	/**
	 * Set only when this presenter pauses playback, so the next play/pause call resumes instead of
	 * starting over. A stop callback clears it.
	 */
	private boolean isPause;
	private StudyEntity mStudyEntity;
	/**
	 * Once this is set, parserListeningData reuses it and does not ask the interactor to parse
	 * again.
	 */
	private StudyListeningEntity mListeningEntity;
	private List<StudyListeningEntity.QuestionEntity> questionEntities = new ArrayList<>();

	private PracticeTestEntity mPracticeTestEntity;
	private int mListeningIndex;// 当前听力套题的索引
	private int mCompleteCount;// 模考完成数量

	private StudyListeningEntity entity;
	/**
	 * Local file of the first media resource. startDownloadMedia sets it, and whole-file playback
	 * and the video cover both read it.
	 */
	private File playerFile;
	/**
	 * Set when playback is started through playOrPause or playOrPausebyTwo. doStopPlayAudio only
	 * stops the player when it is true.
	 */
	private boolean isPlayered;

	public StudyListeningPresenter(Context context, IStudyListeningView view) {
		this.mContext = context;
		this.mView = view;
		this.mInteractor = new StudyListeningInteractor();
		this.mService = new ComputTimeService();
	}

	/**
	 * 解析传入的数据
	 * @param intent
	 */
	public void parserIntentAndRequest(Intent intent) {
		// 获取数据
		mPracticeTestEntity = (PracticeTestEntity) intent
				.getSerializableExtra("PRACTICE_TEST");
		// Selects one listening set in the practice test's getStudyListenings() list, so it must
		// be a valid index there.
		mListeningIndex = intent.getIntExtra(
				"LISTENING_INDEX", 0);
		mCurrentQuestion = intent
				.getIntExtra("READING_CURRENTINDEX", 0);
		// A practice-test extra means test mode: the chosen set and its progress come from the
		// intent and are cached. Without it the screen is a standalone study, and only the request
		// runs.
		if (mPracticeTestEntity != null) {
			mStudyEntity = mPracticeTestEntity.getStudyListenings().get(mListeningIndex);
			mListeningEntity = mStudyEntity.getListeningEntity();
			mPracticeTestEntity.setCurrentListeningIndex(mListeningIndex);
			mCompleteCount = mPracticeTestEntity.getListeningCompleteCount();
			mPracticeTestEntity
					.setCurrentListeningQuestionIndex(mCurrentQuestion);
			// 更新缓存
			updataAppCache();
			// 重新加载数据
			loadListeningQuestions("0", false);
			// Only test mode starts the timer, so elapsed listening time accumulates only when
			// there is a practice test to add it to.
			registerComputTimeEvent();
		}else{
			// 加载数据
			loadListeningQuestions("0", false);
		}
	}

	/**
	 * 从缓存中获取数据
	 * @param context
	 * @param id
	 * @param CategoryName
	 * @param index
	 * @param history
     */
	public void getStudyEntityFromCache(Context context, String id,
			String CategoryName, int index, boolean history) {
		// The cache key is id + CategoryName, the same concatenation saveStudyEntity writes with
		// id + category.
		mStudyEntity = getStudyListeningEntity(context, id, CategoryName);
		mView.dismissLoading();
		
		if (mStudyEntity != null)
			mListeningEntity = mStudyEntity.getListeningEntity();

		// Both branches still run the request. When the cached entity already had a listening
		// entity, parserListeningData later reuses it and only the resources and questions are
		// refreshed.
		if (mListeningEntity != null) {
			mView.dismissLoading();
			questionEntities = mListeningEntity.getQuestions();
			loadListeningQuestions(id,history);
		} else {
			loadListeningQuestions(id, history);
		}
	}

	// 获取缓存
	public StudyEntity getStudyListeningEntity(Context context,
			String id, String categoryName) {
		return (StudyEntity) FileUtil.readStudy(context, id
				+ categoryName);
	}

	/**
	 * 获取请求听力试题的数据
	 * @param question_set_id
	 * @param history
	 */
	public void loadListeningQuestions(String question_set_id, boolean history) {
		mView.showLoading("");
		
		// false fetches a fresh "listening" test and ignores question_set_id. true loads one
		// question set by id, which must parse as an int.
		if(!history){
			mInteractor.getStudyTest(mContext, "listening", new RequestListener<StudyEntity>(){

				@Override
				public void onSuccess(StudyEntity data, Object tag) {
					if (mView != null) {
						// If an entity already exists from the cache or the intent, only its
						// resources and questions are replaced, so its parsed listening entity and
						// other fields survive.
						if (data != null && mStudyEntity != null) {
							mStudyEntity.setResources(data.getResources());
							mStudyEntity.setQuestions(data.getQuestions());
						} else {
							mStudyEntity = data;
						}
						parserListeningData(mStudyEntity);
					}
				}
				
				@Override
				public void onError(TestBestException e, Object tag) {
					if (mView != null) {
						mView.dismissLoading();
						String error = e.getMessage();
						if (TextUtils.isEmpty(error))
							error = mContext.getString(R.string.net_work_error);
						mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
					}
				}
			});
		}else{
			// Integer.parseInt throws NumberFormatException when the id is not numeric.
			mInteractor.getQuestionDtail(Integer.parseInt(question_set_id), new RequestListener<StudyEntity>(){
				@Override
				public void onSuccess(StudyEntity data, Object tag) {
					if (mView != null) {
						// Same merge rule as the non-history branch: an existing entity keeps its
						// other fields and takes only the new resources and questions.
						if (data != null && mStudyEntity != null) {
							mStudyEntity.setResources(data.getResources());
							mStudyEntity.setQuestions(data.getQuestions());
						} else {
							mStudyEntity = data;
						}
						parserListeningData(mStudyEntity);
					}
				}
				
				@Override
				public void onError(TestBestException e, Object tag) {
					if (mView != null) {
						mView.dismissLoading();
						String error = e.getMessage();
						if (TextUtils.isEmpty(error))
							error = mContext.getString(R.string.net_work_error);
						mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
					}
				}
			});
		}
	}

	/**
	 * 解析听力题的数据
	 * @param studyEntity
     */
	private void parserListeningData(StudyEntity studyEntity) {
		// An already known listening entity goes straight to the view. Otherwise the interactor
		// parses it asynchronously.
		if (mListeningEntity != null) {
			mView.dismissLoading();
			questionEntities = mListeningEntity.getQuestions();
			mView.initializeDatas(mListeningEntity);
		}else{
			mInteractor.parserListeningData(studyEntity, new RequestListener<StudyListeningEntity>(){
				@Override
				public void onSuccess(StudyListeningEntity data, Object tag) {
					if (mView != null) {
						mView.dismissLoading();
						mListeningEntity = data;
						// The parsed result is stored back on the study entity, so a later
						// saveStudyEntity or cache write includes it. updataAppCache does nothing
						// outside test mode.
						mStudyEntity.setListeningEntity(mListeningEntity);
						questionEntities = mListeningEntity.getQuestions();
						mView.initializeDatas(mListeningEntity);
						updataAppCache();
					}
				}
				
				@Override
				public void onError(TestBestException e, Object tag) {
					if (mView != null) {
						mView.dismissLoading();
						String error = e.getMessage();
						if (TextUtils.isEmpty(error))
							error = mContext.getString(R.string.net_work_error);
						mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
					}
				}
			});
		}
	}

	/**
	 * 下载音频、媒体文件
	 */
	public void startDownloadMedia() {
		if (mStudyEntity == null) {
			return;
		}
		// Each question's first resource is appended to the list returned by getResources(), so
		// question media is downloaded alongside the test-level resources.
		final List<StudyEntity.StudyTestResource> resources = mStudyEntity.getResources();
		final List<StudyListeningQuestion> questionRes = mStudyEntity.getQuestions();
		if(questionRes != null){
			for (int i = 0; i < questionRes.size(); i++) {
				if(questionRes.get(i) != null && questionRes.get(i).getResources() != null && questionRes.get(i).getResources().size() >0){
					StudyEntity.StudyTestResource res = new StudyEntity.StudyTestResource();
					res.setContent_type(questionRes.get(i).getResources().get(0).getContent_type());
					res.setIdentifier(questionRes.get(i).getResources().get(0).getIdentifier());
					res.setUrl(questionRes.get(i).getResources().get(0).getUrl());
					resources.add(res);
				}
			}
		}
		// Each finished file adds 100 to downloadCount. For example, 3 resources give itotal 300:
		// the view gets progress at 100 and 200, then success at 300. An empty list starts nothing
		// and reports nothing.
		final int itotal = resources.size() * 100;
		// A one-element array, so the anonymous callbacks can change the shared counter.
		final long[] downloadCount = new long[1];
		if (!resources.isEmpty()) {
			for (int i = 0; i < resources.size(); i++) {
				if (i == 0) {
					StudyEntity.StudyTestResource resource = resources.get(0);
					String filePath = resource.getLocaPath();
					// The first resource is saved to its own getLocaPath(); every later one goes
					// to a cache file named after its identifier.
					playerFile = new File(filePath);
					// A first resource that already exists on disk counts as complete without a
					// download, and completes the whole when it is the only one. Resources after it
					// are always downloaded again.
					if (playerFile.exists()) {
						downloadCount[0] += 100;
						if (downloadCount[0] >= itotal) {
							// The success code follows the first resource only: 2 when its
							// identifier contains "mp4", which also sets a video cover, and 1
							// otherwise.
							if (resources.get(0).getIdentifier().contains("mp4")) {
								paserVideoFirstFrame();
								mView.onDownloadMediaSuccess(2);
							} else {
								mView.onDownloadMediaSuccess(1);
							}
						} else {
							mView.onDownloadMediaProgress(downloadCount[0], itotal);
						}
					} else {
						DownloadInteractor downoadInteractor = new DownloadInteractor();
						downoadInteractor.downloadData(null, resources.get(0)
										.getUrl(), "", playerFile,
								new RequestListener<File>() {
									@Override
									public void onSuccess(File data, Object tag) {
										super.onSuccess(data, tag);
										downloadCount[0] += 100;
										if (downloadCount[0] >= itotal) {
											if (resources.get(0)
													.getIdentifier()
													.contains("mp4")) {
												paserVideoFirstFrame();
												if (mView != null)
													mView.onDownloadMediaSuccess(2);
											} else {
												if (mView != null)
													mView.onDownloadMediaSuccess(1);
											}
										} else {
											if (mView != null)
												mView.onDownloadMediaProgress(downloadCount[0],itotal);
										}
									}

									@Override
									public void onError(TestBestException e,
												Object tag) {
											super.onError(e, tag);
											// A failed first download removes the partly written
											// player file, so the exists() check on the next
											// attempt does not treat it as complete.
											if (playerFile != null &&playerFile.exists()) {
												playerFile.delete();
											}
											if (mView != null) {
												mView.dismissLoading();
												String error = e.getMessage();
												if (TextUtils.isEmpty(error))
													error = mContext.getString(R.string.net_work_error);
												mView.showDialog(null, error,
														mContext.getString(R.string.dialog_btn_ok),
														null);
											}
									}

									@Override
									public void inProgress(long progress,
												long total, Object tag) {
											super.inProgress(progress, total,
													tag);
									}
								}, false);
					}
				} else {
					DownloadInteractor downoadInteractor = new DownloadInteractor();
					downoadInteractor
							.downloadData(
									null,
									resources.get(i).getUrl(),
									"",
									FileUtil.generateCacheFile(mContext,
											resources.get(i).getIdentifier()),
									new RequestListener<File>() {
										@Override
										public void onSuccess(File data,
												Object tag) {
											super.onSuccess(data, tag);
											downloadCount[0] += 100;
											if (downloadCount[0] >= itotal) {
												if (resources.get(0)
														.getIdentifier()
														.contains("mp4")) {
													// Here the view is told of success before the cover
													// is built from playerFile, whereas the
													// first-resource path builds the cover first.
													if (mView != null)
														mView.onDownloadMediaSuccess(2);
													paserVideoFirstFrame();
												} else {
													if (mView != null)
														mView.onDownloadMediaSuccess(1);
												}
											} else {
												if (mView != null)
													mView.onDownloadMediaProgress(downloadCount[0],itotal);
											}
										}

										@Override
										public void onError(TestBestException e,
												Object tag) {
											super.onError(e, tag);
											if (playerFile != null &&playerFile.exists()) {
												playerFile.delete();
											}
											// A failure of any later file deletes the player file
											// and every cache file from index 1 on, so the next
											// attempt downloads all of them again.
											for (int i = 0; i < resources.size(); i++) {
												if (i != 0) {
													File f = FileUtil.generateCacheFile(mContext, resources.get(i).getIdentifier());
													if (f != null && f.exists()) {
														f.delete();
													}
												}
											}
											if (mView != null) {
												mView.dismissLoading();
												String error = e.getMessage();
												if (TextUtils.isEmpty(error))
													error = mContext.getString(R.string.net_work_error);
												mView.showDialog(null, error,
														mContext.getString(R.string.dialog_btn_ok),
														null);
											}
										}

										@Override
										public void inProgress(long progress,
												long total, Object tag) {
											super.inProgress(progress, total,
													tag);
										}
									}, false);
				}
			}
		}
	}

	// 返回格式化时间mm:ss
	public String getFormatePalyTime(int total, int crurrent) {
		// Formats the remaining time (total minus current) using the same unit TimeUtils expects
		// for both values.
		return TimeUtils.getStrTime("mm:ss", total - crurrent);
	}

	/**
	 * Three states: playing pauses, paused by this presenter resumes, and anything else starts the
	 * whole playerFile from the beginning.
	 */
	public void playOrPause(Surface surface) {
		if (MediaPlayerManager.getInstace().isPlaying()) {
			isPause = true;
			MediaPlayerManager.getInstace().pause();
			mView.onStopPlayAudio();
		} else if (isPause) {
			isPause = false;
			MediaPlayerManager.getInstace().start();
			mView.onPlayingAudio();
		} else {
			onAudioPlayClicked(surface);
			isPlayered = true;
		}
	}

	/**
	 * Same three states as playOrPause, except that a fresh start plays the media of the question
	 * at index.
	 */
	public void playOrPausebyTwo(int index, Surface surface) {
		if (MediaPlayerManager.getInstace().isPlaying()) {
			isPause = true;
			MediaPlayerManager.getInstace().pause();
			mView.onStopPlayAudio();
		} else if (isPause) {
			isPause = false;
			MediaPlayerManager.getInstace().start();
			mView.onPlayingAudio();
		} else {
			playAudiobyindex(index, surface, true);
			isPlayered = true;
		}
	}

	// 解析视频,获取第一帧
	private void paserVideoFirstFrame() {
		// Thumbnail kind 1 is MediaStore's MINI_KIND. The bundled video_cover drawable is used
		// when no frame can be decoded. playerFile must already be set.
		if (mView != null) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
					playerFile.getAbsolutePath(), 1);
			if (bitmap == null)
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.video_cover);
			mView.setVideoCover(bitmap);
		}
	}

	/**
	 * Builds a frame from any given path, with the same MINI_KIND request and the same drawable
	 * fallback as the player-file cover.
	 */
	public Bitmap parserVideoFrameByVideo(String path) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.video_cover);
		}
		return bitmap;
	}

	// 获取听力实体类
	public StudyListeningEntity getStudyListeningEntity() {
		return mListeningEntity;
	}

	// 获取套题实体类
	public PracticeTestEntity getPracticeTestEntity() {
		return mPracticeTestEntity;
	}

	// 获取当前听力索引
	public int getListeningIndex() {
		return mListeningIndex;
	}

	// 添加跳过的问题
	@SuppressWarnings("unchecked")
	public void addSkipQuestion() {
		// 记录当前跳出去完成的问题
		Map<String, Integer> map = new HashMap<>();
		// Stores the position that was skipped, so performSkip can later reopen exactly this set
		// and question.
		map.put("listeningIndex", mListeningIndex);
		map.put("currentQuestionIndex", mCurrentQuestion);
		// Requires test mode; mPracticeTestEntity is null in a standalone study.
		mPracticeTestEntity.getSkipListeningTestQueation().add(map);
	}

	// 是否有跳出去完成的问题
	public boolean isHasSkipQueation() {
		return mPracticeTestEntity.getSkipListeningTestQueation().isEmpty() ? false : true;
	}

	// 跳转到下一个听力题目
	@SuppressWarnings("unchecked")
	public void performSkip() {
		// Marks listening as complete before jumping back to the oldest skipped entry, taken from
		// the front of the list.
		setCompleteListening();
		// remove(0) needs a non-empty list, so callers check isHasSkipQueation first.
		Map<String, Integer> skipMap = mPracticeTestEntity
				.getSkipListeningTestQueation().remove(0);
		int listenindIndex = skipMap.get("listeningIndex");
		int currentQuestionIndex = skipMap.get("currentQuestionIndex");
		startNewListeningActivity(mPracticeTestEntity, listenindIndex,
				currentQuestionIndex);
	}

	public void startNewListeningActivity(PracticeTestEntity practiceTestEntity,
			int listenindIndex, int currentQuestionIndex) {
		mView.startNewListeningActivity(practiceTestEntity, listenindIndex,
				currentQuestionIndex);
	}

	public void setCompleteListening() {
		mPracticeTestEntity.setCompleteListening(true);
	}

	// 是否是模考结束
	public boolean isPracticeDoen() {
		// True on the last listening set. For example, with 3 sets it is true only when
		// mListeningIndex is 2.
		return mListeningIndex == mPracticeTestEntity.getStudyListenings().size() - 1;
	}

	// 判断听力问题是否做完
	public boolean isDone() {
		// True on the last question. For example, with 10 questions it is true when the current
		// index is 9.
		return getCurrentQuestion() + 1 == mStudyEntity.getNumber_of_questions();
	}

	// 更新缓存
	public void updataAppCache() {
		if (mPracticeTestEntity != null) {
			// The current question index is copied first, so the stored JSON records where the
			// user is.
			mPracticeTestEntity.setCurrentListeningQuestionIndex(mCurrentQuestion);
			final AppDataCacheDb dataCacheDb = new AppDataCacheDb();
			// All "protice_test" entries for the current user are deleted before this test is
			// added, so the user's newest practice state replaces the earlier one. A current user
			// must exist.
			dataCacheDb.deleteAllCache("protice_test",
					MyApplication.getApplication().getCurrentUser().getId());
			dataCacheDb.addDataCache("" + mPracticeTestEntity.getId(),
					MyApplication.getApplication().getCurrentUser().getId(),
					"protice_test", mPracticeTestEntity.getName(),
					JsonUtil.objectTojson(mPracticeTestEntity));
		}
	}

	// 返回当前问题
	public int getCurrentQuestion() {
		return mCurrentQuestion;
	}

	// 添加完成听力模考的个数
	public void setPracticeCompleteAdd() {
		if (mPracticeTestEntity != null) {
			// Only changes the in-memory count; it reaches the cache on the next updataAppCache.
			mPracticeTestEntity.setListeningCompleteCount(
					(mPracticeTestEntity.getListeningCompleteCount() + 1));
		}
	}

	// 套题模考完成界面
	public void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
		mView.startCategoryTestCompleteActivity(practiceTestEntity);
	}

	// 听力记录练习完成界面
	public void startCategoryQuestionCompleteActivity() {
		mView.startCategoryQuestionCompleteActivity(mStudyEntity, mListeningEntity);
	}

	// 获取问题
	public StudyListeningEntity.QuestionEntity getQuestion(int index) {
		// Out-of-range indexes are clamped and become the current question. For example, with 5
		// questions, index 7 returns item 4 and index -1 returns item 0. Returns null when there
		// are no questions, leaving mCurrentQuestion unchanged.
		int size = questionEntities.size();
		if (size == 0) {
			return null;
		} else {
			StudyListeningEntity.QuestionEntity item;
			if (index < 0) {
				mCurrentQuestion = 0;
				item = questionEntities.get(mCurrentQuestion);
			} else if (index >= size) {
				mCurrentQuestion = size - 1;
				item = questionEntities.get(mCurrentQuestion);
			} else {
				item = questionEntities.get(index);
				mCurrentQuestion = index;
			}
			return item;
		}
	}

	// 播放音频按钮点击操作
	public void onAudioPlayClicked(Surface surface) {
		// Does nothing, not even a view callback, when the player file is missing because it has
		// not been downloaded.
		if (playerFile != null && playerFile.exists()) {
			doPlayAudio(playerFile.getAbsolutePath(),surface, true);
		}
	}

	public void doPlayAudio(String dataSource, Surface surface,
			boolean singlePlay) {
		// A fresh start is not a paused state, so the next toggle will pause rather than resume.
		isPause = false;
		MediaPlayerManager.getInstace().playerSound(dataSource,surface,new MediaPlayerManager.OnStopListener() {
					@Override
					public void onStoped() {
						if (mView != null) {
							mView.onPlayAudioEnd();
							isPause = false;
						}
					}
				}, singlePlay);
		mView.onPlayingAudio();
	}

	// 获取当前题目视频的缓存路径
	public String getVideoPath(int index) {
		ArrayList<StudyListeningQuestion> list = mStudyEntity.getQuestions();
		// Returns "" when the index is past the end, the question has no resources, or the
		// identifier is empty.
		if (list != null && list.size() > index) {
			if (list.get(index).getResources() != null
					&& !list.get(index).getResources().isEmpty()) {
				String name = list.get(index).getResources().get(0)
						.getIdentifier();
				if (!TextUtils.isEmpty(name)) {
					return FileUtil.generateCacheFile(mContext, name)
							.getAbsolutePath();
				}
			}
		}
		return "";
	}

	public String getContentType(int index, Surface surface, boolean singlePlay) {
		ArrayList<StudyListeningQuestion> list = mStudyEntity.getQuestions();
		String name = "";
		String type = "";
		// Reads the first resource's content type for the question. The result is "" when the
		// index is out of range or there are no resources. When the type is empty but the
		// identifier is not, the raw type value is returned, which may be null.
		if (list != null && list.size() > index) {
			if (list.get(index).getResources() != null && list.size() > index) {
				if (!list.get(index).getResources().isEmpty()) {
					name = list.get(index).getResources().get(0)
							.getIdentifier();
					type = list.get(index).getResources().get(0).getContent_type();
					if (!TextUtils.isEmpty(type)) {
						return type;
					}
				}
			} else {
				return type;
			}
		}
		if (TextUtils.isEmpty(name))
			return "";

		return type;
	}

	// 按索引播放题目音频
	public void playAudiobyindex(int index, Surface surface, boolean singlePlay) {
		ArrayList<StudyListeningQuestion> list = mStudyEntity.getQuestions();
		String name = "";
		if (list != null && list.size() > index) {
			if (list.get(index).getResources() != null
					&& !list.get(index).getResources().isEmpty()) {
				name = list.get(index).getResources().get(0).getIdentifier();
			}
		}
		// Playback starts only when the question's cache file exists; otherwise the view gets no
		// playing callback.
		File f = FileUtil.generateCacheFile(mContext, name);
		if (f != null && f.exists()) {
			MediaPlayerManager.getInstace().playerSound(FileUtil.generateCacheFile(mContext, name).getAbsolutePath(),surface,new MediaPlayerManager.OnStopListener() {
							@Override
							public void onStoped() {
								if (mView != null) {
									mView.onPlayAudioEnd();
									isPause = false;
								}
							}
						}, singlePlay);
			mView.onPlayingAudio();
		}
	}

	// 检查是否选择了问题 用于更改特定按钮的状态、
	public void checkIsSelecteAnswer() {
		// An answer with status 1 is treated as chosen here. Any such answer enables the answer
		// button; none disables it.
		StudyListeningEntity.QuestionEntity question = getQuestion(mCurrentQuestion);
		List<QuestionAnswer> answers = question.getAnswers();
		for (QuestionAnswer answer : answers) {
			if (answer.getStatus() == 1) {
				mView.setAnwerHandleBtnEable(true);
				return;
			}
		}
		mView.setAnwerHandleBtnEable(false);
	}

	// 返回听力测试时间
	public String getListeningTimeLimit() {
		// Requires test mode: both the limit and the elapsed time come from the practice test.
		return TimeUtils.getTestTimeLimit(
				mPracticeTestEntity.getListeningTimeLimit(),
				mPracticeTestEntity.getListeningTime());
	}

	@Subscribe
	public void onEventMainThread(ComputTestTimeEvent testTimeEvent) {
		// Each timer event adds its time to the stored listening time, writes the cache and
		// refreshes the time label.
		int time = testTimeEvent.getTime();
		if (mPracticeTestEntity != null) {
			mPracticeTestEntity
					.setListeningTime(mPracticeTestEntity.getListeningTime() + time);
			updataAppCache();
			mView.setTimeLabel();
		}
	}

	private void registerComputTimeEvent() {
		EventBus.getDefault().register(this);
		// EventBus registration has to come first, so the timer's events reach onEventMainThread.
		mService.startTimer(2, mContext);
	}

	/**
	 * Runs from onDestroy in both modes, including when registerComputTimeEvent never ran.
	 */
	private void unregisterComputTimeEvent() {
		EventBus.getDefault().unregister(this);
		mService.destoryTimer();
	}

	public void doStopPlayAudio() {
		// Playback started only through doPlayAudio or playAudiobyindex leaves this flag false and
		// is not stopped here.
		if (isPlayered) {
			MediaPlayerManager.getInstace().stopPlaying();
			isPlayered = false;
		}
	}

	@Override
	public void onDestroy() {
		// Playback and the timer are stopped before mView is cleared, since both can still call
		// back into the view.
		doStopPlayAudio();
		unregisterComputTimeEvent();
		mView = null;
	}

	public void saveStudyEntity(Context context) {
		// The key id + category matches the key getStudyListeningEntity reads.
		FileUtil.writeStudy(context, mStudyEntity, mStudyEntity.getId()
				+ mStudyEntity.getCategory());
	}

	public void combineScrollerView(Context context,
			StudyListeningEntity entity, LinearLayout viewGroup) {
		List<StudyListeningEntity.QuestionEntity> listEntity = entity.getQuestions();

		LayoutInflater inflater = LayoutInflater.from(context);
		// Existing cells are removed, so rebuilding does not duplicate them.
		viewGroup.removeAllViews();

		int i = 0;

		for (StudyListeningEntity.QuestionEntity en : listEntity) {

			View v = inflater.inflate(
					R.layout.item_answer_explanation_gridview, null);

			final TextView textView = (TextView) v.findViewById(R.id.item_answer_explanation_gridview_text);
			boolean isCorrect = true;
			List<QuestionAnswer> answers = en.getAnswers();

			for (QuestionAnswer an : answers) {
				// A question is marked incorrect when any correct option has status -1 or 0,
				// meaning that correct option was not chosen.
				if ((an.getStatus() == -1 && an.isCorrect())
						|| (an.getStatus() == 0 && an.isCorrect())) {
					isCorrect = false;
				}
			}
			if (!isCorrect) {
				textView.setBackgroundResource(R.drawable.incorrect_textview_bg);
				textView.setText(String.valueOf(i + 1));
			} else {
				textView.setBackgroundResource(R.drawable.correct_textview_bg);
				textView.setText(String.valueOf(i + 1));
			}

			// The tag holds the zero-based index, while the label is one-based. For example, the
			// third question shows "3" and reports 2 on click.
			textView.setTag(String.valueOf(i));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.onHoriScrollerChildClick(Integer.parseInt(textView
							.getTag().toString()));
				}
			});

			viewGroup.addView(v);

			i++;
		}
	}
}
