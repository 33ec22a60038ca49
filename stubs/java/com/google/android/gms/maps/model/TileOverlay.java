// Stand-in for Google Maps' TileOverlay (Play services maps): an overlay drawn over the map.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    final TileProvider tileProvider;
    final Runnable redraw;

    public TileOverlay(TileProvider tileProvider, Runnable redraw) {
        this.tileProvider = tileProvider;
        this.redraw = redraw;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    /**
     * Nothing is cached; the overlay is drawn again from its provider.
     */
    public void clearTileCache() {
        redraw.run();
    }
}
