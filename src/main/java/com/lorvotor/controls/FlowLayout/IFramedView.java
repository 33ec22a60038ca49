package com.lorvotor.controls.FlowLayout;

import com.lorvotor.controls.CGRect;

/**
 * IFramedView interface. Represents a view that can be measured and is able to provide its drawn measurements.
 */
public interface IFramedView {
    /**
     * Gets the rectangle area on which the view wants to be drawn
     * @return the frame of the view
     */
    CGRect getFrame();
}
