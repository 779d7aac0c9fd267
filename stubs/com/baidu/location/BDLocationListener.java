// Stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves.
package com.baidu.location;

/** Receives the fixes a started LocationClient delivers, on the main thread. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
