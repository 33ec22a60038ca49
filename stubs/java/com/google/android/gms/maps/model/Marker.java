// Stand-in for Google Maps' Marker (Play services maps): a marker added to the map.
package com.google.android.gms.maps.model;

public final class Marker {
    public final MarkerOptions options;
    final java.util.List<Marker> owner;

    public Marker(MarkerOptions options, java.util.List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        owner.remove(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAlpha() {
        return options.alpha;
    }

    /**
     * The icon point that sits on the position, as fractions of the icon's width and height.
     */
    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }
}
