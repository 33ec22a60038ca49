package com.lorvotor.mobilechart;

/**
 * Represents a label style gauge that displays a single numeric value. A {@link GaugeShape} can be used for a visual representation of the value.
 *
 * <p><b>RPLabelGauge</b> is a basic gauge view control, which can be used to provide single value visualization. 
 * Value is shown by a text with optional format and an optional value display arrow or other {@link GaugeShape}.</p>
 */
public class RPLabelGauge extends RPGaugeBase {

	/**
	 * Adds the label gauge layer to the canvas.
	 */
	protected void setup()
	{
		super.setup();
		// Without this layer the gauge draws neither its value label nor its shape.
		canvas.getLayers().add(new RPLabelGaugeLayer());
	}	
	/**
     * Sets the {@link GaugeShape} to use for value display.
     * 
     * @param value New value
     */
    public GaugeShape setShape(GaugeShape value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).shape = value;
        // Returns the argument unchanged. The layer reads the new shape from the snapshot on its
        // next render.
        return value;
    }
    /**
     * Gets the {@link GaugeShape} to use for value display.
     * 
     * @return Current shape
     */
    public GaugeShape getShape()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).shape;
    }
}
