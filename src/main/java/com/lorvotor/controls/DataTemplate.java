/*
 * Package-private holder for a template object and four handlers: render, measure, and callbacks
 * for the start and completion of a pass. It only stores them and never invokes them itself, so
 * callers decide when each handler runs.
 */
package com.lorvotor.controls;

class DataTemplate
{
	/**
	 * Typed as Object, so any template value can be stored and callers must cast it when reading
	 * it back.
	 */
	private Object _originalTemplate;

	public Object getOriginalTemplate()
	{
		return _originalTemplate;
	}
	public Object setOriginalTemplate(Object value)
	{
		_originalTemplate = value;
		return value;
	}

	private DataTemplateRenderHandler _render;

	public DataTemplateRenderHandler getRender()
	{
		return _render;
	}
	public DataTemplateRenderHandler setRender(DataTemplateRenderHandler value)
	{
		_render = value;
		return value;
	}

	private DataTemplateMeasureHandler _measure;

	public DataTemplateMeasureHandler getMeasure()
	{
		return _measure;
	}
	public DataTemplateMeasureHandler setMeasure(DataTemplateMeasureHandler value)
	{
		_measure = value;
		return value;
	}

	private DataTemplatePassHandler _passStarting;

	public DataTemplatePassHandler getPassStarting()
	{
		return _passStarting;
	}
	public DataTemplatePassHandler setPassStarting(DataTemplatePassHandler value)
	{
		_passStarting = value;
		return value;
	}

	private DataTemplatePassHandler _passCompleted;

	public DataTemplatePassHandler getPassCompleted()
	{
		return _passCompleted;
	}
	public DataTemplatePassHandler setPassCompleted(DataTemplatePassHandler value)
	{
		_passCompleted = value;
		return value;
	}
}
