package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.CPSize;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pie Chart internal representation
 * 
 */
public class PieChartSnapshot extends SliceChartSnapshot
{
    public float angleOffset; // type float
    /**
     * @see ExplodedDisplayStyle
     */
    public ExplodedDisplayStyle explodedDisplayStyle;
    /**
     * Fraction of the radius. Subtracted from the radius factor and used as an offset of
     * explosionExtent * radius.
     */
    public float explosionExtent; // type float
    public float innerExtent; // type float
    public PieChartLabelLocation labelLocation;
    /**
     * Fraction of availableSize / 2 before label and explosion room are taken off.
     */
    public float radiusFactor; // type float
    
    /**
     * Derived by calculateSizeInfo from the canvas frame.
     */
    public float availableSize; // type float
    public float centerX; // type float
    public float centerY; // type float
    /**
     * The configured location, or NO_LABELS when the labels do not fit.
     */
    public PieChartLabelLocation resolvedLabelLocation;
    
    /**
     * The radius factor after label room and explosion are removed. It is never below 0.
     */
    public float actualRadiusFactor; // type float
    /**
     * In pixels: availableSize / 2 * actualRadiusFactor.
     */
    public float radius; // type float

    /**
     * Initializes a new instance of PieChartSnapshot class
     * 
     */
    public PieChartSnapshot(boolean setDefaults)
    {
		super(setDefaults);

		// Without defaults, fields keep Java's zero and null values until set.
		if (setDefaults)
        {
			// Initialize default values
			this.labelLocation = PieChartLabelLocation.INSIDE;
			this.angleOffset = 0.0f;
			this.explodedDisplayStyle = ExplodedDisplayStyle.AWAY_FROM_CENTER;
			// 10% of the radius. With the default radius factor, the pie shrinks to 0.90 to make
			// room.
			this.explosionExtent = 0.10f;
			this.innerExtent = 0.0f;
			this.radiusFactor = 1.0f;
        }
    }

    public SliceBase createSlice()
    {
        // The casts to PieChartSlice throughout rely on this factory.
        return new PieChartSlice();
    }

    /**
     * Calculates size information for the snapshot.
     * 
     */
    protected void calculateSizeInfo()
    {
        super.calculateSizeInfo();

        // The smaller side bounds the circle. An 800x600 frame gives 600, so a factor of 1.0 means
        // a 300 px radius.
        this.availableSize = Math.min(this.canvasFrameWidth, this.canvasFrameHeight);

        this.centerX = this.canvasFrameX + (this.canvasFrameWidth / 2);
        this.centerY = this.canvasFrameY + (this.canvasFrameHeight / 2);
    }

    /**
     * Calculates the angles on each of the slices.
     * 
     */
    protected void calculateSlices()
    {
        super.calculateSlices();

        // calculate the angles for each slice
    	float currentAngleStart = ChartsUtility.normalizeAngle(this.angleOffset);
        
        for (int i = 0; i < this.visibleSlices.length; i++)
        {
        	PieChartSlice slice = (PieChartSlice)this.resolveVisibleSliceAtIndex(i);

            // Hidden slices keep their previous angles and take up no room.
            if (slice.isVisible)
            {
                slice.startAngle = currentAngleStart;
                // Percent to degrees: 25% spans 25 * 360 / 100 = 90 degrees, starting where the
                // previous visible slice ended.
                slice.endAngle = currentAngleStart + (slice.percentage * 360f / 100f);

                currentAngleStart = slice.endAngle;
            }
        }
        
        // The others slice takes whatever the visible slices left and ends one full turn after
        // angleOffset.
        if (this.othersSlices.length > 0)
        {
        	PieChartSlice others = (PieChartSlice)this.othersSlice;
            others.startAngle = currentAngleStart;
            others.endAngle = ChartsUtility.normalizeAngle(this.angleOffset) + 360f;
        }
    }

    /**
     * Calculates the size of the labels to determine the radius factor of the chart
     * and the extents of each slice.
     * 
     */
    protected void calculateRadiusFactor()
    {
    	float maxStringHeight = 0.0f;
    	float maxStringWidth = 0.0f;
        
        // Start with the configured label location
        this.resolvedLabelLocation = this.labelLocation;

        // Initialize the font size to the maximum font size that has been configured
        this.fontSizeToUse = this.maxFontSize;
        
        // Adjust the pie chart height for labels.
        if (this.labels != null && this.labels.size() > 0)
        {
            // Reduce the font size by 2 points for every 10 labels,
            // but never below the minimum font size.
        	int slicesPerDecrement = 10;
        	// The float cast keeps the fraction. 25 labels give 25 / 10 * 2 = 5 points, where
        	// integer division would give 4.
        	float fontAdjustAmount = ((float)this.labels.size() / slicesPerDecrement) * 2.0f;
            
        	if (this.fontSizeToUse - fontAdjustAmount > this.minFontSize)
                this.fontSizeToUse = this.fontSizeToUse - fontAdjustAmount;
            else
                this.fontSizeToUse = this.minFontSize;

            // Shrink the font until twice the longest label fits within
            // half of the available size or the minimum font size is reached.
            this.longestLabelSize = NativeUtility.utility().measureText(this.formattedLongestLabel, this.fontName, this.fontSizeToUse);
            // Steps down one point at a time until the longest label is at most a quarter of
            // availableSize wide; with 400 that means 100. The measurement before the loop keeps
            // longestLabelSize set when the loop does not run.
            while (this.minFontSize < this.fontSizeToUse)
            {
                this.longestLabelSize = NativeUtility.utility().measureText(this.formattedLongestLabel, this.fontName, this.fontSizeToUse);
                if (!(this.longestLabelSize.width * 2 > this.availableSize / 2))
                    break;
                this.fontSizeToUse--;
            }
            
            // Density scaling comes after the fit test, so the test uses unscaled sizes. Every
            // later measurement uses the scaled size, and fontSize keeps only its integer part.
            this.fontSizeToUse *= this.density;
            this.fontSize = (int)this.fontSizeToUse;
            
            // The others slice label also counts toward the largest label size.
            if (this.othersSlices.length > 0)
            {
                CPSize stringSize = NativeUtility.utility().measureText(this.othersSliceText, this.fontName, this.fontSizeToUse);
                maxStringHeight = stringSize.height;
                maxStringWidth = stringSize.width;
            }

        	for (int i = 0; i < this.visibleSlices.length; i++)
            {
        		PieChartSlice slice = (PieChartSlice)this.resolveVisibleSliceAtIndex(i);
                CPSize sliceLabelSize = NativeUtility.utility().measureText(slice.label, this.fontName, this.fontSizeToUse);
                if (sliceLabelSize.height > maxStringHeight)
                    maxStringHeight = sliceLabelSize.height;
                if (sliceLabelSize.width > maxStringWidth)
                    maxStringWidth = sliceLabelSize.width;
            }
        }

        // put width in relation to local density
        maxStringWidth += 10 * this.density;

        // Determine the final radius factor based on the max height
        // and the resolved label location
        this.actualRadiusFactor = this.radiusFactor;
        // resolvedLabelLocation still equals labelLocation here. A null location throws here, so
        // it must be set when defaults are not applied.
        switch (this.resolvedLabelLocation)
        {
        // Room for one label above and one below the pie. Height 20 with availableSize 400 gives
        // 1.0 - 0.1 = 0.9.
        case OUTSIDE_EDGE:
            {
                // Add 2x the height to the total height (top and bottom edge)
                this.actualRadiusFactor = this.radiusFactor - ((2 * maxStringHeight) / this.availableSize);
            }
            break;
        case OUTSIDE_CENTER:
        case OUTSIDE_CORNER:
        case OUTSIDE_COLUMN:
            {
                // Constrain the radius factor along the dimension that leaves
                // less room once labels are placed on both sides.
                if (this.canvasFrameWidth - 2 * maxStringWidth < this.canvasFrameHeight - 2 * maxStringHeight)
                {
                    // Width-bound case, measured against the frame width. maxStringWidth 60 on a
                    // 600-wide frame gives 1.0 - 0.2 = 0.8.
                    this.actualRadiusFactor = this.radiusFactor - ((2 * maxStringWidth) / this.canvasFrameWidth);
                }
                else
                {
                    // to avoid white space between labels
                    this.actualRadiusFactor = this.radiusFactor - ((2 * (1.15f * maxStringHeight)) / this.canvasFrameHeight);
                }
            }
            break;
        case NO_LABELS:
            // fall-through intended
        case INSIDE:
            // fall-through intended
        case INSIDE_EDGE:
            // fall-through intended
        default:
            // labels drawn inside the chart need no room outside of it
            break;
        }

        // If the chart height does not support the size of the labels, 
        // then do not show labels.
        if (this.actualRadiusFactor <= 0 || maxStringHeight > ((this.actualRadiusFactor * this.availableSize) / 2))
        {
        	// The labels are taller than the resulting radius (actualRadiusFactor * availableSize
        	// / 2), or no radius is left. Labels are dropped and the configured factor is
        	// restored, since no room is needed for them.
        	this.resolvedLabelLocation = PieChartLabelLocation.NO_LABELS;
        	this.actualRadiusFactor = this.radiusFactor;
        }
        
        // remove explosion extent from the radius factor
        if (this.explosionExtent > 0)
        {
        	// Subtracting at most the factor itself keeps the result at 0 or above. With the
        	// defaults, 1.0 - 0.10 gives 0.90. This applies whether or not any slice is exploded.
        	this.actualRadiusFactor -= Math.min(this.actualRadiusFactor, this.explosionExtent);
        }

        // get the radius of the chart
        this.radius = (this.availableSize / 2) * this.actualRadiusFactor;

        // set each slice's inner and outer extent and explosion
        int totalSliceCount = this.slices.size() + (this.othersSlices.length > 0 ? 1 : 0);
        // Covers every slice, not only the visible ones, plus the others slice when one exists.
        for (int i = 0; i < totalSliceCount; i++)
        {
            PieChartSlice slice;

            // indexes below slices.size() are regular slices, the last one is the others slice
            if (i < this.slices.size())
            {
                slice = (PieChartSlice)this.slices.get(i);
            }
            else
            {
        		slice = (PieChartSlice)this.othersSlice;
            }

            slice.innerExtent = this.innerExtent;
            slice.outerExtent = this.actualRadiusFactor;
            slice.explodedOriginX = this.centerX;
            slice.explodedOriginY = this.centerY;
            // Reset on every pass, so a slice that stops being exploded returns to the center.
            slice.explosionExtent = 0.0f;
            if (slice.isExploded && slice.isValid)
            {
            	switch (this.explodedDisplayStyle)
                {
                case AWAY_FROM_CENTER:
                    // Mid angle in radians in one step: (start + end) / 2 degrees times PI / 180.
                    // For example, start 0 and end 90 give 90 / 360 * PI = PI / 4, which is 45
                    // degrees.
                    float midAngleRadians = (slice.startAngle + slice.endAngle) / 360.0f * (float)Math.PI;

                    // The slice moves along its mid angle by explosionExtent * radius. A radius of
                    // 180 with 0.10 gives 18 px.
                    slice.explodedOriginX = this.centerX + ((this.explosionExtent * this.radius) * (float)Math.cos(midAngleRadians));
                    slice.explodedOriginY = this.centerY + ((this.explosionExtent * this.radius) * (float)Math.sin(midAngleRadians));
                    slice.explosionExtent = this.explosionExtent;
                    break;
                case EXTENDED_RADIUS:
                	// The slice reaches past actualRadiusFactor. Because the explosion extent was
                	// subtracted above, it can reach up to the configured factor again.
                	slice.outerExtent += this.explosionExtent;
                    slice.explosionExtent = this.explosionExtent;
                    break;
                default:
                    break;
                }
            }
        }
    }
    
    /**
     * Calculates all the necessary rendering information for one slice.
     * 
     * @param slice The slice to calculate. This is the output of the function.
     * @param x The x coordinate of the bounding rectangle.
     * @param y The y coordinate of the bounding rectangle
     * @param maxPieRadius Not used.
     * @param labelRects The collection of rectangles that cannot be intersected
     */
    public void calculateSlice(PieChartSlice slice, float x, float y, float maxPieRadius, ArrayList labelRects)
    {
        float startDegree = slice.startAngle;
        float endDegree = slice.endAngle;
        String sliceLabel = slice.label;
        
        // Measured with the density-scaled font size from calculateRadiusFactor.
        CPSize stringSize = NativeUtility.utility().measureText(sliceLabel, this.fontName, this.fontSizeToUse);

        // get the width of the slice
        float sliceWidth = ChartsUtility.sliceWidth(startDegree, endDegree, x, y, 
                this.canvasFrameWidth, this.canvasFrameHeight,
                this.innerExtent, this.actualRadiusFactor);

        float minimumAvailableWidth = 0;
        float labelRadius = 0;

        //default to not visible, will set to true when calculated whether the 
        //label fits entirely. 
        slice.isLabelVisible = false;

        // Set the exploded origin from the slice's mid angle
        double midAngleRadians = ((slice.startAngle + slice.endAngle) / 2f) * 0.017453292519943295;
        // Recomputed from slice.explosionExtent, which calculateRadiusFactor resets to 0 unless
        // the slice is exploded and valid, so those slices keep the center as origin.
        // 0.017453292519943295 is PI / 180, which converts the mid angle from degrees.
        slice.explodedOriginX = this.centerX + ((slice.explosionExtent * this.radius) * (float)Math.cos(midAngleRadians));
        slice.explodedOriginY = this.centerY + ((slice.explosionExtent * this.radius) * (float)Math.sin(midAngleRadians));

        switch (this.resolvedLabelLocation)
        {
        case INSIDE:
        	// With no hole, the label must fit in half the slice width. A larger innerExtent
        	// leaves less width.
        	minimumAvailableWidth = sliceWidth / (2 - this.innerExtent);
            // The label sits midway between the inner and outer extent. Outer 0.9 with inner 0
            // gives 0.45 of availableSize / 2.
            labelRadius = ((slice.outerExtent + slice.innerExtent) / 2f) * (this.availableSize / 2);
            break;

        case INSIDE_EDGE:
        	// The label must fit in 80% of the slice width.
        	minimumAvailableWidth = sliceWidth / (float)1.25;
            // One label height inside the rim. The outer-extent ratio grows the label radius along
            // with the slice's outer extent.
            labelRadius = (this.radius - stringSize.height) * (slice.outerExtent / this.actualRadiusFactor);
            break;

        case OUTSIDE_EDGE:
            minimumAvailableWidth = sliceWidth;
            // One label height outside the rim, scaled the same way.
            labelRadius = (this.radius + stringSize.height) * (slice.outerExtent / this.actualRadiusFactor);
            break;
        case OUTSIDE_CENTER:
            {
                // Pushes the label out by its own extent along the radial direction: the full
                // width at 0 degrees, the full height at 90, and about 0.71 of each at 45.
                double offset = Math.abs(Math.cos(midAngleRadians) * stringSize.width) + 
                                Math.abs(Math.sin(midAngleRadians) * stringSize.height);
                labelRadius = ((this.actualRadiusFactor + slice.explosionExtent) * this.availableSize / 2) + (float)offset;
            }
            break;
        case OUTSIDE_CORNER:
            {
                // Half a label height beyond the rim, including the exploded distance.
                labelRadius = ((this.actualRadiusFactor + slice.explosionExtent) * (this.availableSize / 2)) + (stringSize.height / 2);
            }
            // OutsideColumn needs no label radius since its labels are 
            // laid out in a column on the side of the chart.
            break;

        case NO_LABELS:
            // Since we are not displaying labels, there is no need to 
            // calculate a location in the pie chart.
            break;

        default:
            break;
        }

        // determine whether or not the label will fit
        // inside the label location allotted
        switch (this.resolvedLabelLocation)
        {
        case INSIDE:
            // fall-through intended
        case INSIDE_EDGE:
            // fall-through intended
        case OUTSIDE_EDGE:
            // show the label only if the string fits within the available width
        	if (stringSize.width < minimumAvailableWidth)
        	{
            	// Moves the label out by the same distance the slice was pushed.
            	if (this.explodedDisplayStyle == ExplodedDisplayStyle.AWAY_FROM_CENTER)
                    labelRadius += (this.availableSize / 2) * slice.explosionExtent;

                // Uses the resolved radius factor rather than the slice's own outer extent.
                CPPoint outerMidPoint = ChartsUtility.sliceOuterMidPoint(startDegree, endDegree, x, y, 
                    this.canvasFrameWidth, this.canvasFrameHeight,
                    this.innerExtent, this.actualRadiusFactor);
                
                slice.isLabelVisible = true;
                slice.labelExtent = labelRadius;
                // true when the outer mid point has a smaller y than the center.
                slice.isClockwise = outerMidPoint.y < this.centerY;
                slice.outerMidAngle = ChartsUtility.getAngleFromCenter(this.centerX, this.centerY, outerMidPoint.x, outerMidPoint.y);
                slice.outerMidPointX = outerMidPoint.x;
                slice.outerMidPointY = outerMidPoint.y;
            }
            break;

        case OUTSIDE_CENTER:
        case OUTSIDE_CORNER:
        case OUTSIDE_COLUMN:
            // Get the outer mid point of the slice
            CPPoint outerMidPoint = ChartsUtility.sliceOuterMidPoint(startDegree, endDegree, x, y,
                this.canvasFrameWidth, this.canvasFrameHeight,
                this.innerExtent, slice.outerExtent + slice.explosionExtent * slice.outerExtent);

            slice.outerMidAngle = ChartsUtility.getAngleFromCenter(this.centerX, this.centerY, outerMidPoint.x, outerMidPoint.y);
            
            // labelRadius is in pixels. Dividing by availableSize / 2 turns it back into a
            // fraction of the half size, e.g. 220 px with availableSize 400 gives 1.1.
            this.resolveLabelCollisions(slice, outerMidPoint, stringSize, labelRadius/(this.availableSize / 2), labelRects);
        	break;

        case NO_LABELS:
            // Since we are not displaying labels, the label stays
            // marked as not visible.
            break;

        default:
            break;
        }
    }
    
    /**
     * labelRects is shared across calls and grows with each placed label. outerMidLabelExtent is a
     * fraction of availableSize / 2, and only the current resolvedLabelLocation's block runs.
     */
    private void resolveLabelCollisions(PieChartSlice slice, CPPoint outerMidPoint, CPSize stringSize, float outerMidLabelExtent, ArrayList labelRects)
    {
    	boolean skipDraw = false;
    	// 1 when the slice's outer extent equals the resolved radius factor. It is above 1 for
    	// EXTENDED_RADIUS exploded slices and scales every label extent below.
    	float animationPercentage = slice.outerExtent / this.actualRadiusFactor;
    	
        // for OutsideCenter see whether or not the text will be intersecting 
        // with another label; if so, shift it and try again.
        if (this.resolvedLabelLocation == PieChartLabelLocation.OUTSIDE_CENTER)
        {
            // Initialize the text point to be centered on 
            // the outer mid point of the slice
            CPPoint textPoint = ChartsUtility.sliceOuterMidPoint(slice.startAngle, slice.endAngle, this.canvasFrameX, this.canvasFrameY, this.canvasFrameWidth, this.canvasFrameHeight, this.innerExtent, outerMidLabelExtent * animationPercentage);

            // set the text point's origin to be the upper left corner
            // rather than the centered point of the string
            textPoint.x -= stringSize.width / 2;
            // The rectangle is anchored at its top-left corner, so the text point moves from the
            // center to the corner.
            textPoint.y -= stringSize.height / 2;


            final float percentageToAdjust = .10f;
            final int maximumCollisions = 1000;

            // if no labels have been placed yet, just
            // use the default position
            if (labelRects.size() > 0)
            {
                // While the label rectangle intersects any placed label
                // rectangle, shift it downward and restart the check.
                // Collisions are counted per placed label, and the label
                // is skipped once one of them exceeds the maximum.
                CPRect currentRect = new CPRect(textPoint.x, textPoint.y, stringSize.width, stringSize.height);

                // keep track of all the collisions to ensure we don't go on for too long
                HashMap collisions = new HashMap();

                // A shift lasts across a restart only through outerMidLabelExtent, because each
                // pass rebuilds textPoint from it. The lasting effect pulls the label inward along
                // the slice's mid angle. Setting i to -1 below rechecks every placed label after
                // each move.
                for (int i = 0; i < labelRects.size(); i++)
                {
                    // recalculate the text point from the current label extent
                    textPoint = ChartsUtility.sliceOuterMidPoint(slice.startAngle, slice.endAngle, this.canvasFrameX, 
                            this.canvasFrameY, this.canvasFrameWidth, this.canvasFrameHeight,
                            this.innerExtent, outerMidLabelExtent * animationPercentage);

                    // move to the upper left corner of the string bounds
                    textPoint.x -= stringSize.width / 2;
                    textPoint.y -= stringSize.height / 2;

                    // set upper left corner at the adjusted point
                    currentRect.x = textPoint.x;
                    currentRect.y = textPoint.y;

                    // convert the stored label rectangle and check for intersection
                    CPRect labelRect = NativeUtility.utility().convertObjectToNativeRect(labelRects.get(i));
                            
                    if (CPMathUtility.rectsIntersect(labelRect, currentRect))
                    {
                        // check how many collisions have occured on this label
                        String intersectionNumber = NativeUtility.utility().convertNumberToString(i, 0, false);

                        if (NativeUtility.utility().dictionaryContainsKey(collisions, intersectionNumber))
                        {
                            // The counter starts at 0 and is incremented below, so a label is
                            // dropped on the collision after its count passes 1000. That allows at
                            // most 1001 shifts against any one placed label.
                            int intersectCount = (Integer)collisions.get(intersectionNumber);

                            // too many collisions with this label, give up
                            if (intersectCount > maximumCollisions)
                            {
                                // this label will not be drawn
                                skipDraw = true;
                                // Leaves the loop with currentRect still colliding. The label is
                                // dropped and not recorded.
                                break;
                            }
                        }
                        else
                        {
                            // Seeds the counter for the increment below.
                            collisions.put(intersectionNumber, 0);
                        }

                        // shift downward by a fraction of the label height
                        textPoint.y += currentRect.height * percentageToAdjust;

                        // reduce the label extent by the same amount, relative to half the frame height
                        outerMidLabelExtent -= (currentRect.height * percentageToAdjust) / (this.canvasFrameHeight / 2);

                        // shift and update the rectangle to have the new point
                        currentRect.y = textPoint.y;

                        // count this collision
                        collisions.put(intersectionNumber, (Integer)collisions.get(intersectionNumber) + 1);
                        
                        // restart the check against all labels
                        i = -1;
                    }
                }

                // make sure the shifted label does not move inside the pie

                float outerMidPointDistance = ChartsUtility.distanceBetweenPoints(outerMidPoint.x, outerMidPoint.y, this.centerX, this.centerY);
                
                // on the left side, check the right hand corners of the label
                float distanceToLabelCornerUp = ChartsUtility.distanceBetweenPoints(currentRect.x + currentRect.width, currentRect.y, this.centerX, this.centerY);
                float distanceToLabelCornerDown = ChartsUtility.distanceBetweenPoints(currentRect.x + currentRect.width, currentRect.y + currentRect.height, this.centerX, this.centerY);
                                
                if (currentRect.x < this.centerX && (distanceToLabelCornerUp < outerMidPointDistance || distanceToLabelCornerDown < outerMidPointDistance))
                {
                    skipDraw = true;
                }

                // on the right side, check the left hand corners of the label
                distanceToLabelCornerUp = ChartsUtility.distanceBetweenPoints(currentRect.x, currentRect.y, this.centerX, this.centerY);
                distanceToLabelCornerDown = ChartsUtility.distanceBetweenPoints(currentRect.x, currentRect.y + currentRect.height, this.centerX, this.centerY);

                if (currentRect.x > this.centerX && (distanceToLabelCornerUp < outerMidPointDistance || distanceToLabelCornerDown < outerMidPointDistance))
                {
                    skipDraw = true;                    
                }

                // Only placed labels are recorded, so a dropped label never blocks later ones. The
                // order in which slices are calculated decides which labels win.
                if (!skipDraw)
                    labelRects.add(NativeUtility.utility().convertNativeRectToObject(currentRect));
            }
            else
            {
                // no labels placed yet, so just add the label
                // position without any shifting.
            	CPRect currentRect = new CPRect(textPoint.x, textPoint.y, stringSize.width, stringSize.height);
                // The first label is added without the collision or inside-pie checks.
                labelRects.add(NativeUtility.utility().convertNativeRectToObject(currentRect));
            }

            if (skipDraw)
            {
                // skip drawing this label.
                slice.isLabelVisible = false;
            }
            else
            {
            	slice.outerMidPointX = outerMidPoint.x;
            	slice.outerMidPointY = outerMidPoint.y;
                slice.isLabelVisible = true;
                // labelExtent is in pixels; the fraction times availableSize / 2.
                slice.labelExtent = (outerMidLabelExtent * animationPercentage * this.availableSize) / 2; 
                slice.outerMidLabelRadius = outerMidLabelExtent * animationPercentage;
                slice.isClockwise = outerMidPoint.y < this.centerY;
            }
        }

        // OutsideCorner works like OutsideCenter, but the label is placed
        // beside the outer mid point depending on the slice's quadrant.
        if (this.resolvedLabelLocation == PieChartLabelLocation.OUTSIDE_CORNER)
        {
        	float locationX = 0.0f;
        	float locationY = 0.0f;
            boolean skipCornerDraw = false;
            // The upper limit while shifting: the frame edge, or the starting extent if it is further out.
            float maxOuterMidLabelExtent = Math.max(outerMidLabelExtent, 1f);
            CPPoint cornerTextPoint = ChartsUtility.sliceOuterMidPoint(slice.startAngle, slice.endAngle, this.canvasFrameX,
                this.canvasFrameY, this.canvasFrameWidth, this.canvasFrameHeight,
                this.innerExtent, outerMidLabelExtent * animationPercentage);

            // Moves the label a quarter of its height away from the center vertically: up when the
            // outer mid point is above the center y, down otherwise.
            float stringHeightAdjustment = 4f;

            if (outerMidPoint.x < this.centerX)
            {
                // left side, place the label to the left
            	locationX = cornerTextPoint.x - (stringSize.width / 2);
                if (outerMidPoint.y < this.centerY)
                {
                    locationY = cornerTextPoint.y - (stringSize.height / stringHeightAdjustment);
                }
                else
                {
                    locationY = cornerTextPoint.y + (stringSize.height / stringHeightAdjustment);
                }
            }
            else
            {
                // right side, place the label to the right
            	locationX = cornerTextPoint.x + (stringSize.width / 2);
                if (outerMidPoint.y < this.centerY)
                {
                    locationY = cornerTextPoint.y - (stringSize.height / stringHeightAdjustment);
                }
                else
                {
                    locationY = cornerTextPoint.y + (stringSize.height / stringHeightAdjustment);
                }
            }

            // if no labels have been placed yet, just
            // use the default position
            if (labelRects.size() > 0)
            {
                // While the label rectangle intersects any placed label
                // rectangle, shift it and restart the check. Collisions are
                // counted per placed label, and the label is skipped once
                // one of them exceeds the maximum.
                final float percentageToAdjust = .10f;
                final int maximumCollisions = 1000;

                CPRect currentRect = new CPRect(cornerTextPoint.x, cornerTextPoint.y, stringSize.width, stringSize.height);

                // keep track of all the collisions to ensure we don't go on for too long
                HashMap collisions = new HashMap();

                for (int i = 0; i < labelRects.size(); i++)
                {
                    // recalculate the text point from the current label extent
                    cornerTextPoint = ChartsUtility.sliceOuterMidPoint(slice.startAngle, slice.endAngle, this.canvasFrameX,
                        this.canvasFrameY, this.canvasFrameWidth, this.canvasFrameHeight,
                        this.innerExtent, outerMidLabelExtent * animationPercentage);

                    if (outerMidPoint.x < this.centerX)
                    {
                        // left side, place the label to the left
                    	locationX = cornerTextPoint.x - (stringSize.width / 2);
                        if (outerMidPoint.y < this.centerY)
                        {
                            locationY = cornerTextPoint.y - (stringSize.height / stringHeightAdjustment);
                        }
                        else
                        {
                            locationY = cornerTextPoint.y + (stringSize.height / stringHeightAdjustment);
                        }
                    }
                    else
                    {
                        // right side, place the label to the right
                    	locationX = cornerTextPoint.x + (stringSize.width / 2);
                        if (outerMidPoint.y < this.centerY)
                        {
                            locationY = cornerTextPoint.y - (stringSize.height / stringHeightAdjustment);
                        }
                        else
                        {
                            locationY = cornerTextPoint.y + (stringSize.height / stringHeightAdjustment);
                        }
                    }

                    // set upper left corner at the adjusted point
                    currentRect.x = locationX - (stringSize.width / 2);
                    currentRect.y = locationY - (stringSize.height / 2);

                    // convert the stored label rectangle and check for intersection
                    CPRect labelRect = NativeUtility.utility().convertObjectToNativeRect(labelRects.get(i));
                    if (CPMathUtility.rectsIntersect(labelRect, currentRect))
                    {
                        // check how many collisions have occured on this label
                        String intersectionNumber = NativeUtility.utility().convertNumberToString(i, 0, false);

                        if (NativeUtility.utility().dictionaryContainsKey(collisions, intersectionNumber))
                        {
                        	int intersectCount = (Integer)collisions.get(intersectionNumber);

                            // too many collisions with this label, give up
                            if (intersectCount > maximumCollisions)
                            {
                                // this label will not be drawn
                                skipCornerDraw = true;
                                break;
                            }
                        }
                        else
                        {
                            collisions.put(intersectionNumber, 0);
                        }

                        // shift upward by a fraction of the label height
                        cornerTextPoint.y -= (currentRect.height * percentageToAdjust);
                        // increase the label extent by the same amount, but never
                        // beyond its upper limit
                        outerMidLabelExtent += ((currentRect.height * percentageToAdjust) / (this.canvasFrameHeight / 2));
                        if (outerMidLabelExtent > maxOuterMidLabelExtent)
                        {
                            outerMidLabelExtent = maxOuterMidLabelExtent;
                        }

                        // shift and update the rectangle to have the new point
                        currentRect.y = cornerTextPoint.y;
                        // count this collision
                        collisions.put(intersectionNumber, (Integer)collisions.get(intersectionNumber) + 1);

                        // restart the check against all labels
                        i = -1;
                    }
                }

                // the label extent must not go past the frame
                if (outerMidLabelExtent > 1)
                {
                    // An extent above 1 lies beyond availableSize / 2 from the center.
                    skipCornerDraw = true;
                }

                if (!skipCornerDraw)
                	labelRects.add(NativeUtility.utility().convertNativeRectToObject(currentRect));
            }
            else
            {
                // no labels placed yet, so just add the label
                // position without any shifting.
            	CPRect currentRect = new CPRect(locationX - (stringSize.width / 2), locationY - (stringSize.height / 2), stringSize.width, stringSize.height);
                labelRects.add(NativeUtility.utility().convertNativeRectToObject(currentRect));
            }

            // A dropped label keeps isLabelVisible false and records no position.
            if (skipCornerDraw)
            {
                // skip drawing this label.
                slice.isLabelVisible = false;
            }
            else
            {
            	slice.isLabelVisible = true;
            	// labelPosition holds the label's center. The stored rectangle holds its top-left
            	// corner.
            	slice.labelPositionX = locationX;
                slice.labelPositionY = locationY;
                slice.outerMidPointX = outerMidPoint.x;
                slice.outerMidPointY = outerMidPoint.y;
                slice.labelExtent = (outerMidLabelExtent * animationPercentage * this.availableSize) / 2;
                slice.outerMidLabelRadius = outerMidLabelExtent * animationPercentage;
            }
        }

        // For OutsideColumn, labels are placed in a column on the left or
        // right side of the chart depending on the slice's side, and are
        // moved vertically to avoid overlapping other labels.
        if (this.resolvedLabelLocation == PieChartLabelLocation.OUTSIDE_COLUMN)
        {
        	float locationX = 0.0f;
        	float locationY = 0.0f;
            boolean skipColumnDraw = false;
            CPPoint outerMidPointBranch = ChartsUtility.sliceOuterMidPoint(slice.startAngle, slice.endAngle, this.canvasFrameX,
                this.canvasFrameY, this.canvasFrameWidth, this.canvasFrameHeight,
                this.innerExtent, this.actualRadiusFactor + 0.05f + slice.explosionExtent * this.actualRadiusFactor);
            // The column is 10% wider than the longest label.
            float longestLabelWidth = this.longestLabelSize.width * 1.1f;
            CPPoint labelTerminusPoint = new CPPoint(this.centerX, this.centerY);

            if (outerMidPoint.x < this.centerX)
            {
    	    	// column on the left
                labelTerminusPoint.x = longestLabelWidth;
                locationX = labelTerminusPoint.x - (stringSize.width / 2);
                // The left terminus moves right by 10% of its own x. The right one moves left by
                // 10% of the column width.
                labelTerminusPoint.x += labelTerminusPoint.x * .1f;
            }
            else
            {
            	// column on the right
                labelTerminusPoint.x = this.canvasFrameWidth - longestLabelWidth;
                locationX = labelTerminusPoint.x + (stringSize.width / 2);
                labelTerminusPoint.x -= .1f * longestLabelWidth;
            }

            // the terminus's points y serves as the center point for the label
            labelTerminusPoint.y = outerMidPointBranch.y;
            locationY = labelTerminusPoint.y;

            CPPoint labelOrigin = new CPPoint(locationX, locationY);
            // Loop through the list of labels and determine if there are any 
            // intersections with a rectangle the size of string width and height
            // at the specified position.
            if (labelRects.size() > 0)
            {
            	CPRect columnRect = new CPRect(labelOrigin.x, labelOrigin.y, stringSize.width, stringSize.height);
                for (int i = 0; i < labelRects.size(); i++)
                {
                    columnRect.x = labelOrigin.x;
                    columnRect.y = labelOrigin.y;

                    // convert the stored label rectangle and check for intersection
                    CPRect labelRect = NativeUtility.utility().convertObjectToNativeRect(labelRects.get(i));
                    if (CPMathUtility.rectsIntersect(labelRect, columnRect))
                    {
                        // Left-column labels move above the intersected label and right-column
                        // labels move below it, each with a 10% gap.
                        if (columnRect.x < this.centerX)
                        {
                            // move above the intersected label
                        	labelOrigin.y = labelRect.y - (stringSize.height * 1.1f);
                        }
                        else
                        {
                            // move below the intersected label
                            labelOrigin.y = labelRect.y + (labelRect.height * 1.1f);
                        }

                        // Compared with locationY, the label's unshifted row. If the move puts the
                        // label on the other side of the intersected label's top, it is not placed
                        // there.
                        if (locationY < labelRect.y && labelOrigin.y > labelRect.y
                            || (locationY > labelRect.y && labelOrigin.y < labelRect.y))
                        {
                            // the label would jump across the intersected
                            // label, so stop here.
                            skipColumnDraw = true;
                            break;
                        }

                        columnRect.y = labelOrigin.y;

                        // restart the check against all labels
                        i = -1;
                    }
                }

                // After a failed move, look for room above or below all labels already placed on
                // the same side of the center. -1 marks that none has been found yet.
                if (skipColumnDraw)
                {
                    // find the highest and lowest placed labels on the same side
                    float highestRectIntersect = -1;
                    float lowestRectIntersect = -1;
                    for (int i = 0; i < labelRects.size(); i++)
                    {
                        CPRect labelRect = NativeUtility.utility().convertObjectToNativeRect(labelRects.get(i));

                        if (columnRect.x < this.centerX
                            && labelRect.x < this.centerX)
                        {
                            if (highestRectIntersect == -1 || labelRect.y < highestRectIntersect)
                            {
                                highestRectIntersect = labelRect.y;
                            }

                            if (lowestRectIntersect == -1 || labelRect.y > lowestRectIntersect)
                            {
                                lowestRectIntersect = labelRect.y;
                            }
                        }
                        else if (columnRect.x > this.centerX
                            && labelRect.x > this.centerX)
                        {
                            if (highestRectIntersect == -1 || labelRect.y < highestRectIntersect)
                            {
                                highestRectIntersect = labelRect.y;
                            }

                            if (lowestRectIntersect == -1 || labelRect.y > lowestRectIntersect)
                            {
                                lowestRectIntersect = labelRect.y;
                            }
                        }
                    }

                    // check if it could have moved to the top or bottom
                    skipColumnDraw = false;
                    if (columnRect.y < highestRectIntersect)
                    {
                        // move the rectangle to be just above the highest label
                        columnRect.y = highestRectIntersect - (columnRect.height * 1.1f);
                    }
                    else if (columnRect.y > lowestRectIntersect)
                    {
                        // move the rectangle to be just below the lowest label
                        columnRect.y = lowestRectIntersect + (columnRect.height * 1.1f);
                    }
                    else
                    {
                        skipColumnDraw = true;
                    }
                }
                if (!skipColumnDraw)
                {
                    // move the branch and terminus points to the label's final position
                    outerMidPointBranch.y = columnRect.y;
                    // locationY follows the moved rectangle, so labelPosition matches the recorded
                    // row.
                    labelTerminusPoint.y = outerMidPointBranch.y;
                    locationY = labelTerminusPoint.y;

                    // mark this rectangle as having been used
                    labelRects.add(NativeUtility.utility().convertNativeRectToObject(columnRect));
                }
            }
            else
            {
                // no labels placed yet, so just add the label
                // position without any shifting.
            	CPRect currentRect = new CPRect(labelOrigin.x, labelOrigin.y, stringSize.width, stringSize.height);
                labelRects.add(NativeUtility.utility().convertNativeRectToObject(currentRect));
            }

            if (skipColumnDraw)
            {
                // do not draw this label.                            
                slice.isLabelVisible = false;
            }
            else
            {
            	slice.isLabelVisible = true;
            	slice.labelPositionX = locationX;
                slice.labelPositionY = locationY;
                slice.outerMidPointX = outerMidPoint.x;
                slice.outerMidPointY = outerMidPoint.y;
                slice.labelTerminusPointX = labelTerminusPoint.x;
                slice.labelTerminusPointY = labelTerminusPoint.y;
                slice.outerMidPointBranchX = outerMidPointBranch.x;
                slice.outerMidPointBranchY = outerMidPointBranch.y;
            }
        }
    }

    /**
     * Special invalidation allows manipulation of snapshot properties in order to
     * correctly update.
     * 
     */ 
    public void invalidate()
    {
        // nothing to lay out without a size
        if (this.size.width == 0 || this.size.height == 0)
            return;

        // The order matters. calculateRadiusFactor reads availableSize and the center set by
        // calculateSizeInfo, and the start and end angles set by calculateSlices, so it runs last.
        this.calculateTotal();
        this.calculateSlices();
        this.calculateFontInfo();
        this.calculateLegendSizeInfo();
        this.calculateSizeInfo();
        this.calculateRadiusFactor();
    }

    /**
     * <p>
     * <p>Transitions the properties for this snapshot to another snapshot given a percentage.</p>
     * 
     * @param newSnapshot Destination snapshot
     * @param percent Percentage between source and destination.
     */
    public void transition(SnapshotBase newSnapshot, double percent)
    {
    	// Interpolated values are written into newSnapshot. Only these four numbers animate; label
    	// location and explosion style switch at once.
    	super.transition(newSnapshot, percent);

    	PieChartSnapshot snapshot = (PieChartSnapshot)newSnapshot;

        // each animatable property has to be listed here
        snapshot.angleOffset = CPMathUtility.transitionNativeNumber(this.angleOffset, snapshot.angleOffset, percent);
        snapshot.explosionExtent = CPMathUtility.transitionNativeNumber(this.explosionExtent, snapshot.explosionExtent, percent);
        snapshot.innerExtent = CPMathUtility.transitionNativeNumber(this.innerExtent, snapshot.innerExtent, percent);
        snapshot.radiusFactor = CPMathUtility.transitionNativeNumber(this.radiusFactor, snapshot.radiusFactor, percent);
    }

    /**
     * <p>
     * <p>Copies the properties for this snapshot to another snapshot.</p>
     * 
     * @param snapshot Destination where properties should be copied.
     */
    public void copyTo(SnapshotBase snapshot)
    {
        super.copyTo(snapshot);

        PieChartSnapshot pieSnapshot = (PieChartSnapshot)snapshot;

        // Derived layout values are copied along with the settings, so the destination matches
        // without recalculating.
        pieSnapshot.availableSize = this.availableSize;
        pieSnapshot.centerX = this.centerX;
        pieSnapshot.centerY = this.centerY;
        pieSnapshot.angleOffset = this.angleOffset;
        pieSnapshot.explodedDisplayStyle = this.explodedDisplayStyle;
        pieSnapshot.explosionExtent = this.explosionExtent;
        pieSnapshot.innerExtent = this.innerExtent;
        pieSnapshot.labelLocation = this.labelLocation;
        pieSnapshot.resolvedLabelLocation = this.resolvedLabelLocation;
        pieSnapshot.radiusFactor = this.radiusFactor;
        pieSnapshot.actualRadiusFactor = this.actualRadiusFactor;
        pieSnapshot.radius = this.radius;
    }
}
