package com.lorvotor.controls;

/**
 * Represents DataTemplate Measure information.
 */
public class DataTemplateMeasureInfo
{
	/** Gets or sets the custom user context object passed in results of <see cref="T:Lorvotor.Controls.DataTemplateMeasureHandler"/> call.
 
	 */
	public Object context;

	/** Gets or sets the clip Height of control during measure operation.
 
	 */
	public double height;

	/** Gets or sets boolean value indicating whether the measured size is constant.
	 */
	public boolean isConstant;

	/** Gets or sets the custom user context object passed in results of <see cref="T:Lorvotor.Controls.DataTemplateRenderHandler"/> call.
 
	 */
	public Object renderContext;

	/** Gets or sets X value of resulting rendering position offset used in results of <see cref="T:Lorvotor.Controls.DataTemplateRenderHandler"/> call.
 
	 */
	public double renderOffsetX;

	/** Gets or sets Y value of resulting rendering position offset used in results of <see cref="T:Lorvotor.Controls.DataTemplateRenderHandler"/> call.
 
	 */
	public double renderOffsetY;

	/** Gets or sets the clip Width of control during measure operation.
 
	 */
	public double width;

	/** Gets the <see cref="T:Lorvotor.Controls.DataTemplatePassInfo"/> for the current pass.
 
	 */
	public DataTemplatePassInfo passInfo;

	/** Gets or sets any user defined data object to be used in measure operations.
 
	 */
	public Object data;

}
