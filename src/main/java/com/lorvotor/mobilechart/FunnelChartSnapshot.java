package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPSize;

import java.util.ArrayList;

/**
 * Funnel layout: visible slices are ranked by value and stacked from the bottom of the canvas
 * frame upward. Each slice is a trapezoid centered on centerX, and visible index 0 is the bottom
 * slice.
 */
public class FunnelChartSnapshot extends SliceChartSnapshot { 

    public float centerX;
    public FunnelChartLabelLocation labelLocation;
    public FunnelChartDisplayMode displayMode;
    public float availableWidth;

    public FunnelChartSnapshot(boolean setDefaults) {
        super(setDefaults);
        if (setDefaults) { 
            labelLocation = FunnelChartLabelLocation.INSIDE;
            displayMode = FunnelChartDisplayMode.DYNAMIC_HEIGHT_AND_SLOPE;
            availableWidth = 0;
            flipIndexOrder = true;
        }
    }

    @Override
    public SliceBase createSlice() {
        return new FunnelChartSlice();
    }
    
    // sorts the visible slice indexes by slice value
    private void quickSort(int left, int right) {
        // Hoare-style quicksort of visibleSlices, ascending by slice value, in place. The range
        // must be non-empty. Equal values may end up in any order.
        int i = left, j = right;
        // The pivot is held as a slice object, not a position, so the swaps below cannot change
        // the value being compared against.
        FunnelChartSlice pivot = (FunnelChartSlice)slices.get(visibleSlices[(left + right) / 2]);

        /* partition */
        while (i <= j) {
            while (((FunnelChartSlice)slices.get(visibleSlices[i])).value < pivot.value) i++;
            while (((FunnelChartSlice)slices.get(visibleSlices[j])).value > pivot.value) j--;
            // Both scans stop on values equal to the pivot, and those get swapped too. This keeps
            // partitions balanced when there are many duplicates, and the i++/j-- always moves the
            // scan forward.
            if (i <= j) {
                // swap
                int tmp = visibleSlices[i];
                visibleSlices[i] = visibleSlices[j];
                visibleSlices[j] = tmp;
    
                i++;
                j--;
            }
        }

        /* recursion */
        if (left < j)
            quickSort(left, j);
        if (i < right)
            quickSort(i, right);
    }

    /**
     * After sorting, visibleIndex follows value rank. The slices list is rebuilt with the others
     * entries first and the visible ones after. visibleSlices and othersSlices are rewritten to
     * point at those new positions.
     */
    public void sortVisibleSlices() {
        if (visibleSlices.length > 0) {
            quickSort(0, visibleSlices.length-1);
        }

        // A visibleIndex of -1 marks the others slice as not yet placed.
        FunnelChartSlice others = (FunnelChartSlice)othersSlice;
        if (others != null) {
            others.visibleIndex = -1;
        }
        int cur = 0;

        for (int i = 0; i < visibleSlices.length; i++) {
            FunnelChartSlice slice = (FunnelChartSlice)slices.get(visibleSlices[i]);
            // The others slice goes before the first visible slice whose value is at least its
            // own, and every later slice shifts up by one. Example: values 2, 5, 9 with others 4
            // give 2→0, others→1, 5→2, 9→3.
            if (others != null && others.visibleIndex == -1 && others.value <= slice.value) {
                others.visibleIndex = cur++;
            }
            slice.visibleIndex = cur++;
        }

        // if not placed yet, the others slice goes last
        if (others != null && others.visibleIndex == -1) {
            others.visibleIndex = cur;
        }

        // Apply colors
        ArrayList sortedSlices = new ArrayList();
        int[] sortedVisibleSlices = new int[visibleSlices.length];
        int[] sortedOthersSlices = new int[othersSlices.length];
        // The palette index is the rank, wrapped by modulo when there are more slices than colors.
        // Non-visible slices keep their colors unless applyColorsToNonVisibleSlices is set.
        for (int x = 0; x < othersSlices.length; x++) {
            FunnelChartSlice oSlice = (FunnelChartSlice)slices.get(othersSlices[x]);
            if (applyColorsToNonVisibleSlices) {
                oSlice.fillColor = fillColors[x % fillColors.length];
                oSlice.strokeColor = outlineColors[x % outlineColors.length];
            }
            sortedSlices.add(oSlice);
            sortedOthersSlices[x] =  x;
        }
        for (int i = 0; i < visibleSlices.length; i++) {
            FunnelChartSlice vSlice = (FunnelChartSlice)slices.get(visibleSlices[i]);
            int targetIndex;
            // When the non-visible slices take the first palette entries, the visible ones
            // continue after them. Example: with 2 others and 3 colors, visible slice 0 gets color
            // 2 and slice 1 wraps to color 0.
            if (applyColorsToNonVisibleSlices) {
                targetIndex = othersSlices.length + i;
            } else {
                targetIndex = i;
            }
            vSlice.fillColor = fillColors[targetIndex % fillColors.length];
            vSlice.strokeColor = outlineColors[targetIndex % outlineColors.length];
            sortedSlices.add(vSlice);
            sortedVisibleSlices[i] = othersSlices.length + i;
        }
        // Slices that were neither visible nor in othersSlices are replaced by new slices from
        // createSlice. This keeps slices.size() unchanged.
        int diff = slices.size() - sortedSlices.size();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                sortedSlices.add(createSlice());
            }
        }
        slices = sortedSlices;
        visibleSlices = sortedVisibleSlices;
        othersSlices = sortedOthersSlices;
    }
    
    public void calculateSliceDimensions() {
        // With no visible slices nothing is laid out, and fontSize keeps its previous value.
        if (visibleSliceCount == 0) {
            return;
        }
    
        // Auto-sizing restarts from maxFontSize on every call.
        fontSizeToUse = maxFontSize;
        if (labelLocation == FunnelChartLabelLocation.INSIDE || labelLocation == FunnelChartLabelLocation.NO_LABELS) 
        {
            availableWidth = canvasFrameWidth;
        } else {
            // find the longest label to see how much width we can allow to labels
            
            // first measure the longest possible label
            longestLabelSize = NativeUtility.utility().measureText(formattedLongestLabel, fontName, fontSizeToUse);
            
            // check if we have enough vertical space to draw the slices regardless the width
            while (longestLabelSize.height * visibleSliceCount >= canvasFrameHeight && fontSizeToUse > minFontSize) {
                // The font shrinks one point at a time while the stacked label heights fill the
                // frame. It can end up to one point below minFontSize, e.g. 12.5, 11.5, 10.5, 9.5
                // with a minimum of 10.
                fontSizeToUse -= 1.0f;
                longestLabelSize = NativeUtility.utility().measureText(formattedLongestLabel, fontName, fontSizeToUse);
            }
            // The label column's width is taken from the funnel and is not clamped. A label wider
            // than the canvas makes availableWidth negative.
            availableWidth = canvasFrameWidth - longestLabelSize.width;
        }
        
        // Example: canvas 300 and label 100 give availableWidth 200 and centerX 100. With
        // OUTSIDE_LEFT, centerX becomes 200, leaving the left column for labels.
        centerX = availableWidth / 2;
        
        if (labelLocation == FunnelChartLabelLocation.OUTSIDE_LEFT) {
            centerX += longestLabelSize.width;
        }
    
        // the magnitude of the value of the funnel chart give us nothing
        // instead we need to find the percentage of the value so we can calculate
        // the slice width and height:
        float currentSliceWidth, nextSliceWidth, heightTotal;
        int i;
    
        // We loop over the slices using current and next slice
        FunnelChartSlice currentSlice = (FunnelChartSlice)resolveVisibleSliceAtIndex(0);
        // Widths are the slice's share of availableWidth, e.g. 25% of 200 is 50. This is the
        // bottom edge of the lowest slice.
        currentSliceWidth = availableWidth * currentSlice.percentage / 100;
        
        float currentPercentTotal = currentSlice.percentage;
        heightTotal = 0;
    
        // This is the bottom edge of the whole funnel. The uniform-slope modes interpolate from it
        // up to availableWidth.
        float bottomWidth = currentSliceWidth;
    
        // we will calculate rect dimensions for all but last slices
        // and for last slice we will calculate the height dimension afterwards
        for (i = 1; i < visibleSliceCount; i++) {
            FunnelChartSlice nextSlice = (FunnelChartSlice)resolveVisibleSliceAtIndex(i);                
            nextSliceWidth = availableWidth * nextSlice.percentage / 100;
    
            // What we don't know is: the height and top border width of the
            // current slice and we need both:
            
            // we already have the bottom border from the calculation
            currentSlice.bottomWidth = currentSliceWidth;
    
            currentPercentTotal += nextSlice.percentage;
            
            switch(displayMode)
            {
            // Each slice's top edge equals the next slice's bottom edge, so adjacent trapezoids
            // meet without a step.
            case DYNAMIC_HEIGHT_AND_SLOPE:
                // we use the percentage as we want a different height and slope
                currentSlice.height = canvasFrameHeight * currentSlice.percentage / 100;
    
                // Keep track of total so we know the top and bottom positions (max min)
                heightTotal += currentSlice.height;
    
                // this will be the next iteration's bottom border, making the current top
                currentSlice.topWidth = nextSliceWidth;
                break;
    
            case UNIFORM_HEIGHT:
                // uniform height of slices - different slope and width
                // so we divide by amount of slices not sum of percentages
                // so this is regardless of percentage
                currentSlice.height = canvasFrameHeight / visibleSliceCount;
    
                // Keep track of total so we know the top and bottom positions (max min)
                heightTotal += currentSlice.height;
    
                // this will be the next iteration's bottom border, making the current top
                currentSlice.topWidth = nextSliceWidth;
                break;
    
            // Widths grow linearly with accumulated height, from bottomWidth up to availableWidth,
            // so all edges lie on one line. Example: bottom 40, available 200, frame 400 and
            // heightTotal 100 give 40 + 160 × 0.25 = 80.
            case UNIFORM_HEIGHT_AND_SLOPE:
                // uniform height and slope
                // so we divide by amount of slices not sum of percentages
                currentSlice.height = canvasFrameHeight / visibleSliceCount;
    
                // Keep track of total so we know the top and bottom positions (max min)
                heightTotal += currentSlice.height;
    
                // this will be the next iteration's bottom border, making the current top
                nextSliceWidth = bottomWidth + (availableWidth - bottomWidth) * heightTotal / canvasFrameHeight;
                
                currentSlice.topWidth = nextSliceWidth;
                break;
    
            case UNIFORM_SLOPE:
                // percentage based height - but uniform slope
                currentSlice.height = canvasFrameHeight * currentSlice.percentage / 100;
    
                // Keep track of total so we know the top and bottom positions (max min)
                heightTotal += currentSlice.height;
    
                // this will be the next iteration's bottom border, making the current top
                nextSliceWidth = bottomWidth + (availableWidth - bottomWidth) * heightTotal / canvasFrameHeight;
                
                currentSlice.topWidth = nextSliceWidth;
                break;
            }
            
            // calculate the position of the left border
            currentSlice.xBottomLeft = centerX - currentSlice.bottomWidth / 2;
            currentSlice.xTopLeft = centerX - currentSlice.topWidth / 2;
    
            // yTop is measured up from the frame bottom, because the first slice sits at the
            // bottom.
            currentSlice.yTop = canvasFrameY + canvasFrameHeight - heightTotal;
    
            // The top width carries forward as the next slice's bottom width.
            currentSliceWidth = nextSliceWidth;
            currentSlice = nextSlice;
        }
        
        // Last slice rectangle calculations:
        // it takes the remaining height and the full available width on top
        currentSlice.height = canvasFrameHeight - heightTotal;
        // In the percentage-height modes, the remainder equals the top slice's own share only when
        // the percentages sum to 100.
        currentSlice.bottomWidth = currentSliceWidth;
        currentSlice.topWidth = availableWidth;
        
        // calculate the position of the left border
        currentSlice.xBottomLeft = centerX - currentSlice.bottomWidth / 2;
        currentSlice.xTopLeft = centerX - currentSlice.topWidth / 2;
        // The top slice always starts at the frame top and is always availableWidth wide, whatever
        // its percentage.
        currentSlice.yTop = canvasFrameY;
        
        i = 0;
        // Only the lowest slice whose label fits at minFontSize is tested. If its label doesn't
        // also fit at the current size, the font drops by exactly one point and the search stops.
        // "Fits" means the label is strictly less than the slice height and less than the mean of
        // the top and bottom widths.
        if (labelLocation == FunnelChartLabelLocation.INSIDE) {
            // find the first slice whose label fits with the smallest font,
            // then shrink the font by one step if the label does not fit with the current size
            for (; i < visibleSliceCount; i++) {
                FunnelChartSlice slice = (FunnelChartSlice)resolveVisibleSliceAtIndex(i);
                CPSize sliceSize = NativeUtility.utility().measureText(slice.label, fontName, minFontSize);
                if (!(sliceSize.height >= slice.height ||
                    sliceSize.width >= (slice.bottomWidth + slice.topWidth) / 2)) 
                {
                    if (fontSizeToUse >= minFontSize) {
                        // verify again using the auto-size font
                        sliceSize = NativeUtility.utility().measureText(slice.label, fontName, fontSizeToUse);
                        if (!(sliceSize.height >= slice.height || 
                            sliceSize.width >= (slice.bottomWidth + slice.topWidth) / 2)) {
                            break;
                        } 
                        fontSizeToUse -= 1.0f;
                    }
                    break;
                }
            }
        }
    
        // All measuring above used unscaled sizes. From here fontSizeToUse is density-scaled, and
        // fontSize truncates it, e.g. 11.5 at density 2 gives 23.
        fontSizeToUse *= density;                           
        fontSize = (int)fontSizeToUse;                      
    }
    
    public void calculateLabels() {
        if (labelLocation == FunnelChartLabelLocation.NO_LABELS || visibleSliceCount == 0) {
            return; 
        }
    
        // Slices are walked bottom to top; currentY is the bottom edge of the current slice.
        float currentY = canvasFrameY + canvasFrameHeight;
    
        float currentLabelTop = currentY;
    
        for (int i = 0; i < visibleSliceCount; i++) {
            FunnelChartSlice slice = (FunnelChartSlice)resolveVisibleSliceAtIndex(i);
            CPSize labelSize = NativeUtility.utility().measureText(slice.label, fontName, fontSizeToUse);
            slice.labelSize = labelSize;
            slice.isLabelVisible = false;
            
            switch(labelLocation) {
            case INSIDE:
                // An inside label is shown only if it fits strictly inside the slice. It is
                // centered both ways.
                if (labelSize.height < slice.height &&
                    labelSize.width < (slice.bottomWidth + slice.topWidth) / 2) 
                {
                    slice.isLabelVisible = true;
                    slice.labelPositionX = centerX - labelSize.width / 2;
                    slice.labelPositionY = currentY - slice.height / 2 - labelSize.height / 2;
                }
                break;
    
            case OUTSIDE_LEFT:
            case OUTSIDE_RIGHT:
                slice.isLabelVisible = true;
                // Outside labels are always shown, at the left edge or right-aligned to
                // size.width.
                slice.labelPositionX = labelLocation == FunnelChartLabelLocation.OUTSIDE_LEFT ? 0 : size.width - labelSize.width;
                slice.labelPositionY = currentY - slice.height / 2 - labelSize.height / 2;
                
                // avoid overlapping if some slices are too small 
                if (slice.labelPositionY + labelSize.height > currentLabelTop) {
                    slice.labelPositionY = currentLabelTop - labelSize.height;
                }
    
                currentLabelTop = slice.labelPositionY;
    
                break;
            }
    
            // since last slice is on bottom need to go up
            currentY -= slice.height;
        }
    }
    
    @Override
    public void invalidate() {
        // With a zero width or height, all previous results are kept unchanged.
        if (size.width == 0 || size.height == 0) {
            return;
        }

        calculateTotal();
        calculateSlices();
        // This must run before calculateSliceDimensions, which resolves slices by the visibleIndex
        // assigned here. calculateLabels needs the heights and widths computed just before it.
        sortVisibleSlices();
        calculateFontInfo();
        calculateLegendSizeInfo();
        calculateSizeInfo();
        calculateSliceDimensions();
        calculateLabels();
    }
    
    @Override
    public String getLabelForLegend(int seriesIndex, int itemIndex) {
        FunnelChartSlice slice;
        // for funnel chart we use the item visibleIndex, regardless of series
        if (othersSlice == null || ((FunnelChartSlice)othersSlice).visibleIndex != itemIndex) {
            for (int i = 0; i < visibleSlices.length; i++) {
                slice = (FunnelChartSlice)slices.get(visibleSlices[i]);
                if (slice.visibleIndex == itemIndex) {
                    return slice.legend;
                }
            }
            return "";
        } else {
            // this is the others slice
            return othersSliceText;
        }
    }

    @Override
    public SliceBase resolveVisibleSliceAtIndex(int index) {
        // The others slice is matched first by its own visibleIndex. Otherwise this is a linear
        // scan, returning null if no slice has the index.
        if (othersSlice == null || ((FunnelChartSlice)othersSlice).visibleIndex != index) {
            for (int i = 0; i < visibleSlices.length; i++) {
                FunnelChartSlice slice = (FunnelChartSlice)slices.get(visibleSlices[i]);
                if (slice.visibleIndex == index) {
                    return slice;
                }
            }
            return null;
        } else {
            // this is the others slice
            return othersSlice;
        }
    }

    @Override
    public void copyTo(SnapshotBase snapshot) {
        super.copyTo(snapshot);
        // The target must be a FunnelChartSnapshot, or the cast throws ClassCastException.
        FunnelChartSnapshot s = (FunnelChartSnapshot)snapshot;
        
        s.labelLocation = this.labelLocation;
        s.displayMode = this.displayMode;
        s.availableWidth = this.availableWidth;
        s.canvasFrameHeight = this.canvasFrameHeight;
        s.centerX = this.centerX;
    }
    
    @Override
    public void transition(SnapshotBase newSnapshot, double fraction) {
        super.transition(newSnapshot, fraction);

        FunnelChartSnapshot s = (FunnelChartSnapshot)newSnapshot;
        // The interpolated value is written into the new snapshot, not this one. Only
        // availableWidth is interpolated; centerX and the modes keep the new snapshot's values.
        s.availableWidth = CPMathUtility.transitionNativeNumber(this.availableWidth, s.availableWidth, fraction);
    }
}
