package com.tb.tech.testbest.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

/**
 * Records the microphone to the file given by the "RECORD_PATH" extra, from start until the
 * service is stopped (stopService), which finishes the file.
 */
public class RecordingService extends Service {

    private MediaRecorder mRecorder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startRecording(intent.getStringExtra("RECORD_PATH"));
        }
        return START_NOT_STICKY;
    }

    /**
     * A recording already running is finished first, so each start writes one whole file.
     */
    private void startRecording(String path) {
        stopRecording();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded; the file is then left unfinished.
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
