package com.lorvotor.controls;

/** Represents DataTemplate render/rendered information.
 
 */
public class DataTemplateRenderInfo
{
	/** Gets or sets the available Height.
 
	 */
	public double availableHeight;

	/** Gets or sets the available Width.
 
	 */
	public double availableWidth;

	/** Gets or sets the custom user context object to be used in measure handler.
 
	 */
	public Object context;

	/** Gets or sets boolean value indicating whether rendering happens as part of HitTest render operation, that is, determining which item is rendered at specific point.
 
	 */
	public boolean isHitTestRender;

	/** Gets the <see cref="T:Lorvotor.Controls.DataTemplatePassInfo"/> for the current pass.
 
	 */
	public DataTemplatePassInfo passInfo;

	/** Gets or sets the custom user context object passed from render handler.
 
	 */
	public Object renderContext;

	/** Gets or sets X value of resulting rendering position offset.
 
	 */
	public double renderOffsetX;

	/** Gets or sets Y value of resulting rendering position offset.
 
	 */
	public double renderOffsetY;

	/** Gets or sets the x position where rendering should occur.
 
	 */
	public double xPosition;

	/** Gets or sets the y position where rendering should occur.
 
	 */
	public double yPosition;

	/** Gets or sets any user defined data object to be used in DataTemplate rendering operations.
 
	 */
	public Object data;


}
