package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetTimerActTest {

    private static CheckBox box(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.litem_set_timer_cb);
    }

    @Test
    public void listsDelaysWithSingleCheckAndBackCloses() {
        Activity act = Host.start(new Intent(RuntimeEnvironment.getApplication(), SetTimerAct.class));
        ListView list = act.findViewById(R.id.act_set_timer_setting_lv);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("45分钟后", box(list, 2).getText().toString());
        View custom = list.getAdapter().getView(4, null, list);
        assertEquals("自定义", ((TextView) custom.findViewById(R.id.litem_set_timer_custom_tv)).getText().toString());

        box(list, 1).performClick();
        box(list, 3).performClick();
        assertTrue(box(list, 3).isChecked());
        assertFalse(box(list, 1).isChecked());

        act.findViewById(R.id.view_top_bar_back_btn).performClick();
        assertTrue(act.isFinishing());
    }
}
