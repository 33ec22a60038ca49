/*
 * Draws clustered map points: single items become circle bitmaps sized and colored from their
 * LatLngItem, and groups of more than MIN_CLUSTER_SIZE items become numbered circle icons. Cluster
 * icons come from one IconGenerator whose background holds a shared oval drawable. Each new size
 * bucket recolors that oval, renders an icon and caches it in _icons, so later clusters in the
 * same bucket reuse it.
 */
package com.lorvotor.reportplus.UI.Visualizations.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class MarkerRenderer extends DefaultClusterRenderer<LatLngItem> {
	
    /**
     * Inner fill of the cluster background, kept as a field so onBeforeClusterRendered can recolor
     * it before each icon is generated.
     */
    private ShapeDrawable _coloredCircleBackground;
    private IconGenerator _iconGenerator;
    private final float _density;
    /**
     * A cluster needs more than this many items; a cluster of exactly 10 is drawn as separate
     * markers.
     */
    private static int MIN_CLUSTER_SIZE = 10;
    private Context _context;
    private SparseArray<BitmapDescriptor> _icons = new SparseArray<BitmapDescriptor>();

    public MarkerRenderer(Context context, GoogleMap map, ClusterManager<LatLngItem> clusterManager) {
        super(context, map, clusterManager);
        _iconGenerator = new IconGenerator(App.getContext().getApplicationContext());
        _context = context;
        // Density must be read before the helpers below, which use it to turn dp sizes into
        // pixels.
        _density = _context.getResources().getDisplayMetrics().density;
        _iconGenerator = new IconGenerator(_context);
        _iconGenerator.setContentView(makeSquareTextView(_context));
        _iconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance);
        _iconGenerator.setBackground(makeClusterBackground());
    }
    
    private LayerDrawable makeClusterBackground() {
        _coloredCircleBackground = new ShapeDrawable(new OvalShape());
        ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        outline.getPaint().setColor(0x80ffffff); // Semi-transparent white.
        LayerDrawable background = new LayerDrawable(new Drawable[]{outline, _coloredCircleBackground});
        int strokeWidth = (int) (_density * 3);
        // Insetting the colored layer by 3dp leaves the semi-transparent outline visible as a
        // ring; at density 2 the ring is 6px wide.
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return background;
    }

    private TextView makeSquareTextView(Context context) {
        SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        squareTextView.setId(R.id.text);
        int twelveDpi = (int) (12 * _density);
        squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
        return squareTextView;
    }
    
    @Override
    protected int getColor(int clusterSize) {
        float min = 300f;
        float hueRange = 220f;
        float sizeInInterval = Math.min(clusterSize, 300f);
        float v = (min - sizeInInterval) * (min-sizeInInterval) / (min * min);
        float hue = v * hueRange;
        
        return Color.HSVToColor(128, new float[] {hue, 1f, .6f});
    }

	@Override
	protected void onBeforeClusterItemRendered (LatLngItem item,
			MarkerOptions markerOptions) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // Base diameter is 13dp, which is 26px at density 2.
        int markerSize = (int)(13 * StyleSettingsHelper.helper.density);
	    
	    if (item.bubbleColor != Color.TRANSPARENT && item.range != null) {
	    	// Grows the diameter by the factor 1 + scaleFactor, truncated to int: 26px with
	    	// scaleFactor 0.5 becomes 39px.
	    	markerSize += (markerSize * item.scaleFactor);
	    }
	    
	    // Bitmap.createBitmap rejects a zero or negative size, so a non-positive result leaves the
	    // marker options untouched.
	    if (markerSize > 0) {
		    Bitmap bmp = Bitmap.createBitmap(markerSize, markerSize, conf);
		    Canvas canvas = new Canvas(bmp);
	
		    // paint defines the fill color of the marker
		    Paint p = new Paint();
		    p.setColor(item.markerColor);
		    p.setAntiAlias(true);
		    p.setStyle(Paint.Style.FILL);
	
		    canvas.drawCircle(markerSize/2, markerSize/2, markerSize/2, p);
	
		    // Centers the circle on the point instead of hanging it from the bottom edge.
		    markerOptions.anchor(0.5f, 0.5f);
		    
		    BitmapDescriptor bdf = BitmapDescriptorFactory.fromBitmap(bmp);
		    markerOptions.icon(bdf);
		    markerOptions.alpha(item.alpha);
		    
		    markerOptions.title(item.title);
		    markerOptions.snippet(item.snippet);
	    }
	}

	@Override
	protected boolean shouldRenderAsCluster(
			Cluster<LatLngItem> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
	}

	@Override
	protected void onBeforeClusterRendered(
			Cluster<LatLngItem> cluster, MarkerOptions markerOptions) {
        // One cached icon per cluster size bucket
		int bucket = getBucket(cluster);
		BitmapDescriptor descriptor = _icons.get(bucket);
		// getColor receives the bucket, not the exact size, so every cluster in a bucket shares
		// one color. The oval must be recolored before makeIcon draws it, or the icon would carry
		// the previous bucket's color.
		if (descriptor == null) {
			_coloredCircleBackground.getPaint().setColor(getColor(bucket));
		    descriptor = BitmapDescriptorFactory.fromBitmap(_iconGenerator.makeIcon(getClusterText(bucket)));
		    _icons.put(bucket, descriptor);
		}
		
		markerOptions.icon(descriptor);
	}
}
