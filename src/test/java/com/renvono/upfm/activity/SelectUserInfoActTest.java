package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectUserInfoActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /** Taps the list rows at the given flat positions, one after the other. */
    static void tapRows(Activity picker, int... positions) {
        ExpandableListView list = picker.findViewById(R.id.act_select_user_info_elv);
        for (int position : positions) {
            Host.run(100);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                    list.getItemIdAtPosition(position));
        }
    }

    /** Starts the picker `from` asked for, taps the rows and hands the picker's result back to `from`. */
    static void choose(Activity from, int... positions) {
        Intent asked = askedForResult(from);
        Activity picker = Host.start(asked);
        tapRows(picker, positions);
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The intent `from` last started for a result (taken off the host's list of started activities). */
    static Intent askedForResult(Activity from) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return asked.intent;
    }

    /** Answers what `from` asked for with a result (gallery, crop) with the data; returns what was asked. */
    static Intent answer(Activity from, Intent data) {
        Intent asked = askedForResult(from);
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, data);
        return asked;
    }

    private static String pick(int which, int... positions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectUserInfoAct.class).putExtra("which", which);
        Activity picker = Host.start(intent);
        tapRows(picker, positions);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(which, shadowOf(picker).getResultIntent().getIntExtra("which", -1));
        return shadowOf(picker).getResultIntent().getStringExtra("result");
    }

    @Test
    public void listsReturnTheTappedChoice() {
        assertEquals("女", pick(1, 1));
        assertEquals("5", pick(2, 5));
        assertEquals(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.label_constellation_items)[2], pick(3, 2));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.label_status_1), pick(4, 0));
    }

    @Test
    public void cityListFromAssetReturnsTheCity() {
        // The first province opens on a tap; its first city follows it.
        assertEquals("东城区", pick(5, 0, 1));
    }
}
