/*
 * Immutable map point for clustering: the clustering library reads only its position, while
 * MarkerRenderer reads the other fields to draw each unclustered marker's fill, size, opacity,
 * title and snippet.
 */
package com.lorvotor.reportplus.UI.Visualizations.Map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;

public class LatLngItem implements ClusterItem {

	private final LatLng _position;
    public final MinMaxRange range;
    public final String snippet;
    public final String title;
    public final int bubbleColor;
    public final int markerColor;
    public final double scaleFactor;
    public final float alpha;

    /**
     * The marker grows by scaleFactor only when bubbleColor is not transparent and range is
     * non-null; otherwise it keeps the base size.
     */
    public LatLngItem(LatLng latLng, String title, String snippet, int bubleColor, int markerColor, MinMaxRange range, double scaleFactor, float alpha) {
        _position = latLng;
        this.range = range;
        this.snippet = snippet;
        this.title = title;
        this.bubbleColor = bubleColor;
        this.markerColor = markerColor;
        this.scaleFactor = scaleFactor;
        this.alpha = alpha;
    }

    @Override
    public LatLng getPosition() {
        return _position;
    }
}
