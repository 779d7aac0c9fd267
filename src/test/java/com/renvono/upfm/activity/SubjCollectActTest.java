/*
 * Drives the collected-subjects screen for a logged-in listener: the list loads, tapping a row
 * opens its program, the play icon hands a subject to the player binder, and the more menu hides
 * collect while offering share and delete. The list counts one row ahead of the subjects, so a
 * count of 3 means two subjects, at positions 1 and 2. Intents are read straight from the
 * application shadow, one per action, so each read takes the intent of the step just before it.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubjCollectActTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void collectionListsPlaysSharesAndRemoves() {
        Host.login("听众小王", "12345678");
        Activity page = Host.start(new Intent(app, SubjCollectAct.class));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.act_subj_collect_lv)).getRefreshableView();
        // Three rows are one leading row plus subjects 4 and 1.
        assertTrue(Host.until(() -> list.getCount() == 3, 5000));
        assertEquals(4L, ((Subject) list.getItemAtPosition(1)).getSubject_id());   // newest collected first
        Host.tapItem(list, 1);
        // Subject 4 belongs to program 2, so tapping its row opens program 2 by id.
        assertEquals(2L, shadowOf(app).getNextStartedActivity().getLongExtra("PROGRAM_ID", 0));

        Host.row(list, 2).findViewById(R.id.litem_subject_play_img).performClick();
        // Row 2 is subject 1; its play icon makes it the player's current subject without leaving
        // the page.
        assertEquals(1L, ((UpApplication) app).getPlayerBinder().getCurrentSubject().getSubject_id());

        Host.row(list, 1).findViewById(R.id.litem_subject_more_img).performClick();
        View menu = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_subj_more_collection_btn);
        // The collect button is gone in this menu because every listed subject is already
        // collected.
        assertEquals(View.GONE, menu.getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_subj_more_share_btn).performClick();
        // Sharing starts a chooser, so the real share intent rides inside it under EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("subject_id=4"));

        // The menu is opened again because the share click used up the last dialog.
        Host.row(list, 1).findViewById(R.id.litem_subject_more_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_subj_more_delete_btn).performClick();
        assertTrue(Host.until(() -> page.getString(R.string.program_dtl_hint_subj_collect_delete_ok).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(2, list.getCount());
        // After subject 4 is deleted the count falls from 3 to 2 and subject 1 moves up to
        // position 1.
        assertEquals(1L, ((Subject) list.getItemAtPosition(1)).getSubject_id());
    }
}
