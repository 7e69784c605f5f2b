package com.zalvovio.jiotunesetcallertune.Other;

public class Util {

    /**
     * Static and shared; MainActivity writes the clicked row here before loading it.
     */
    public static  int CURRENT_p = 0;
    //to get current position
}
