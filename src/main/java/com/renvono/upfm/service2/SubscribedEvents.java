package com.renvono.upfm.service2;

import com.renvono.upfm.model.ProgramDetail;

import java.util.List;

/**
 * Listener for the pages of subscribed programs loaded by ProgramManager's default callback.
 */
public interface SubscribedEvents {

    /** 网络请求无错误，但结果为空 */
    void onResultEmpty(int reqCode);

    /** 网络请求结果成功 */
    void onResultOk(List<ProgramDetail> list, int reqCode);

    /** 网络请求错误 */
    void onResultError(int reqCode, int errorCode);

}
