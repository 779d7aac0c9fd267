/*
 * Tests MainFrag_2, whose tabs list a logged-in user's subscriptions, downloaded subjects, running
 * downloads and listened programs, and which shows a login button to an anonymous user. Each test
 * first sets up state through the bus layer, the player and the download binder. Only then does it
 * call host, which starts MainAct and commits the fragment, so the fragment's first load sees that
 * state. fetch turns one callback request into a returned value by idling the looper until the
 * listener fires. rows counts only the adapter items between the header and footer views.
 */
package com.renvono.upfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.LoginAct;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.bus.UpBusProgram;
import com.renvono.upfm.bus.UpBusSubject;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainFrag_2Test {

    private MainAct main;

    @Before
    public void setUp() {
        Host.backend();
        Host.login("听众小王", "12345678");   // subscribes to programs 1, 4 and 7
    }

    private void host() {
        main = (MainAct) Host.start(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        main.getSupportFragmentManager().beginTransaction().replace(R.id.act_main_container_fl, new MainFrag_2()).commit();
        // Two seconds of looper time let the transaction apply and the fragment's first requests
        // answer.
        Host.run(2000);
    }

    /** The answer's content of one older-layer request. */
    private static Object fetch(java.util.function.Consumer<UpHttpRespListener> call) {
        // A one-element array lets the anonymous listener write the value the method returns.
        Object[] got = new Object[1];
        call.accept(new UpHttpRespListener() {
            // A success stores the response content, while an error stores the Integer error code
            // instead.
            public void onHttpResponse(Object result, int requestId) { got[0] = ((ApiResponse<?>) result).getContent(); }
            public void onHttpResponseWithError(Object result, int requestId, int errCode) { got[0] = errCode; }
        });
        // Runs at most 50 rounds of 100 ms, about five seconds, then returns whatever arrived, or
        // null.
        for (int i = 0; i < 50 && got[0] == null; i++) Host.run(100);
        return got[0];
    }

    private ListView list() {
        return ((PullToRefreshListView) main.findViewById(R.id.frag_main_2nd_content_lv)).getRefreshableView();
    }

    private int rows() {
        ListView l = list();
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void listsSubscriptionsDownloadsListenedAndPlaysSubject() {
        Subject subj = (Subject) fetch(l -> UpBusSubject.getInstance().getSubjectDetailFromApi(4, 0, l));
        ProgramDetail prog = (ProgramDetail) fetch(l -> UpBusProgram.getInstance().getProgramDetailFromApi(2, 0, l));
        // The setup steps here feed three tabs: the locally downloaded subject, program 2 as
        // listened, and one queued download.
        UpBusSubject.getInstance().addOneLocalDownloaded(subj);
        PlayerBinder player = UpApplication.getInstance().getPlayerBinder();
        player.play(prog, subj);   // the player records the program as listened
        player.stop();
        UpApplication.getInstance().getDownloadBinder().addDownload(UpBusSubject.subject2DownloadSubj(subj));
        host();

        // The subscriptions tab shows first and lists programs 1, 4 and 7 from the user's seed
        // subscriptions.
        assertEquals(3, rows());
        // Position 1 holds the first program; position 0 is a header.
        ProgramDetail first = (ProgramDetail) list().getAdapter().getItem(1);
        list().performItemClick(null, 1, 1);
        Activity next = Host.next(1000);
        assertEquals(ProgramDtlAct.class, next.getClass());
        assertEquals(first.getProgram_id(), next.getIntent().getLongExtra("PROGRAM_ID", -1));

        main.findViewById(R.id.frag_main_2nd_downloaded_rl).performClick();
        Host.run(500);
        assertEquals(1, rows());
        // getView builds a fresh row view for position 1 outside the list, and clicking its play
        // image still runs the row's play action.
        View row = list().getAdapter().getView(1, null, list());
        row.findViewById(R.id.litem_subject_play_img).performClick();
        Host.run(1000);
        assertEquals(subj.getSubject_id(), player.getCurrentSubject().getSubject_id());
        // The player now holds the downloaded subject and is playing it.
        assertTrue(player.isPlaying());

        main.findViewById(R.id.frag_main_2nd_downloading_rl).performClick();
        // The downloading tab lists the one entry that addDownload queued.
        assertEquals(1, rows());
        main.findViewById(R.id.frag_main_2nd_my_listened_rl).performClick();
        assertEquals(1, rows());
        // The listened tab lists program 2, the one played and stopped during setup.
        assertEquals(2L, ((ProgramDetail) list().getAdapter().getItem(1)).getProgram_id());
    }

    @Test
    public void anonymousUserSeesLoginButtonThatLogsOut() {
        UserApi.getInstance().setUserId("anonymous");   // as EntryAct's guest entry stores it
        host();
        // For the anonymous id, the list is hidden and the login button is shown instead.
        assertEquals(View.GONE, list().getVisibility());
        View login = main.findViewById(R.id.frag_main_2nd_login_btntv);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(LoginAct.class, Host.next(1000).getClass());
        // Tapping the button logs out: the activity finishes, the stored user id becomes empty and
        // no auth remains.
        assertTrue(main.isFinishing());
        assertEquals("", UserApi.getInstance().getUserId());
        assertFalse(UserApi.getInstance().getUserAuth().length() > 0);
    }
}
