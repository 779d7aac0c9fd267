/*
 * Records microphone audio into a timestamp-named file in the recorder directory through one
 * MediaRecorder at a time. start creates the directory and file, then configures the recorder in
 * the order MediaRecorder requires (source, format, encoder, output file, prepare, start) before
 * setting the flags. setPaused switches between pause and resume while recording. stop releases
 * the recorder but keeps the file name, so callers can still find the result through getRecordDir
 * and getRecordFileName.
 */
package com.renvono.upfm.util.recorder;

import android.media.MediaRecorder;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.util.storage2.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音机：录音保存在录音目录下，文件名以".mp3"结尾（列表只显示.mp3）。
 * AAC_ADTS 流没有尾部索引，所以暂停时文件已可使用（保存对话框在暂停时改名）。
 */
public class AudioRecorder {

	private MediaRecorder mediaRecorder;
	private final String recordDir;
	private String recordFileName;
	private boolean recording = false;
	private boolean paused = false;

	public AudioRecorder() {
		// The directory is resolved once, at construction, and every later recording of this
		// instance goes into it.
		recordDir = StoragePaths.getInstance().recorderDir(UpApplication.getInstance());
	}

	/** 开始录音 */
	public void start() throws IOException {
		File dir = new File(recordDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name holds the start time to the second in the yyyyMMdd_HHmmss pattern, followed by
		// the suffix the list filters on.
		recordFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp3";
		File file = new File(dir, recordFileName);
		file.createNewFile();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setOutputFile(file.getAbsolutePath());
		mediaRecorder.prepare();
		mediaRecorder.start();
		recording = true;
		paused = false;
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isPaused() {
		return paused;
	}

	/** 暂停或继续录音（同一文件） */
	public void setPaused(boolean paused) {
		// Calls are ignored when nothing is recording or the state is already the requested one,
		// so MediaRecorder never receives a second pause or a second resume in a row.
		if (!recording || this.paused == paused) {
			return;
		}
		if (paused) {
			mediaRecorder.pause();
		} else {
			mediaRecorder.resume();
		}
		this.paused = paused;
	}

	/** 停止录音，未开始时无操作；文件与文件名保留 */
	public void stop() {
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		recording = false;
		paused = false;
	}

	/** 录音目录 */
	public String getRecordDir() {
		return recordDir;
	}

	/** 录音文件名 */
	public String getRecordFileName() {
		return recordFileName;
	}
}
