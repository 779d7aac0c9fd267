package com.renvono.upfm.service2;

import com.renvono.upfm.model.ProgramDetail;

import java.util.List;

/**
 * Listener for playlist loads, current index changes and playback progress updates.
 */
public interface SubjectEvents {

    /** 当前播放的节目已改变 */
    void onIndexChanged(int nextIndex);

    /** 播放的节目列表加载完毕 */
    void onListLoaded(List<ProgramDetail> list, int action);

    /** 当前播放的节目进度已改变 */
    void onProgressChanged(int current, int total);

}
