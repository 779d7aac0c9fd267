/*
 * Robolectric test of the advice screen's two steps against the test backend. It fills the contact
 * fields and moves on, submits once empty and expects the validation message, then submits a title
 * and body and expects a thanks toast and a finishing activity. Host.backend runs before the test,
 * and login comes before the activity starts.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renvono.upfm.activity.LoginActTest.message;
import static com.renvono.upfm.activity.RegisterActTest.awaitToast;
import static com.renvono.upfm.activity.RegisterActTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdviceActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void contactsThenAdviceAreSent() {
        Host.login("13800000004", "12345678");
        Activity advice = Host.start(new Intent(RuntimeEnvironment.getApplication(), AdviceAct.class));
        type(advice, R.id.frag_advice_1st_qq_et, "10001");
        type(advice, R.id.frag_advice_1st_mbphone_et, "13800000004");
        advice.findViewById(R.id.frag_advice_1st_next_btn).performClick();
        // Lets the switch to the second step finish through Host.run before the submit button of
        // that step is clicked.
        Host.run(100);

        advice.findViewById(R.id.frag_advice_2nd_submit_btn).performClick();
        // Title and body are both still empty here, so the submission is refused and the screen
        // stays open.
        assertEquals("标题或正文不能为空", message());

        type(advice, R.id.frag_advice_2nd_title_et, "播放");
        type(advice, R.id.frag_advice_2nd_content_et, "希望能加倍速播放");
        advice.findViewById(R.id.frag_advice_2nd_submit_btn).performClick();
        awaitToast("感谢您的反馈");
        assertTrue(advice.isFinishing());
    }
}
