package com.lorvotor.mobilechart;

import android.graphics.Typeface;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

/**
 * 
 * <p/>Treemap is a visualization of hierarchical data where each node in an hierarchy is
 *represented by a rectangle, whose area is proportional to some quantitative value associated
 *with the node, and is partitioned via a tiling algorithm according to the hierarchical parent-
 *child structure. Colors are often associated with categories of data or a quantity at a tree node.
 */
public class Treemap extends ScrollableView
{
	
	@Override protected void setup() 
	{
		super.setup();
		
		canvas.getLayers().add( new TreemapLayer());
	}
	
	@Override protected SnapshotBase createNewSnapshot(boolean setDefaults)
	{
		return new TreemapSnapshot(setDefaults);
	}
	
	/** The color of the lines that are rendered between the elements 
	*of the treemap. */
	public int setStrokeColor(int value )
	{
		((TreemapSnapshot)_lastSnapshot ).strokeColor = ColorUtility.convertToInt( value );
		return value;
	}
	public int getStrokeColor()
	{
		 return ColorUtility.convertToNative(((TreemapSnapshot)_lastSnapshot ).strokeColor);
	}
		
	/** The color of the text in the labels. */
	public int setTextColor(int value )
	{
		((TreemapSnapshot)_lastSnapshot ).textColor = ColorUtility.convertToInt( value );
		return value;
	}
	public int getTextColor()
	{
		 return ColorUtility.convertToNative(((TreemapSnapshot)_lastSnapshot ).textColor);
	}
	
	/**
	 * Proportion of total height of tile to use for labels.
	*/
	public float setLabelHeightPercent(float value) 
	{
		((TreemapSnapshot)_lastSnapshot).labelHeightPercent = value;
		return value;
	}
	
	public float getLabelHeightPercent()
	{
		return ((TreemapSnapshot)_lastSnapshot).labelHeightPercent;
	}
	
	/**
	 * Ratio to make parent label relative to the size of the child labels. 
	 */
	public float setParentChildFontRatio(float value) 
	{
		((TreemapSnapshot)_lastSnapshot).parentChildFontRatio = value;
		return value;
	}
	
	public float getParentChildFontRatio()
	{
		return ((TreemapSnapshot)_lastSnapshot).parentChildFontRatio;
	}
	
	public Typeface setHeaderFont( Typeface value)
	{
		((TreemapSnapshot)_lastSnapshot ).headerFont = value;
		return value;
	}

	public Typeface getHeaderFont()
	{
		return ((TreemapSnapshot)_lastSnapshot ).headerFont;
	}
	
	
	/** The type of layout to use. */
	public TreemapLayout setLayout(TreemapLayout value) 
	{
		((TreemapSnapshot)_lastSnapshot ).layout = value;
		return value;
	}
	
	public TreemapLayout getLayout()
	{
		return ((TreemapSnapshot)_lastSnapshot ).layout;
	}
	/** 
	 * The color scheme to apply to the treemap. 
	 */
	public void setColors(ArrayList colors)
	{
		TreemapSnapshot snapshot = ((TreemapSnapshot)_lastSnapshot );
		snapshot.colors = new int[colors.size()];
		for (int i = 0; i < colors.size(); i++)
		{
			int color = (Integer)colors.get(i);
			snapshot.colors[i] = ColorUtility.convertToInt(color);
		}
	}
	/** Sets the data onto the treemap.
	 * @param data The tree to draw.
	 * @param valueKey The property to use for the value of the treemap.
	 * @param labelKey The property to use for the label of the treemap.
	 * @param childrenKey The property to use for finding children.
	 */
	public void setData( ArrayList data, String valueKey, String labelKey, String childrenKey)
	{
		// Only the value, label and children keys are passed, and null values follow the
		// snapshot's treatNullValuesAsZeroes setting.
		DataInfo info = NativeUtility.utility().setData(data, valueKey, null, null,  null, null, labelKey, null, childrenKey, _lastSnapshot.treatNullValuesAsZeroes, null);

		TreemapSnapshot snapshot = (TreemapSnapshot)_lastSnapshot;
		 snapshot.rootData = getData(info);
		snapshot.depth = info.depth;
			
	}


	/**
	 * Converts one level of DataInfo into TreemapData. Returns null when the level has no items or
	 * no values.
	 */
	private TreemapData getData(DataInfo info)
	{
		if (info.count == 0 || info.value1 == null)
		{
			return null;
		}
    	TreemapData data = new TreemapData();
    data.labels = info.labels;
		data.total = info.value1.total;
		data.values = info.value1.values;
		data.min = info.value1.min;
		data.max = info.value1.max;
		
		if (info.children != null)
		{
			data.children = new ArrayList();
			for (int i = 0, len = info.children.size(); i < len; i++)
			{
				TreemapData child = getData((DataInfo)info.children.get(i));
				if (child == null)
				{
					// If any child level comes back null, the node loses all its children and is
					// drawn as a leaf. This keeps children index-aligned with values.
					data.children = null;
					break;		
				}

				data.children.add(child);
			}
		}

		return data;
	}
	
	public void update(boolean async)
	{
		super.update(async);
		updateScroll();
	}
	
	protected void sizeChanged()
	{
		super.sizeChanged();
		updateScroll();
	}

	private void updateScroll()
	{
        // Runs after every update and resize. The maximum is a fixed 25 that does not depend on
        // the data or the view size.
        setScrollViewMaximum(25);
	}
	
	/**
	 * Reshapes the outgoing tree to match the incoming one, level by level. The transition then
	 * walks both trees by index without running past either end.
	 */
	public void initializeSnapshotTransition(SnapshotBase fromSnapshot, SnapshotBase toSnapshot)
	{
		super.initializeSnapshotTransition(fromSnapshot, toSnapshot);
		
		TreemapSnapshot fromLocal = (TreemapSnapshot) fromSnapshot;
		TreemapSnapshot toLocal = (TreemapSnapshot) toSnapshot;
		
		// An empty root lets fixData grow every tile in from nothing when there was no earlier
		// data.
		if (fromLocal.rootData == null)
		{
			fromLocal.rootData = new TreemapData();
		}

		if (toLocal.rootData != null)
		{
			fixData(fromLocal.rootData, toLocal.rootData);
		}
	}
	
	private void fixData(TreemapData from, TreemapData to)
	{
		int fromLength = from.values == null ? 0 : from.values.length;
		int toLength = to.values == null ? 0 : to.values.length;

		if (fromLength > toLength)
		{
			// The old level is longer, so it is cut to the new length and the extra tiles are
			// dropped.
			fix(from, to, toLength, toLength);
		}
		else if (fromLength < toLength)
		{
			// The old level is shorter, so the existing tiles are kept and the level is padded up
			// to the new length.
			fix(from, to, toLength, fromLength);
		}
		
		if (to.children == null)
		{
			// The target has no children here, so the outgoing children are dropped and
			// TreemapData.transitionTreemapData skips this subtree.
			from.children = null;
		}
		else
		{
			if (from.children == null)
				from.children = new ArrayList();
	
			fromLength = from.children.size();
			toLength = to.children.size();

			// The child list is trimmed or padded to the target count. Padded entries start empty,
			// and the recursive fixData below sizes them.
			if (fromLength > toLength)
			{
				ArrayList newArray = new ArrayList();
				for (int i = 0; i < toLength; i++)
				{
					newArray.add(from.children.get(i));
				}

				from.children = newArray;
			}
			else if (fromLength < toLength)
			{
				ArrayList newArray = new ArrayList();
				for (int i = 0; i < fromLength; i++)
				{
					newArray.add(from.children.get(i));
				}

				for (int i = fromLength; i < toLength; i++)
				{
					newArray.add(new TreemapData());
				}

				from.children = newArray;
			}
			
			for (int i = 0; i < toLength; i++)
			{
				TreemapData t = (TreemapData)to.children.get(i);
				TreemapData f = (TreemapData)from.children.get(i);
				fixData(f, t);
			}
		}
	}
	
	/**
	 * newLength is the target tile count and loopLength is how many old tiles are kept. Added
	 * tiles get value 0, an empty label and zero size at the centre of their target rectangle, so
	 * they grow outward. For example, target x=10 and w=20 gives a start of x=20, w=0.
	 */
	private void fix(TreemapData from, TreemapData to, int newLength, int loopLength)
	{
    	double[] values = new double[newLength];
    	float[] x = ArrayUtility.createZeroedNativeNumberArray(newLength);
    	float[] y = ArrayUtility.createZeroedNativeNumberArray(newLength); 
    	float[] w = ArrayUtility.createZeroedNativeNumberArray(newLength); 
    	float[] h = ArrayUtility.createZeroedNativeNumberArray(newLength); 
    ArrayList labels = new ArrayList();

    	for (int i = 0; i < loopLength; i++)
    	{
    		values[i] = from.values[i];
    		x[i] = from.x[i];
    		y[i] = from.y[i];
    		w[i] = from.w[i];
    		h[i] = from.h[i];
    		labels.add(from.labels.get(i));
    	}
    	
    	for (int i = loopLength; i < newLength; i++)
    	{
    		// Requires to.x, to.w, to.y and to.h to have at least newLength entries.
    		x[i] = to.x[i] + to.w[i] / 2.0f;
			y[i] = to.y[i] + to.h[i] / 2.0f;
    		labels.add("");
    	}
    	
    	from.values = values;
    	from.x = x;
    	from.y = y;
    	from.w = w;
    	from.h = h;
    	from.labels = labels;
    }
    
    /**
     * Returns every tile containing the point, outermost level first, each tagged with its depth.
     * The list is empty when there is no data.
     */
    public ArrayList getItemsAtPoint(float x, float y)
    {
    	TreemapSnapshot snapshot = (TreemapSnapshot)_lastSnapshot;
    	ArrayList items = new ArrayList();
    	findItemAtPoint(snapshot.rootData, x, y, 0, items);
    	return items;
    }
    
    private void findItemAtPoint(TreemapData data, float x, float y, int depth, ArrayList list)
    {
    	if (data == null)
    		return;
    	
    	int length = data.x.length;
    	if (length <= 0)
    		return;

        TreemapSnapshot snapshot = (TreemapSnapshot)_lastSnapshot;

        for (int i = 0; i < length; i++)
        {
            if (CPMathUtility.rectContainsPoint(data.x[i], data.y[i], data.w[i], data.h[i], x, y))
            {
            	TreemapItem item = new TreemapItem();
            	item.index = i;
            	item.value = data.values[i];
            	item.label = (String)data.labels.get(i);
            	item.x = data.x[i];
            	item.y = data.y[i];
            	item.w = data.w[i];
            	item.h = data.h[i];
            	// The colour is picked by the tile's index within its own level.
            	item.color = ColorUtility.convertToNative((snapshot.getColor(i)));
            	item.depth = depth;
            	list.add(item);

                if (data.children != null)
                {
                    // Children are parallel to the tiles, so the child at i holds the subtiles of
                    // tile i.
                    TreemapData d = (TreemapData)data.children.get(i);
                    findItemAtPoint(d, x, y, depth + 1, list);
                }
            }
        }
    }
}
