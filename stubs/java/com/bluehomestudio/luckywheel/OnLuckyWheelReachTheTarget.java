/*
 * Stand-in for the LuckyWheel view library (com.bluehomestudio:luckywheel is not served by any registry
 * here): told when the wheel stops on its target segment.
 */
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
