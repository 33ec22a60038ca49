package com.lorvotor.controls;

/** Represents DataTemplate rendering passes/Measuring information.
 
 */
public class DataTemplatePassInfo
{
	/** Gets or sets the id of the specific pass.
 
	 */
	public String passID;

	/** Gets or sets the clip viewport Height of control for this pass.
 
	 */
	public double viewportHeight;

	/** Gets or sets the clip viewport left coordinate of control for this pass.
 
	 */
	public double viewportLeft;

	/** Gets or sets the clip viewport top coordinate of control for this pass.
 
	 */
	public double viewportTop;

	/** Gets or sets the clip viewport Width of control for this pass.
 
	 */
	public double viewportWidth;

	/** Gets or sets a value indicating whether this render phase is part of HitTesting operation, that is determining which item is rendered at specific point.
 
	 */
	public boolean isHitTestRender;

	/** Gets or sets custom context object to be used in both measure and render handlers.
 
	 */
	public Object context;


}
