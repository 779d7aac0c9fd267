/*
 * Lets the user browse external storage and pick an .mp3 file, returning its path to the caller as
 * the "audio_path" extra with RESULT_OK. loadDirectory rebuilds the shared audioFiles list for one
 * folder. It adds a ".." entry (state 1) unless the folder is the storage root, then subfolders
 * (state 2) and .mp3 files (state 3), sorts them and refreshes the adapter. Tapping state 1 or 2
 * loads that folder, and state 3 finishes with the result. currentPath is static, so a later
 * launch reopens the last folder browsed.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renvono.upfm.R;
import com.renvono.upfm.adapter.AudioListAdapter;
import com.renvono.upfm.model.AudioFile;
import com.renvono.upfm.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAudioAct extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Resolved once, when the class loads, and used both as the starting folder and as the point
     * where the ".." entry stops.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String currentPath;
    private RelativeLayout backLayout;
    private ListView listView;
    private List<AudioFile> audioFiles;
    private AudioListAdapter adapter;

    private void loadDirectory(String path) {
        // A blank path, or one that is missing or not a directory, leaves both the list and
        // currentPath unchanged.
        if (!StringUtils.isBlank(path)) {
            File root = new File(path);
            if (root.exists() && root.isDirectory()) {
                currentPath = path;
                audioFiles.clear();
                // The root check is an exact string comparison against rootPath.
                if (!path.equals(rootPath)) {
                    AudioFile audioFile = new AudioFile();
                    audioFile.setName("..");
                    audioFile.setPath(root.getParent());
                    audioFile.setState(1);
                    audioFiles.add(audioFile);
                }
                // listFiles() returns null when the folder cannot be read; then only the ".."
                // entry is shown.
                File[] files = root.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            AudioFile audioFile = new AudioFile();
                            audioFile.setName(file.getName());
                            audioFile.setPath(file.getAbsolutePath());
                            audioFile.setState(2);
                            audioFiles.add(audioFile);
                        } else if (file.getName().endsWith(".mp3")) {
                            AudioFile audioFile = new AudioFile();
                            audioFile.setName(file.getName());
                            audioFile.setPath(file.getAbsolutePath());
                            audioFile.setState(3);
                            audioFiles.add(audioFile);
                        }
                    }
                }
                Collections.sort(audioFiles, new AudioNameComparator(this));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_audio);
        listView = (ListView) findViewById(R.id.act_select_audio_lv);
        backLayout = (RelativeLayout) findViewById(R.id.act_select_audio_topbar_back_btn_rl);
        backLayout.setOnClickListener(new SelectAudioCloseListener(this));
        audioFiles = new ArrayList<>();
        adapter = new AudioListAdapter(this, audioFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Opens the last folder browsed, or the storage root on first use.
        loadDirectory(currentPath);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions map straight onto audioFiles, so index 0 is the ".." entry whenever one was
        // added.
        AudioFile audioFile = audioFiles.get(position);
        int state = audioFile.getState();
        switch (state) {
            case 1:
            case 2:
                loadDirectory(audioFile.getPath());
                break;
            case 3:
                Intent intent = new Intent(this, RecorderAct.class);
                intent.putExtra("audio_path", audioFile.getPath());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static {
        // Seeds the static path so the first launch starts at the storage root.
        currentPath = rootPath;
    }
}
