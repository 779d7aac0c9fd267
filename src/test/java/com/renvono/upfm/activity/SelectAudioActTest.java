/*
 * Builds a small folder tree under the external storage root: music/, music/sub/, music/b.mp3 and
 * music/notes.txt. It points SelectAudioAct's static currentPath at the root, taps into "music"
 * and picks the mp3. names() reads AudioFile names from the adapter, and tap() finds a row by its
 * name and clicks it.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.AudioFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAudioActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void browsesIntoFolderAndReturnsChosenMp3() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "music");
        new File(music, "sub").mkdirs();
        new File(music, "b.mp3").createNewFile();
        new File(music, "notes.txt").createNewFile();
        // currentPath is static and decides where the listing starts, so it must be set before the
        // activity is started.
        SelectAudioAct.currentPath = root.getAbsolutePath();

        Activity act = Host.start(new Intent(RuntimeEnvironment.getApplication(), SelectAudioAct.class));
        ListView list = act.findViewById(R.id.act_select_audio_lv);
        tap(list, "music");
        // The listing leaves out notes.txt and shows "..", then the mp3, then the folder, in that
        // order.
        assertEquals(List.of("..", "b.mp3", "sub"), names(list));

        tap(list, "b.mp3");
        // Picking a file returns RESULT_OK with its absolute path under "audio_path" and finishes
        // the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(new File(music, "b.mp3").getAbsolutePath(),
                shadowOf(act).getResultIntent().getStringExtra("audio_path"));
        assertTrue(act.isFinishing());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((AudioFile) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void tap(ListView list, String name) {
        // Row index is the name's position in the adapter's AudioFile list.
        int i = names(list).indexOf(name);
        // The row view is built through getView because no layout pass has drawn the rows; i is
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
