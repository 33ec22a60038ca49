/*
 * Receives the eased progress on each tick, then one completion call.
 */
package com.lorvotor.mobilechart;

public interface AnimationManagerDelegate
{
    void animationTick(double progress);
    void animationCompleted();
}
