/*
 * Click listener for the message screen's more dialog. The delete button removes the message at
 * the captured list position from local storage and refreshes the list. The dialog is dismissed
 * after any click.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.adapter.MyMsgAdapter;
import com.renvono.upfm.model.MessageInfo;
import com.renvono.upfm.util.LogUtil;

/**
 * 删除消息对话框按键监听
 */
class MyMessageDeleteListener implements View.OnClickListener {

    final MyMessageAct activity;
    final int position;

    MyMessageDeleteListener(MyMessageAct activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_my_msg_more_delete_btn:
                LogUtil.logObjectInfo(this, "删除位置 = " + position);
                // The position is fixed when the listener is built, so it must still index the
                // adapter's current items when the button is clicked.
                MyMsgAdapter adapter = (MyMsgAdapter) activity.messageList.getAdapter();
                activity.messageManager.deleteLocalMsg((MessageInfo) adapter.getItem(position));
                activity.refreshCurrentList();
                break;
            default:
                break;
        }
        activity.dismissMoreDialog();
    }
}
