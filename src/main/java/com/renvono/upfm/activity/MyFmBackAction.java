/*
 * Action that simply finishes the MyFmAct screen.
 */
package com.renvono.upfm.activity;

/**
 * 关闭当前界面的动作
 */
class MyFmBackAction implements ActionCallback {

    final MyFmAct activity;

    MyFmBackAction(MyFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
