/*
 * Callbacks from ItemAdapter to its host for play taps and menu actions.
 */
package com.zalvovio.jiotunesetcallertune.adapter;

public interface Playinterface {
    void audiosong(int pos,int index);
    void savefiles(String path);
    void moredata(String name);
}
