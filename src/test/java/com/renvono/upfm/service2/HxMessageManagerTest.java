/*
 * Checks that the message manager, fed 101 type-1 messages with rising timestamps, keeps only the
 * 100 newest and returns them newest first.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.model.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HxMessageManagerTest {

    @Test
    public void keepsTheHundredNewestOfEachType() {
        HxMessageManager hx = HxMessageManager.getInstance();
        long time = 1500000000000L;
        // The loop runs from 0 to 100 inclusive, so 101 messages go in, and the one at time + 0 is
        // the one expected to drop out.
        for (int i = 0; i <= 100; i++) {
            MessageInfo msg = new MessageInfo();
            msg.setMsgId(String.valueOf(1000 + i));
            msg.setType(1);
            msg.setTime(String.valueOf(time + i));
            hx.insertLocalMsg(msg);
        }
        List<MessageInfo> kept = hx.getType1Msgs();
        assertEquals(100, kept.size());
        assertEquals(String.valueOf(time + 100), kept.get(0).getTime());
        assertEquals(String.valueOf(time + 1), kept.get(99).getTime());
    }
}
