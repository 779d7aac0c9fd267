/*
 * Opens one column's program list and checks its title, its first program, paging past the end and
 * refreshing. Pulling up with a negative distance asks for the next page, and pulling down with a
 * positive one reloads page 0; neither may change the three rows.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypeProgramActTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void columnListsItsProgramsNewestFirst() {
        Host.login("听众小王", "12345678");
        // The title bar shows the columnName extra; columnId selects which programs are listed.
        Intent intent = new Intent(app, TypeProgramAct.class).putExtra("columnId", 112L).putExtra("columnName", "脱口秀");
        Activity type = Host.start(intent);
        assertEquals("脱口秀", ((TextView) type.findViewById(R.id.act_type_program_topbar)
                .findViewById(R.id.view_top_bar_title_tv)).getText().toString());
        ListView programs = ((PullToRefreshListView) type.findViewById(R.id.act_type_program_lv)).getRefreshableView();
        // Three rows are one leading row plus two programs, and program 10, the newest, is at
        // position 1.
        assertTrue(Host.until(() -> programs.getCount() == 3, 5000));
        Host.tapItem(programs, 1);
        assertEquals(10L, shadowOf(app).getNextStartedActivity().getLongExtra("PROGRAM_ID", 0));

        Host.pull(type.findViewById(R.id.act_type_program_lv), -300);
        assertTrue(Host.until(() -> type.getString(R.string.hint_no_more_data).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the no-more-data toast the list still holds the same three rows.
        assertEquals(3, programs.getCount());

        // Clearing toasts makes the null check below see only what the pull-down produced.
        ShadowToast.reset();
        Host.pull(type.findViewById(R.id.act_type_program_lv), 300);
        Host.run(2000);
        assertNull(ShadowToast.getTextOfLatestToast());   // page 0 comes again, not "no more data"
        assertEquals(3, programs.getCount());
    }
}
