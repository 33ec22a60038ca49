/*
 * Declares no members; everything is inherited from CPScrollViewBase.
 */
package com.lorvotor.controls;

public class CPScrollView extends CPScrollViewBase
{
}
