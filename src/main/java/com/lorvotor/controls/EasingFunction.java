package com.lorvotor.controls;

/**
* Defines supported interactions for easing functions.
*/
public interface EasingFunction {
	/**
	* Gets an eased value for the given progress value.
	* @param  progress The input progress value.
	* @returns The eased progress value.
	*/
	double ease(double progress);
}
