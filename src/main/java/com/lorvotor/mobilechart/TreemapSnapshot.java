/*
 * Holds the state of a treemap chart, which is a tree of TreemapData values, a color palette,
 * label sizing and a chosen layout, and computes a rectangle for every item whenever invalidate
 * runs. invalidate builds one TreemapCalculatorContext for the drawable area, fills
 * labelHeightByDepth and hands the root to squarify, strip or sliceAndDice. Each of these writes
 * x, y, w and h for one level, then reuses the same context for every child. setupChildContext
 * resets that context to the parent item minus its label band before each child, and the layout
 * recurses one level deeper. copyTo and transition copy and blend state between snapshots.
 */
package com.lorvotor.mobilechart;

import android.graphics.Typeface;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.ColorUtility;

/*export*/ public class TreemapSnapshot extends SnapshotBase
{
    /**
     * Root of the value tree; when null, invalidate computes no layout and copyTo leaves the
     * target's root as it was.
     */
    public TreemapData rootData;

    /**
     * Palette read through getColor, which wraps indices beyond its length and lightens the
     * wrapped colors.
     */
    public int[] colors;
    public int textColor;
    public int strokeColor;

    public Typeface headerFont;

    /**
     * Scaled by one tenth against the smaller chart side to give the base label height used in
     * invalidate.
     */
    public float labelHeightPercent;
    /**
     * Shrink factor per level: the label height at depth i is the base divided by 1 + i times this
     * value.
     */
    public float parentChildFontRatio;

    /**
     * Point in chart coordinates that TreemapTooltipLayer hit-tests to pick the items to outline.
     */
    public float tooltipX;
    public float tooltipY;

    /**
     * Chooses which of the three layout routines invalidate runs.
     */
    public TreemapLayout layout;

    public TreemapSnapshot(boolean init)
    {
        super(init);
        // With init false these fields keep Java defaults (null arrays, zero numbers, null
        // layout), so they must be filled, for example through copyTo, before use.
        if (init)
        {
            this.colors = new int[4];
            this.colors[0] = ColorUtility.createColor(255, 220, 151, 54);
            this.colors[1] = ColorUtility.createColor(255, 10, 94, 123);
            this.colors[2] = ColorUtility.createColor(255, 117, 134, 63);
            this.colors[3] = ColorUtility.createColor(255, 148, 34, 92);

            this.textColor = ColorUtility.createColor(255, 255, 255, 255);
            this.strokeColor = ColorUtility.createColor(255, 100, 100, 100);

            this.headerFont = NativeUtility.utility().getDefaultFont();

            this.labelHeightPercent = 0.4f;
            this.parentChildFontRatio = 0.2f;

            this.layout = TreemapLayout.SLICE_AND_DICE;
        }
    }

    /**
     * invalidate sizes labelHeightByDepth to depth + 1 entries, and setupChildContext indexes it
     * by the level of every parent that has children, so depth must be at least the deepest such
     * level.
     */
    public int depth;
    /**
     * One label height per level, rebuilt by each invalidate that reaches the layout step.
     */
    public float[] labelHeightByDepth;

    /**
     * The tree is deep-copied through TreemapData.copyTo into a fresh instance, the color and
     * label-height arrays go through ArrayUtility, and headerFont is shared by reference.
     */
    public void copyTo(SnapshotBase toSnapshot)
    {
        super.copyTo(toSnapshot);
        TreemapSnapshot treemapToSnapshot = (TreemapSnapshot)toSnapshot;

        if (this.rootData != null)
        {
            treemapToSnapshot.rootData = new TreemapData();
            this.rootData.copyTo(treemapToSnapshot.rootData);
        }
        treemapToSnapshot.colors = ArrayUtility.copyColorArray(this.colors);
        treemapToSnapshot.headerFont = this.headerFont;
        treemapToSnapshot.textColor = this.textColor;
        treemapToSnapshot.strokeColor = this.strokeColor;
        treemapToSnapshot.labelHeightPercent = this.labelHeightPercent;
        treemapToSnapshot.parentChildFontRatio = this.parentChildFontRatio;
        treemapToSnapshot.layout = this.layout;
        treemapToSnapshot.depth = this.depth;
        treemapToSnapshot.labelHeightByDepth = ArrayUtility.copyNativeNumberArray(this.labelHeightByDepth);
    }

    /**
     * Stroke color, text color and parentChildFontRatio are interpolated by ratio and stored into
     * newSnapshot. The tree, palette and per-depth label heights are passed to their own
     * transition helpers, and the tree only when the new snapshot has one.
     */
    public void transition(SnapshotBase newSnapshot, double ratio)
    {
        super.transition(newSnapshot, ratio);
        TreemapSnapshot newTreemapSnapshot = (TreemapSnapshot)newSnapshot;

        if (newTreemapSnapshot.rootData != null)
        {
            this.rootData.transition(newTreemapSnapshot.rootData, ratio);
        }
        ArrayUtility.transitionColorArray( this.colors, newTreemapSnapshot.colors, ratio);
        
        newTreemapSnapshot.strokeColor = ColorUtility.transitionColor(this.strokeColor, newTreemapSnapshot.strokeColor, ratio);
        newTreemapSnapshot.textColor = ColorUtility.transitionColor(this.textColor, newTreemapSnapshot.textColor, ratio);

        newTreemapSnapshot.parentChildFontRatio = CPMathUtility.transitionNativeNumber(this.parentChildFontRatio, newTreemapSnapshot.parentChildFontRatio, ratio);

        ArrayUtility.transitionNativeNumberArray(this.labelHeightByDepth, newTreemapSnapshot.labelHeightByDepth, ratio);
    }

    /**
     * Indices past the palette wrap around, and each full wrap lightens the color by another 0.1;
     * with four colors, index 9 wraps twice to colors[1] lightened by 0.2. The index must not be
     * negative.
     */
    public int getColor(int colorIndex)
    {
        int i = colorIndex;
        int colorArraySize = this.colors.length;
        int repetition = 0;

        while (i >= colorArraySize)
        {
            i -= colorArraySize;
            repetition++;
        }

        int f = this.colors[i];
        
        if (repetition > 0)
        {
            f = ColorUtility.lightenColor(f, (float)(0.1 * repetition));
        }

        return f;
    }

    public void invalidate()
    {
        super.invalidate();

        // Don't calculate layout for 0 size
        if (this.size.width > 0 && this.size.height > 0 && this.rootData != null)
        {
            TreemapCalculatorContext context = new TreemapCalculatorContext();
            // scale.width and scale.height stretch the layout area, and scale.x and scale.y move
            // its origin left and up by that fraction of the stretched size.
            context.w = this.size.width * this.scale.width;
            context.h = this.size.height * this.scale.height;
            context.x = -context.w * this.scale.x;
            context.y = -context.h * this.scale.y;
            // Example: on a 400 by 300 view with labelHeightPercent 0.4 the base is 300 × 0.04 =
            // 12; at density 2 the 30-pixel floor wins, giving 30 at depth 0 and 30 / 1.2 = 25 at
            // depth 1 with parentChildFontRatio 0.2.
            this.labelHeightByDepth = new float[this.depth + 1];
            float minHeight = 15.0f * this.density;
            for (int i = 0; i <= this.depth; i++)
            {
                this.labelHeightByDepth[i] = Math.max(Math.min(this.size.width, this.size.height) * (this.labelHeightPercent / 10.0f), minHeight) / (1.0f + i * this.parentChildFontRatio);
            }
            // When the root has no values, no layout routine runs, so its coordinate arrays are
            // not reallocated.
            int numItems = this.rootData.values.length;

            if (numItems > 0)
            {
                switch (this.layout)
                {
                    case SQUARIFIED:
                        squarify(context, this.rootData, this, 0);
                        break;
                    case STRIP:
                        // strip and sliceAndDice start with an orientation taken from whether the
                        // area is wider than tall, and each recursion level flips it.
                        strip(context, this.rootData, this, context.w > context.h, 0);
                        break;
                    case SLICE_AND_DICE:
                        sliceAndDice(context, this.rootData, this, context.w > context.h, 0);
                        break;
                }
            }
        }
    }

    /**
     * Squarified aspect measure of the pending row: with L the row side, m the sum and s and b the
     * smallest and largest pixel areas (value × unitArea), it returns max(L²b/m², m²/(L²s)), where
     * 1 is a perfect square and larger is worse. An empty row gives Float.MAX_VALUE, so squarify
     * always accepts the first item.
     */
    private static float worst(TreemapCalculatorContext context, TreemapData parentData, float layoutDimension, float unitArea)
    {
        float worst;
        if (context.itemCount == 0)
        {
            worst = Float.MAX_VALUE;
        }
        else
        {
            float m = 0.0f;
            float s = Float.MAX_VALUE;
            float b = -Float.MAX_VALUE;
            for (int i = context.startIndex; i < context.startIndex + context.itemCount; i++)
            {
                float r = (float)(parentData.values[i] * unitArea);
                if (s > r)
                {
                    s = r;
                }
                if (b < r)
                {
                    b = r;
                }
                m += r;
            }

            float w1 = layoutDimension * layoutDimension * b / (m * m);
            float w2 = m * m / (layoutDimension * layoutDimension * s);
            worst = Math.max(w1, w2);
        }

        return worst;
    }

    /**
     * Places the pending row as a column at the left of the free area, as wide as the row's share
     * of remaining value times the current width (30 of 100 remaining on 200 pixels gives 60).
     * Items get floored heights in proportion to their values, and distributeRemainingHeight hands
     * out the rounding leftover. The context then shrinks from the left and the row's value leaves
     * remainingArea.
     */
    private static void addColumn(TreemapCalculatorContext context, TreemapData parentData)
    {
        float columnWidth = Math.round(context.area / context.remainingArea * context.w);
        float currentHeight = context.y;
        float maxHeight = context.y + context.h;
        for (int i = context.startIndex; i < context.startIndex + context.itemCount; i++)
        {
            // Items after the bottom edge is passed keep the zeroed rectangles from initData.
            if (maxHeight < currentHeight)
            {
                break;
            }
            double v = parentData.values[i];
            float areaHeight = (float)Math.floor(v / context.area * context.h);

            parentData.x[i] = context.x;
            parentData.y[i] = currentHeight;
            parentData.w[i] = columnWidth;
            parentData.h[i] = areaHeight;

            currentHeight += areaHeight;
        }
        float rah = maxHeight - currentHeight;
        distributeRemainingHeight(context, parentData, rah);
        context.x += columnWidth;
        // Width is clamped at zero instead of going negative.
        context.w = context.w < columnWidth ? 0.0f : context.w - columnWidth;
        context.remainingArea -= context.area;
    }

    /**
     * Spreads leftover width rw over the row one pixel at a time, front to back, in repeated
     * passes until none is left. Every item after a widened one moves right by what the earlier
     * ones gained, so the rectangles stay adjacent: rw 2.5 over three items widens them by 1, 1
     * and 0.5 and moves the second by 1 and the third by 2. A non-positive rw changes nothing.
     */
    private static void distributeRemainingWidth(TreemapCalculatorContext context, TreemapData parentData, float rw) 
    {
        while (rw > 0)
        {
            float currentShiftX = 0;
            for (int i = context.startIndex; i < context.startIndex+context.itemCount; i++)
            {
                if (rw > 0)
                {
                    float f = rw > 1 ? 1.0f : rw;

                    parentData.x[i] += currentShiftX;
                    parentData.w[i] += f;
                    rw -= f;
                    currentShiftX += f;
                }
                else
                {
                    parentData.x[i] += currentShiftX;
                }
            }
        }
    }

    /**
     * Same pass-by-pass spreading as distributeRemainingWidth, applied to heights and vertical
     * offsets.
     */
    private static void distributeRemainingHeight(TreemapCalculatorContext context, TreemapData parentData, float rh) 
    {
        while (rh > 0)
        {
            float currentShiftY = 0;
            for (int i = context.startIndex; i < context.startIndex+context.itemCount; i++)
            {
                if (rh > 0)
                {
                    float f = rh > 1 ? 1.0f : rh;

                    parentData.y[i] += currentShiftY;
                    parentData.h[i] += f;
                    rh -= f;
                    currentShiftY += f;
                }
                else
                {
                    parentData.y[i] += currentShiftY;
                }
            }
        }
    }

    /**
     * Mirror of addColumn for a row along the top: the height is the row's share of remaining
     * value times the current height, widths are floored shares, the leftover goes through
     * distributeRemainingWidth, and the context moves down.
     */
    private static void addRow(TreemapCalculatorContext context, TreemapData parentData)
    {
        float rowHeight = Math.round(context.area / context.remainingArea * context.h);
        float currentWidth = context.x;
        float maxWidth = context.x + context.w;
        for (int i = context.startIndex; i < context.startIndex + context.itemCount; i++)
        {
            if (maxWidth < currentWidth)
            {
                break;
            }

            double v = parentData.values[i];

            float areaWidth = (float)Math.floor(v / context.area * context.w);

            parentData.x[i] = currentWidth;
            parentData.y[i] = context.y;
            parentData.w[i] = areaWidth;
            parentData.h[i] = rowHeight;

            currentWidth += areaWidth;
        }

        float raw = maxWidth - currentWidth;
        distributeRemainingWidth(context, parentData, raw);
        context.y += rowHeight;
        context.h = context.h < rowHeight ? 0.0f : context.h - rowHeight;
        context.remainingArea -= context.area;
    }

    /**
     * Places the row along the shorter side, as a column when the free area is wider than tall and
     * as a row otherwise; an empty row is skipped.
     */
    private static void addItems(TreemapCalculatorContext context, TreemapData parentData)
    {
        if (context.itemCount >= 1)
        {
            if (context.w > context.h)
            {
                addColumn(context, parentData);
            }
            else
            {
                addRow(context, parentData);
            }
        }
    }

    /**
     * Allocates zeroed coordinate arrays with one slot per value, discarding any earlier
     * coordinates of this node.
     */
    private static void initData(TreemapCalculatorContext context, TreemapData parentData) 
    {
        int numItems = parentData.values.length;
        parentData.x = new float[numItems];
        parentData.y = new float[numItems];
        parentData.w = new float[numItems];
        parentData.h = new float[numItems];
    }

    /**
     * Greedy squarified layout: items join the pending row in order while worst() does not grow,
     * and when it would, the row without the new item is placed and that item opens the next row.
     * unitArea converts values to pixels, while context.area and remainingArea stay in value
     * units. startIndex, itemCount and area must be zero on entry, which setupChildContext ensures
     * for children.
     */
    private static void squarify(TreemapCalculatorContext context, TreemapData parentData, TreemapSnapshot snapshot, int depth)
    {
        initData(context, parentData);
        context.remainingArea = parentData.total;
        float unitArea = (float)(context.w * context.h / context.remainingArea); 
        int numItems = parentData.values.length;
        for (int i = 0; i < numItems; i++)
        {
            double d = parentData.values[i]; 

            float layoutDimension = Math.min(context.w, context.h);

            float oldWorst = worst(context, parentData, layoutDimension, unitArea);

            context.itemCount++;
            context.area += d;

            float newWorst = worst(context, parentData, layoutDimension, unitArea);

            if (parentData.min != parentData.max)
            {
                double c = 1.0 - ((d - parentData.min) / (parentData.max - parentData.min));
            }

            // A tie also closes the row, so an item that leaves the ratio unchanged starts a new
            // row.
            if (oldWorst <= newWorst)
            {
                context.itemCount--;
                context.area -= d;
                addItems(context, parentData);
                context.startIndex = i;
                context.itemCount = 1;
                context.area = d;
            }
        }
        // Places the row still pending after the last item.
        addItems(context, parentData);

        //squarify children
        if (parentData.children != null && parentData.children.size() > 0)
        {
            // Children are matched to items by position, so children.get(i) must be the subtree of
            // values[i]; the shared context is reset to item i before each recursion.
            for (int i = 0; i < numItems; i++)
            {
                TreemapData data = (TreemapData)parentData.children.get(i);
                setupChildContext(context, parentData, i, snapshot, depth);
                squarify(context, data, snapshot, depth + 1);
            }
        }
    }

    // strip
    private static void strip(TreemapCalculatorContext context, TreemapData parentData, TreemapSnapshot snapshot, boolean horizontal, int depth)
    {
        // Strip layout: items keep their order and fill strips spanning predictableDimension (the
        // width when horizontal), and a strip grows while its average item aspect ratio does not
        // get worse. oldContext holds the previous strip, not yet placed, and context holds the
        // current one, so a strip is placed only after the next one has started and the last two
        // are settled after the loop.
        initData(context, parentData);
        context.remainingArea = parentData.total;
        float unitArea = (float)(context.w * context.h / context.remainingArea); 
        float predictableDimension = horizontal ? context.w : context.h;

        TreemapCalculatorContext oldContext = new TreemapCalculatorContext();
        context.copyTo(oldContext);

        int numItems = parentData.values.length;
        for (int i = 0; i < numItems; i++)
        {
            // colorVal is not implemented
            double d = parentData.values[i];
            double a = d;
            
            if (parentData.min != parentData.max)
            {
                double c = 1.0 - ((d - parentData.min) / (parentData.max - parentData.min));
            }

            float oldWorst = calculateAverageStripRatio(context, parentData, predictableDimension, unitArea);

            context.itemCount++;
            context.area += a;

            float newWorst = calculateAverageStripRatio(context, parentData, predictableDimension, unitArea);

            // When item i makes the current strip worse, the pending strip is placed and its
            // advanced position is carried into context. oldContext then takes context's start,
            // count and value minus item i, and item i opens a new strip.
            if (oldWorst < newWorst)
            {
                if(oldContext.itemCount > 0)
                {
                    addStrip(oldContext, parentData, unitArea, horizontal);
                    oldContext.copyTo(context);
                }
                oldContext.startIndex = context.startIndex;
                oldContext.area = context.area - a;
                oldContext.itemCount = context.itemCount - 1;
                context.startIndex = i;
                context.itemCount = 1;
                context.area = a;
            }
        }

        // The last two strips are merged when one strip holding both (m3) beats the mean of their
        // separate average ratios; otherwise both are placed in turn.
        float m1 = calculateAverageStripRatio(oldContext, parentData, predictableDimension, unitArea);
        float m2 = calculateAverageStripRatio(context, parentData, predictableDimension, unitArea);

        TreemapCalculatorContext fullStrip = new TreemapCalculatorContext();
        oldContext.copyTo(fullStrip);
        fullStrip.startIndex = oldContext.startIndex;
        fullStrip.area = oldContext.area + context.area;
        fullStrip.itemCount = oldContext.itemCount + context.itemCount;

        float m3 = calculateAverageStripRatio(fullStrip, parentData, predictableDimension, unitArea);
        if (m3 < (m1 + m2) / 2)
        {
        // Add all as a single strip
            addStrip(fullStrip, parentData, unitArea, horizontal);
        }
        else
        {
            // Add first strip
            addStrip(oldContext, parentData, unitArea, horizontal);
            oldContext.copyTo(context);
            // Add second strip
            addStrip(context, parentData, unitArea, horizontal);
        }

        //strip children
        if (parentData.children != null && parentData.children.size() > 0)
        {
            for (int i = 0; i < numItems; i++)
            {
                TreemapData data = (TreemapData)parentData.children.get(i);
                setupChildContext(context, parentData, i, snapshot, depth);
                // Child levels run their strips in the other direction.
                strip(context, data, snapshot, !horizontal, depth + 1);
            }
        }
    }

    /**
     * An empty strip places nothing.
     */
    private static void addStrip(TreemapCalculatorContext context, TreemapData parentData, float unitArea, boolean horizontal)
    {
        if (context.itemCount == 0)
        {
            return;
        }
        else if (horizontal)
        {
            addHorizontalStrip(context, parentData, unitArea);
        }
        else
        {
            addVerticalStrip(context, parentData, unitArea);
        }
    }

    /**
     * Lays a strip across the current width with height equal to its pixel area over the width
     * (value 30 at unitArea 2 on width 120 gives 0.5), and each item gets width in proportion to
     * its value. The context then moves down, and a strip whose value total is not positive is
     * skipped.
     */
    private static void addHorizontalStrip(TreemapCalculatorContext context, TreemapData parentData, float unitArea)
    {
        if (context.area <= 0.0)
        {
            return;
        }

        float currentX = context.x;
        float stripHeight = (float)(context.area * unitArea / context.w);
        for (int i = context.startIndex; i < context.startIndex + context.itemCount; i++)
        {
            float itemWidth = (float)(parentData.values[i] / context.area * context.w);
            parentData.x[i] = currentX;
            parentData.y[i] = context.y;
            parentData.w[i] = itemWidth;
            parentData.h[i] = stripHeight;
            currentX += itemWidth;
        }

        // Widths are not rounded here, so raw is at most a float rounding residue.
        float raw = (context.x + context.w) - currentX;
        distributeRemainingWidth(context, parentData, raw);
        context.y += stripHeight;
        context.h = context.h < stripHeight ? 0.0f : context.h - stripHeight;
        context.remainingArea = context.remainingArea - context.area;
    }

    /**
     * Column counterpart of addHorizontalStrip: the width is pixel area over the current height,
     * heights are proportional shares, and the context moves right.
     */
    private static void addVerticalStrip(TreemapCalculatorContext context, TreemapData parentData, float unitArea)
    {
        if (context.area <= 0.0)
        {
            return;
        }

        float currentY = context.y;
        float stripWidth = (float)(context.area * unitArea / context.h);
        for (int i = context.startIndex; i < context.startIndex + context.itemCount; i++)
        {
            float itemHeight = (float)(parentData.values[i] / context.area * context.h);
            parentData.x[i] = context.x;
            parentData.y[i] = currentY;
            parentData.w[i] = stripWidth;
            parentData.h[i] = itemHeight;
            currentY += itemHeight;
        }

        float rah = (context.y + context.h) - currentY;
        distributeRemainingHeight(context, parentData, rah);
        context.x += stripWidth;
        context.w = context.w < stripWidth ? 0.0f : context.w - stripWidth;
        context.remainingArea = context.remainingArea - context.area;
    }

    /**
     * Average aspect ratio of a candidate strip, which strip uses to decide when to start a new
     * one. With unitArea 1 and predictableDimension 100, values 20 and 30 give thickness 0.5 and
     * lengths 40 and 60, so the ratios 80 and 120 average to 100. An empty strip yields
     * Float.MAX_VALUE.
     */
    private static float calculateAverageStripRatio(TreemapCalculatorContext context, TreemapData parentData, float predictableDimension, float unitArea)
    {
        float average;

        if (context.itemCount == 0)
        {
            average = Float.MAX_VALUE;
        }
        else
        {
            double area = context.area;
            float stripThickness = (float)(unitArea * area / predictableDimension);
            float sumRatio = 0;
            for (int i = context.startIndex; i < context.startIndex + context.itemCount; i++)
            {
                float itemAxis = (float)(parentData.values[i] / area * predictableDimension);
                float h1 = itemAxis / stripThickness;
                float h2 = stripThickness / itemAxis;
                float ratio = Math.max(h1, h2);
                sumRatio += ratio;
            }
            average = sumRatio / context.itemCount;
        }
        return average;
    }

    /**
     * Slice-and-dice layout: each item spans the full width when horizontal (full height
     * otherwise) and takes a slice of the other axis. Dividing each value by the value still
     * remaining gives each item its share of the original axis, so values 1, 1 and 2 over 100
     * pixels get slices of 25 of 100, 25 of 75 and 50 of 50.
     */
    private static void sliceAndDice(TreemapCalculatorContext context, TreemapData parentData, TreemapSnapshot snapshot, boolean horizontal, int depth)
    {
        initData(context, parentData);
        context.remainingArea = parentData.total;
        float currentAreaAxis = (horizontal ? context.h : context.w);

        int numItems = parentData.values.length;

        for (int i = 0; i < numItems; i++)
        {
            double v = parentData.values[i];

            context.itemCount++;
            context.area += v;

            if (parentData.min != parentData.max)
            {
                double c = 1.0 - ((v - parentData.min) / (parentData.max - parentData.min));
            }
            // This is a fraction of the remaining axis, not a pixel width.
            float itemWidth = (float)(v / context.remainingArea);
            parentData.x[i] = context.x;
            parentData.y[i] = context.y;

            if (horizontal)
            {
                parentData.w[i] = context.w;
                parentData.h[i] = currentAreaAxis * itemWidth;
            }
            else
            {
                parentData.w[i] = currentAreaAxis * itemWidth;
                parentData.h[i] = context.h;
            }

            if (horizontal)
            {
                context.y += parentData.h[i];
                currentAreaAxis -= parentData.h[i];
            }
            else
            {
                context.x += parentData.w[i];
                currentAreaAxis -= parentData.w[i];
            }

            context.remainingArea -= v;
        }

        if (parentData.children != null && parentData.children.size() > 0)
        {
            for (int i = 0; i < numItems; i++)
            {
                TreemapData data = (TreemapData)parentData.children.get(i);
                setupChildContext(context, parentData, i, snapshot, depth);
                // Each level slices in the other direction.
                sliceAndDice(context, data, snapshot, !horizontal, depth + 1);
            }
        }
    }

    // a helper method shared by the layout methods: fits the context into a parent item below its label
    private static void setupChildContext(TreemapCalculatorContext context, TreemapData parentData, int index, TreemapSnapshot snapshot, int depth)
    {
        // A label band sized for the parent's depth is reserved at the top of the item unless it
        // would exceed 30% of the item height; a 25-pixel label in a 60-pixel item (limit 18) is
        // dropped, and the children use the full item.
        float labelHeight = 0.0f;
        float itemHeight = parentData.h[index];
        float itemWidth = parentData.w[index];
        labelHeight = snapshot.labelHeightByDepth[depth];
        float lp = 0.0f;
        if (labelHeight > itemHeight * .3)
        {
            labelHeight = 0.0f;
        }

        //re calculate context and go deep inner
        context.x = parentData.x[index] + lp;
        context.y = parentData.y[index] + labelHeight;
        context.w = itemWidth - 2 * lp;
        context.h = itemHeight - labelHeight - lp;
        // Counters are cleared because one context object is reused across siblings and recursion
        // levels.
        context.startIndex = 0;
        context.itemCount = 0;
        context.remainingArea = 0;
        context.area = 0;
    }
}
