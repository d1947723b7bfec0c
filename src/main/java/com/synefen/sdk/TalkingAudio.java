package com.synefen.sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Probes the microphone with a short AudioRecord capture. mStatus is the recording state after
 * starting it: AudioRecord.RECORDSTATE_RECORDING (3) means the microphone is free.
 */
public class TalkingAudio {
    private static final int SAMPLE_RATE = 8000;

    public int mStatus;
    private AudioRecord audioRecord;

    public TalkingAudio(Context context) {
    }

    /**
     * Starts the capture and reads one buffer. Throws IOException when the recorder cannot start
     * or no audio can be read.
     */
    public void StartAudioData() throws IOException {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            stopRecord();
            throw new IOException("microphone cannot start", e);
        }
        mStatus = audioRecord.getRecordingState();
        if (audioRecord.read(new byte[size], 0, size) <= 0) {
            stopRecord();
            throw new IOException("no audio read");
        }
    }

    public void stopRecord() {
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
