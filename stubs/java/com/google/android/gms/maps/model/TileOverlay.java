// Stand-in for Google Maps' TileOverlay (Play services maps): an overlay drawn over the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    final TileProvider tileProvider;
    final Runnable redraw;
    final List<TileOverlay> overlays;

    public TileOverlay(TileProvider tileProvider, Runnable redraw, List<TileOverlay> overlays) {
        this.tileProvider = tileProvider;
        this.redraw = redraw;
        this.overlays = overlays;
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

    /**
     * Takes the overlay off its map.
     */
    public void remove() {
        overlays.remove(this);
        redraw.run();
    }
}
