/*
 * Settings screen with three check boxes for message notifications, each tied to a boolean in app
 * storage under its own key. bindSetting loads the stored value into the box and then saves every
 * later toggle right away. The top bar's back button finishes the screen.
 */
package com.renvono.upfm.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvono.upfm.R;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

public class SetMsgAct extends BaseActivity implements TopBarListener {

    private Context context;
    private TopBar topBar;
    private CheckBox pushCb, progUpdateCb, friendCb;

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.act_set_msg_topbar);
        pushCb = (CheckBox) findViewById(R.id.act_set_msg_push_cb);
        progUpdateCb = (CheckBox) findViewById(R.id.act_set_msg_prog_update_cb);
        friendCb = (CheckBox) findViewById(R.id.act_set_msg_friend_cb);
        initTopBar();
        initListeners();
    }

    private void initTopBar() {
        topBar.setEventListener(this);
        topBar.setBackBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setTitle(getResources().getString(R.string.title_set_message));
    }

    private void initListeners() {
        // Each box needs its own key; sharing one would make the boxes overwrite the same stored
        // value.
        bindSetting(pushCb, "msg_push");
        bindSetting(progUpdateCb, "msg_prog_update");
        bindSetting(friendCb, "msg_friend");
    }

    /**
     * Shows the box's stored state (unchecked until first set) and stores each change under key.
     */
    private void bindSetting(CheckBox checkBox, final String key) {
        final Storage prefs = getUpApp().getStorage();
        checkBox.setChecked(prefs.getBoolean(key, false));
        // The listener is attached after setChecked, so loading the stored value does not write it
        // back.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.putBoolean(key, isChecked);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_msg);
        context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("SetMsgAct", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * The top bar's audio button does nothing on this screen.
     */
    @Override
    public void onAudioClick(View v) {

    }

}
