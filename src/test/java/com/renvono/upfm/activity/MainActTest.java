package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void smoke() {
        Host.login("晓声", "12345678");
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        Host.run(3000);
        assertNotNull(main.findViewById(R.id.frag_discovery_viewpager));
        main.findViewById(R.id.view_top_bar_search_rl).performClick();
        Activity next = Host.next(2000);
        assertEquals(SearchAct.class, next.getClass());
    }
}
