/*
 * Shows a widget's tabular data on a Google map as clustered pins, a heat map layer, or both. The
 * lifecycle overrides pass each event to the MapView when Play services are available. onResume
 * and handleData start setup, which gets the GoogleMap asynchronously, builds the ClusterManager
 * once and fans camera changes out through a CameraChangeListener. setUpMap then turns rows into
 * coordinates on a background thread and posts the overlay, camera fitting and re-clustering back
 * to the main thread. The shared mapLoaded flag, cleared by camera changes and by expanding,
 * decides whether a snapshot is taken at once or after the next map-loaded event, and
 * fillTestJSONForMessage answers text queries from the published pins list.
 */
package com.lorvotor.reportplus.UI.Visualizations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DashboardHeatMapLocationType;
import com.lorvotor.reportplus.DashboardModel.DashboardMapLocationType;
import com.lorvotor.reportplus.DashboardModel.DashboardMapVisualizationType;
import com.lorvotor.reportplus.DashboardModel.HeatMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapBaseVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardUtils;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.Map.LatLngItem;
import com.lorvotor.reportplus.UI.Visualizations.Map.MarkerRenderer;
import com.lorvotor.reportplus.Utils.StringUtils;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as all four cluster listeners. Only cluster clicks act, by zooming to the
 * cluster. Item clicks return false, and both info-window handlers are empty.
 */
public class MapVisualization extends VisualizationBase implements ClusterManager.OnClusterClickListener<LatLngItem>, ClusterManager.OnClusterInfoWindowClickListener<LatLngItem>, ClusterManager.OnClusterItemClickListener<LatLngItem>, ClusterManager.OnClusterItemInfoWindowClickListener<LatLngItem> {

    /**
     * Created in the constructor and never replaced; every lifecycle forward goes to this
     * instance.
     */
    private MapView _mapView;
    /**
     * Stays null until the first getMapAsync callback delivers it, so capture methods and test
     * queries depend on setup having completed.
     */
    private GoogleMap _map;
    /**
     * Created on the first map-ready callback and reused by every forced reload, which clears its
     * items before adding new ones.
     */
    private ClusterManager<LatLngItem> _clusterManager;
    /**
     * Created only on the first setup and installed as the map's single camera-change listener.
     */
    private CameraChangeListener _cameraChangeListener;
    /**
     * Holds the current heat map tile overlay so addHeatMap can remove it before adding a
     * replacement, which keeps reloads from stacking layers.
     */
    private TileOverlay _heatMapOverlay;

    /**
     * Assigned by setItem from the widget. A HeatMapVisualizationSettings instance switches on
     * heat map mode; otherwise the code casts it to MapVisualizationSettings wherever a location
     * type is read.
     */
    public MapBaseVisualizationSettings settings;

    /**
     * Set to true from the background row loop when a load finishes, and never cleared afterwards.
     */
    public boolean markersLoaded = false;

    public interface IMarkersLoaded {
        void markersLoaded(MapVisualization map);
    }

    /**
     * Called at most once per assignment: setUpMap invokes it on the background thread and then
     * nulls it.
     */
    public IMarkersLoaded markersLoadedCallback = null;

    /**
     * Starts the camera at latitude 0, longitude 0, zoom 1 until data arrives. The empty pins list
     * lets test queries made before a load report zero pins.
     */
    public MapVisualization(Context context) {
        super(context);
        interceptGestures = false;

        pins = new ArrayList<PinInfo>();

        GoogleMapOptions options = new GoogleMapOptions();
        options.camera(new CameraPosition(new LatLng(0, 0), 1, 0, 0));
        _mapView = new MapView(context, options);
        addView(_mapView);
    }

    @Override
    public void layoutVisualization (int left, int top, int width, int height) {
        super.layoutVisualization(left, top, width, height);

        measureView(_mapView, left,top,width,height);
    }

    /**
     * Each forward to the MapView is guarded by a Play services check, so without Play services
     * the MapView never receives lifecycle calls and setup never starts.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (_mapView != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            _mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onPause () {
        super.onPause();

        if (_mapView != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            _mapView.onPause();
        }
    }

    /**
     * Clears cluster items before destroying the MapView, and calls super last so the map is torn
     * down while this view is still intact.
     */
    @Override
    public void onDestroy() {
        if (_clusterManager != null) {
            _clusterManager.clearItems();
        }
        if (_mapView != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            _mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);

        if (_mapView != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            _mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory () {
        super.onLowMemory();

        if (_mapView != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            _mapView.onLowMemory();
        }
    }

    /**
     * Runs setup only when Play services are present; without force this does nothing once _map
     * exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (_mapView != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            _mapView.onResume();
            setUpMapIfNeeded();
        }
    }

    /**
     * Marks the map as not loaded so a capture waits for a fresh load at the new size.
     */
    @Override
    public void onExpanding() {
        super.onExpanding();
        mapLoaded = false;
        if (_map != null) {
            // after a short delay, register the map loaded callback and
            // cluster again so clusters are calculated for the new size
            ThreadHelper.openAfterDelay(new Runnable() {
                @Override
                public void run() {
                    // This replaces any map-loaded callback already registered, such as one set by
                    // a pending capture.
                    _map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            mapLoaded = true;
                            _clusterManager.cluster();
                        }
                    });
                }
            }, 200);
        }
    }

    /**
     * Delivers a map snapshot to a screenshot receiver. Without a top view it passes the map
     * bitmap with this view's left and top offsets. With one, it renders that view into a new
     * bitmap of its size and paints the map on top.
     */
    public class MapScreenshotCallback implements GoogleMap.SnapshotReadyCallback {
        View _topView;
        DashboardUtils.IScreenshotReady _screenshotReadyCallback;

        public MapScreenshotCallback(DashboardUtils.IScreenshotReady screeshotReadyCallback) {
            _screenshotReadyCallback = screeshotReadyCallback;
        }

        public MapScreenshotCallback(View topView, DashboardUtils.IScreenshotReady screeshotReadyCallback) {
            _topView = topView;
            _screenshotReadyCallback = screeshotReadyCallback;
        }

        @Override
        public void onSnapshotReady(Bitmap bitmap) {
            if (_topView == null) {
                _screenshotReadyCallback.ScreenshotReady(bitmap, getLeft(), getTop());
            } else {
                //Create bitmap from the hierarchy view and combine it with the map's bitmap
                Bitmap bmOverlay = Bitmap.createBitmap(_topView.getWidth(), _topView.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmOverlay);
                _topView.draw(canvas);
                // The map bitmap is drawn at the origin, so it covers the top-left region of the
                // top view's rendering rather than the map's own position inside it.
                canvas.drawBitmap(bitmap, 0, 0, null);

                // The map bitmap is recycled here, so the receiver only ever gets the combined
                // bitmap.
                bitmap.recycle();

                _screenshotReadyCallback.ScreenshotReady(bmOverlay);
            }
        }
    }

    /**
     * True after the map reports it has loaded. Any camera change or an expand resets it, so a
     * snapshot is never taken from stale tiles.
     */
    boolean mapLoaded = false;

    /**
     * A loaded map is snapshotted at once. Otherwise a map-loaded callback is registered on the
     * main thread; it re-clusters and then snapshots. With no map yet, the receiver gets null
     * through its one-argument method.
     */
    public void captureMapScreen(final DashboardUtils.IScreenshotReady screenshotReadyCallback) {
        if (_map != null) {

            final MapScreenshotCallback callback = new MapScreenshotCallback(screenshotReadyCallback);
            if (mapLoaded) {
                _map.snapshot(callback);
            }
            else {
                ThreadHelper.runInMainThread(new Runnable() { @Override public void run() {
                _map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        _clusterManager.cluster();
                        _map.snapshot(callback);
                    }
                });
            }});
            }
        }
        else
        {
            screenshotReadyCallback.ScreenshotReady(null);
        }
    }

    /**
     * Same flow as the other overload, but the result is combined with topView. The loaded
     * callback is registered on the calling thread, and a missing map reports null with offsets 0,
     * 0.
     */
    public void captureMapScreen(View topView, final DashboardUtils.IScreenshotReady screenshotReadyCallback) {
        if (_map != null) {
            final MapScreenshotCallback callback = new MapScreenshotCallback(topView, screenshotReadyCallback);

            if (mapLoaded) {
                _map.snapshot(callback);
            }
            else {
            _map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    _clusterManager.cluster();
                    _map.snapshot(callback);
                }
            });
        }
        }
        else{
            screenshotReadyCallback.ScreenshotReady(null, 0, 0);
        }
    }

    private void setUpMapIfNeeded() {
        setUpMapIfNeeded(false);
    }

    @Override
    public void setItem(Widget widget) {
        super.setItem(widget);

        if (widget != null) {
            settings = (MapBaseVisualizationSettings)widget.visualizationSettings;
        }
        else {
            settings = null;
        }
    }

    /**
     * With force, the map setup is redone even when a map exists. Both the widget and settings
     * must be set, or no request is made. initMap is captured before the async call so the
     * callback knows whether this was the first setup.
     */
    private void setUpMapIfNeeded(boolean force) {
        final boolean initMap = _map == null;
        if ((_map == null || force)) {

            if(_item != null && settings != null)
            {

            _mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        _map = googleMap;

                        if (_map != null) {
                            if (initMap) {
                                MapsInitializer.initialize(getContext());
                                _cameraChangeListener = new CameraChangeListener();
                            }

                            // Listeners are rebuilt on every setup, so each forced reload leaves
                            // only the cluster manager and the loaded-flag listener instead of
                            // piling up copies.
                            _cameraChangeListener.removeAllListeners();

                            // Instantiate the ClusterManager once
                            if (_clusterManager == null) {

                                // Only on the first setup; later forced reloads reuse this manager
                                // and its renderer.
                                _clusterManager = new ClusterManager<>(getContext(), _map);
                                // take responsibility for rendering the markers individually and when they are part of a cluster
                                _clusterManager.setRenderer(new MarkerRenderer(getContext(), _map, _clusterManager));

                                // re-cluster when the camera (and zoom level) changes
                                _cameraChangeListener.registerListener(_clusterManager);
                                // The map holds a single camera-change listener, so the
                                // multicaster is installed and everything else registers with it.
                                _map.setOnCameraChangeListener(_cameraChangeListener);

                                _map.setOnMarkerClickListener(_clusterManager);
                                _map.setOnInfoWindowClickListener(_clusterManager);
                                _clusterManager.setOnClusterClickListener(MapVisualization.this);
                                _clusterManager.setOnClusterInfoWindowClickListener(MapVisualization.this);
                                _clusterManager.setOnClusterItemClickListener(MapVisualization.this);
                                _clusterManager.setOnClusterItemInfoWindowClickListener(MapVisualization.this);

                            }

                            // On the first setup this repeats the registration above;
                            // registerListener drops the earlier copy first, so the manager
                            // appears once.
                            _cameraChangeListener.registerListener(_clusterManager);

                            // Map type is applied now, while markers and camera moves arrive later
                            // from the background load.
                            setUpMap();

                            _cameraChangeListener.registerListener(new GoogleMap.OnCameraChangeListener() {
                                // a camera change means the map has to load again before a snapshot is taken
                                @Override
                                public void onCameraChange(CameraPosition cameraPosition) {
                                    mapLoaded = false;
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * The type of the settings object alone selects heat map mode.
     */
    private boolean isHeatMap() {
        return settings instanceof  HeatMapVisualizationSettings;
    }


    /**
     * Built on the background thread and handed to the main thread, where it is read for camera
     * fitting and test queries.
     */
    private ArrayList<PinInfo> pins;
    /**
     * Picks the map type and base marker colour on the calling thread: a normal map starts with
     * the theme's green, while hybrid and satellite start with red. Pins are shown for every
     * non-heat map, and for a heat map only when its layers exist and have pins enabled. With no
     * data, only the map type changes.
     */
    private void setUpMap() {

        final ArrayList<WeightedLatLng> weightedHeatMapCoordinates = new ArrayList<WeightedLatLng>();
        final ArrayList<LatLng> heatMapCoordinates = new ArrayList<>();

        int mapType = GoogleMap.MAP_TYPE_NORMAL;
        int startMarkerColor = currentTheme.cfGreenColor;

        boolean heatMapLayerEnabled = isHeatMap();

        boolean pinsLayerEnabled = !isHeatMap() || (((HeatMapVisualizationSettings)settings).layers != null && ((HeatMapVisualizationSettings)settings).layers.pinsLayerEnabled);

        if (settings.mapType == DashboardMapVisualizationType.HYBRID)
        {
            mapType = GoogleMap.MAP_TYPE_HYBRID;
            startMarkerColor = currentTheme.cfRedColor;
        }
        else if (settings.mapType == DashboardMapVisualizationType.SATELLITE)
        {
            mapType = GoogleMap.MAP_TYPE_SATELLITE;
            startMarkerColor = currentTheme.cfRedColor;
        }

        _map.setMapType(mapType);

        final int baseMarkerColor = startMarkerColor;

        if (_data != null) {
            final boolean showPins = pinsLayerEnabled;
            ThreadHelper.runInBackground(new Runnable() {
                public void run() {
                    int markerColor = baseMarkerColor;

                    // Keyed by a coordinate hash, so a row whose location was already seen is
                    // dropped from both pins and heat map; the first row at each spot wins.
                    HashMap<Integer, Byte> locationLookup = new HashMap<Integer, Byte>();

                    // Clearing runs on the background thread before the reload, so the map briefly
                    // has no items until cluster() is posted.
                    _clusterManager.clearItems();
                    final ArrayList<PinInfo> loadedPins = new ArrayList<PinInfo>();

                    _data.getMetadata();

                    // A name that does not resolve gives -1, which the checks below treat as no
                    // column.
                    int displayColIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, settings.displayColumnName);
                    int valColIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, settings.displayValueColumnName);
                    // 0 means no bubble colour was configured, and it turns off the
                    // proportional-bubble branch below.
                    int bubbleColor = 0;
                    if (settings.displayValueColor != null) {
                         bubbleColor = StyleSettingsHelper.convertRGBHexToColor(settings.displayValueColor);
                    }
                    ConditionalFormattingSpec cfColumnSettings = null;
                    MinMaxRange range = null;
                    double weightedOffset = 0.0;

                    // Conditional-format settings and the value range are looked up only when a
                    // value column exists; otherwise range stays null and no offset applies.
                    if (valColIndex != -1) {
                        cfColumnSettings = DataManagerHelper.findCFSettings(_data, getItem(), valColIndex);
                        range = DataManagerHelper.findMinMax(_data, valColIndex);
                    }

                    // Shifts heat weights so they stay positive. A min of 0.5 gives offset 1, a
                    // min of -3 gives offset 4, and a min of 0 or at least 1 gives 0. With min -3,
                    // a value of -3 becomes -3 + 1 + 4 = 2.
                    if (range != null) {
                        if (range.min < 1d && range.min > 0) {
                            weightedOffset = 1;
                        }
                        else if (range.min < 0) {
                            weightedOffset = Math.abs(range.min) + 1;
                        }
                    }

                    int rowsCount = _data.getRowCount();
                    final int rowLimit = 30000; //limit the cells used for the heatmap/pins

                    int totalCells = 0;
                    //halve the limit when both pins and heatmap are shown
                    int cellLimit = showPins && heatMapLayerEnabled ? rowLimit / 2 : rowLimit;

                    for (int i = 0; i < rowsCount; i++) {

                        IDataRow row = _data.getRowAt(i);
                        // The check comes before adding, so a row that would push the total past
                        // the limit is itself skipped, and the loop ends there.
                        if(row.getCells().size() + totalCells > cellLimit)
                        {
                            break; //to avoid performance problems, stop once the cell limit would be exceeded
                        }
                        else
                        {
                            totalCells += row.getCells().size();
                        }
                        // Left at (0,0) when no location setting applies, and the filter below
                        // then drops the row.
                        LatLng coordinates = new LatLng(0, 0);

                        // not heat map?
                        if (!isHeatMap() && ((MapVisualizationSettings) settings).locationType == DashboardMapLocationType.GEOCODING) {
                            String geoLocationColumnName = ((MapVisualizationSettings) settings).geolocationColumnName;
                            if (!StringUtils.isNullOrEmpty(geoLocationColumnName)) {

                                int geoLocColIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, geoLocationColumnName);

                                 coordinates = getCoordinatesFromGeoCol(row, geoLocColIndex);
                            }

                        } else if (isSingleFieldLocationType()) {
                            //latitude/longitude single field are chosen
                            String latLngLocationColumnName = settings.latitudeLongitudeColumnName;
                            if (!StringUtils.isNullOrEmpty(latLngLocationColumnName)) {

                                int latLngLocColIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, latLngLocationColumnName);

                                // The column is resolved again for every row; a missing column
                                // yields (0,0).
                                coordinates = getCoordinatesFromLatLongSingleCol(row, latLngLocColIndex);
                            }

                        } else if (isTwoFieldsLocationType()) {

                            String latLocationColumnName = settings.latitudeColumnName;
                            String longLocationColumnName = settings.longitudeColumnName;

                            int latLocColIndex = -1;
                            int longLocColIndex = -1;

                            if (!StringUtils.isNullOrEmpty(latLocationColumnName)) {
                                latLocColIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, latLocationColumnName);
                            }

                            if (!StringUtils.isNullOrEmpty(longLocationColumnName)) {
                                longLocColIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, longLocationColumnName);
                            }

                            // A missing latitude or longitude column leaves that axis at 0, so one
                            // valid column alone still places a point on the equator or the prime
                            // meridian.
                            coordinates = getCoordinatesFromLatLongColumns(row, latLocColIndex, longLocColIndex);
                        }

                        String markerSnippet  = null;
                        String markerTitle = null;

                        if (displayColIndex > -1) {
                             // String.valueOf turns a null cell value into the text "null".
                             markerTitle = String.valueOf(row.getCells().get(displayColIndex).getValue());
                        }

                        float alpha = 1.0f;

                        double scaleFactor = 0;

                        if (valColIndex > -1) {

                            IDataCell cell = row.getCells().get(valColIndex);

                            if (cell.getValue() != null) {
                                // The formatted text is preferred over the raw value; a null value
                                // leaves the snippet null.
                                if (cell.getFormattedValue() != null) {
                                    markerSnippet = cell.getFormattedValue();
                                } else {
                                    markerSnippet = cell.getValue().toString();
                                }
                            }


                            // A matching conditional-format band decides the colour. Only when
                            // there is no band, a bubble colour is set and the value is numeric is
                            // the value scaled into the range.
                            BandBase band = DataManagerHelper.findBandFor(cfColumnSettings, cell, range);

                            if (band != null) {
                                int color = -1;

                                if (color == -1) {
                                    color = StyleSettingsHelper.createColorFromBandColorType(band.color, currentTheme);
                                }

                                if (color != -1) {
                                    // markerColor is declared outside the row loop, so the colour
                                    // set here stays in effect for later rows too.
                                    markerColor = color;
                                }

                            } else if (bubbleColor != 0 && range != null && cell.getValue() instanceof Number) {

                                double value = ((Number)cell.getValue()).doubleValue();

                                if (range.max != range.min) {
                                    // Places the value within the range from 0 to 1; for example,
                                    // min 10, max 50 and value 30 give 0.5. When min equals max
                                    // the factor stays 0.
                                    scaleFactor = (value - range.min) / (range.max - range.min);
                                }

                                markerColor = bubbleColor;
                                alpha = 0.6f;
                            }


                        }
                        // A point is added only when its latitude or longitude is not zero, so
                        // the (0,0) that rows without a location, or failed lookups, produce is
                        // left out.
                        if (coordinates.latitude != 0 || coordinates.longitude != 0) {

                            final Integer locationHash = (coordinates.hashCode() + coordinates.hashCode()); //fast, but collisions can happen

                            if(!locationLookup.containsKey(locationHash))
                            {
                                locationLookup.put(locationHash, (byte)1); //only one byte is stored per location

                                // The same item feeds the cluster manager and the PinInfo record,
                                // keeping test queries and camera fitting aligned with what is
                                // clustered.
                                final LatLngItem markerItem = new LatLngItem(coordinates, markerTitle, markerSnippet, bubbleColor, markerColor, range, scaleFactor, alpha);

                                // With pins off, the location is still recorded in the lookup and
                                // passed to the heat map.
                                if (showPins) {
                                    _clusterManager.addItem(markerItem);
                                    loadedPins.add(new PinInfo(markerItem.title, markerItem.getPosition(), markerItem.alpha, markerItem.markerColor));
                                }

                                if (heatMapLayerEnabled) {
                                    // A configured value column switches to weighted points. A
                                    // name that does not resolve, or a null value, still adds a
                                    // point with weight 1 plus the offset, and a non-numeric
                                    // string parses to 0.
                                    String weightedColumnName = ((HeatMapVisualizationSettings) settings).displayValueColumnName;

                                    // A present value is weighted as its number plus 1 and the
                                    // offset, e.g. 4 becomes 5 when the offset is 0.
                                    if (weightedColumnName != null) {
                                        IDataCell cell = valColIndex > -1 ? row.getCells().get(valColIndex) : null;
                                        if (cell == null || cell.getValue() == null) {
                                            weightedHeatMapCoordinates.add(new WeightedLatLng(coordinates, 1 + weightedOffset));
                                        } else {
                                            //add the weight of the value
                                            double weight = cell.getValue() instanceof Number ? ((Number) cell.getValue()).doubleValue() : parseDoubleOrZero(cell.getValue().toString());
                                            weightedHeatMapCoordinates.add(new WeightedLatLng(coordinates, weight + 1 + weightedOffset));
                                        }

                                    } else {
                                        // Unweighted points are used when no value column is
                                        // configured; all such points count equally.
                                        heatMapCoordinates.add(coordinates);
                                    }
                                }
                            }
                        }

                    }

                    // Both lists are filled under the same column-name test, so only one is
                    // non-empty. That lets the camera code pick its list by repeating the test.
                    if (heatMapLayerEnabled) {
                        ThreadHelper.runInMainThread(new Runnable() {
                            public void run() {
                                if (heatMapCoordinates.size() != 0 || weightedHeatMapCoordinates.size() != 0) {
                                    addHeatMap(heatMapCoordinates, weightedHeatMapCoordinates);
                                    SphericalMercatorProjection sphericalMercatorProjection = new SphericalMercatorProjection(1);
                                    LatLng finalCoordinates;

                                    String weightedColumnName = ((HeatMapVisualizationSettings) settings).displayValueColumnName;

                                    if (weightedColumnName != null) {
                                        // getPoint returns a projected point, so it is turned back
                                        // into latitude and longitude with a unit-width spherical
                                        // Mercator projection. The camera then centres on the last
                                        // point added.
                                        finalCoordinates = sphericalMercatorProjection.toLatLng(weightedHeatMapCoordinates.get(weightedHeatMapCoordinates.size() - 1).getPoint());
                                    } else {
                                        finalCoordinates = heatMapCoordinates.get(heatMapCoordinates.size() - 1);
                                    }
                                    if (heatMapLayerEnabled) {
                                        _map.animateCamera(CameraUpdateFactory.newLatLngZoom(finalCoordinates, 7));
                                    }
                                }
                            }
                        });
                    }

                    // Publishes pins on the main thread. One pin gets zoom 7 unless the heat map
                    // already centred the camera. Several pins get a bounds fit with 50 px
                    // padding.
                    ThreadHelper.runInMainThread(new Runnable() {
                        public void run() {
                            pins = loadedPins;
                            if (pins.size() == 1) {

                                LatLng finalCoordinates = pins.get(pins.size() - 1).getPosition();

                                // only zoom if we had data
                                if (rowsCount >= 1) {

                                    if (!heatMapLayerEnabled) {
                                        _map.animateCamera(CameraUpdateFactory.newLatLngZoom(finalCoordinates, 7));
                                    }
                                }

                            } else if (pins.size() > 1) {
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (PinInfo pin : pins) {
                                    builder.include(pin.getPosition());
                                }
                                LatLngBounds bounds = builder.build();
                                int padding = 50;

                                // Bounds fitting with only a padding argument needs the map to
                                // have a size, so the fit is skipped while the view has zero
                                // height.
                                if(_mapView.getHeight() != 0)
                                {
                                    _map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                                }
                            }
                            // Clustering runs after the camera call, on every load, including one
                            // with no pins.
                            _clusterManager.cluster();
                        }
                    });

                    // help GC
                    locationLookup.clear();

                    // Set on the background thread while the main-thread work above may still be
                    // queued, so a listener called here can run before pins is replaced and the
                    // camera moves.
                    markersLoaded = true;

                    if (markersLoadedCallback != null) {
                        markersLoadedCallback.markersLoaded(MapVisualization.this);
                        // Cleared after one call, so a later reload notifies no one unless a new
                        // callback is assigned.
                        markersLoadedCallback = null;
                    }

                }
            });

        }
    }

    private boolean isSingleFieldLocationType()
    {
        // Casts settings by their actual type, since heat and pin maps use different location-type
        // enums.
        return isHeatMap() ? (((HeatMapVisualizationSettings)settings).locationType == DashboardHeatMapLocationType.LATITUDE_LONGITUDE_SINGLE_FIELD) :
               (((MapVisualizationSettings)settings).locationType == DashboardMapLocationType.LATITUDE_LONGITUDE_SINGLE_FIELD);
    }

    private boolean isTwoFieldsLocationType()
    {
        return isHeatMap() ? (((HeatMapVisualizationSettings)settings).locationType == DashboardHeatMapLocationType.LATITUDE_LONGITUDE_FIELDS) :
               (((MapVisualizationSettings)settings).locationType == DashboardMapLocationType.LATITUDE_LONGITUDE_FIELDS);
    }

    /**
     * Builds a five-stop gradient and a tile provider, with opacity 0.75 and radius 35. Unweighted
     * points win when both lists have data. Any previous overlay is removed first, and the new
     * tile cache is cleared so tiles are drawn from the new data.
     */
    private void addHeatMap(ArrayList<LatLng> heatMapCoordinates, ArrayList<WeightedLatLng> weightedHeatMapCoordinates) {

        if (heatMapCoordinates.size() != 0 || weightedHeatMapCoordinates.size() != 0) {

            int[] colors = {
                    Color.rgb(127, 155, 249), // customized color
                    Color.rgb(40, 251, 221),
                    Color.rgb(236, 249, 0),
                    Color.rgb(255, 0, 0),
                    Color.rgb(156, 40, 39) // customized color
                    // blue           green    yellow   red      brown
            };

            float[] startPoints = {
                    0.0175f,   0.125f,    0.175f,  0.5f,     0.65f
            };

            Gradient gradient = new Gradient(colors, startPoints);
            HeatmapTileProvider provider;
            if (heatMapCoordinates.size() > 0) {
                //add the heat map points to the builder
                provider = new HeatmapTileProvider.Builder().data(heatMapCoordinates).gradient(gradient).build();

            } else if (weightedHeatMapCoordinates.size() > 0) {
                provider = new HeatmapTileProvider.Builder().weightedData(weightedHeatMapCoordinates).gradient(gradient).build();

            } else {
                return;
            }

            // tweaks
            provider.setOpacity(0.75); // opacity
            provider.setRadius(35); // distance

            if (_heatMapOverlay != null) {
                _heatMapOverlay.remove();
            }
            TileOverlay overlay = _map.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
            _heatMapOverlay = overlay;
            overlay.clearTileCache();
        }
    }

    /**
     * The cell value is cast to String, and a missing column sends an empty address to the
     * geocoder.
     */
    private LatLng getCoordinatesFromGeoCol(IDataRow row, int geoLocColIndex) {

        String geoLocLatLngValue = geoLocColIndex > -1 ? (String) row.getCells().get(geoLocColIndex).getValue() : "";
        return GetLatLong(geoLocLatLngValue);
    }

    /**
     * Splits on commas with surrounding spaces. "40.7, -74.0" gives 40.7 and -74.0, and "40.7"
     * alone gives longitude 0. A null value or a missing column ends at (0,0), which the loop
     * drops.
     */
    private LatLng getCoordinatesFromLatLongSingleCol(IDataRow row, int latLngLocColIndex) {
        String geoLocLatLngValue = latLngLocColIndex > -1 ? (String) row.getCells().get(latLngLocColIndex).getValue() : "";
        //split the value by commas, dropping the surrounding spaces
        String[] latLong = geoLocLatLngValue != null ? geoLocLatLngValue.split("\\s*,\\s*") : new String[0];

        double latitude = 0;
        double longitude = 0;

        if (latLong != null) {
            if (latLong.length > 0) {
                latitude = parseDoubleOrZero(latLong[0]);
            }

            if (latLong.length > 1) {
                longitude = parseDoubleOrZero(latLong[1]);
            }
        }

        return new LatLng(latitude, longitude);
    }

    /**
     * Numbers are used as they are and strings are parsed. Null or any other type leaves that axis
     * at 0.
     */
    private LatLng getCoordinatesFromLatLongColumns(IDataRow row, int latLocColIndex, int longLocColIndex) {
        Object latitudeParsed = latLocColIndex > -1 ? row.getCells().get(latLocColIndex).getValue() : null;
        Object longitudeParsed = longLocColIndex > -1 ? row.getCells().get(longLocColIndex).getValue() : null;

        double latitude = 0;
        double longitude = 0;

        if (latitudeParsed != null)
        {
            if(latitudeParsed instanceof Number)
            {
                latitude = ((Number)latitudeParsed).doubleValue();
            }
            else if(latitudeParsed instanceof String)
            {
                latitude =  parseDoubleOrZero((String)latitudeParsed);
            }
        }

        if (longitudeParsed != null)
        {
            if(longitudeParsed instanceof Number)
            {
                longitude = ((Number)longitudeParsed).doubleValue();
            }
            else if(longitudeParsed instanceof String)
            {
                longitude =  parseDoubleOrZero((String)longitudeParsed);
            }
        }

        return new LatLng(latitude, longitude);
    }

    /**
     * Removes non-breaking spaces anywhere in the text, then trims. A number such as 1 234.5
     * written with one therefore parses as 1234.5. Null or unparsable text gives 0.
     */
    private static double parseDoubleOrZero(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.replace("\u00a0", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void handleData(ITabularData data) {
        super.handleData(data);

        if (_mapView != null)
        {
            _mapView.setVisibility(VISIBLE);
        }

        setUpMapIfNeeded(true);

        delegate.visualizationDataLoaded();
    }

    @Override
    public void dataRequestFailed() {
        super.dataRequestFailed();

        if (_mapView != null) {
            _mapView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Takes the first of up to five geocoder matches. It is called from the background row loop,
     * one lookup per row. Any exception, including an empty result list, is reported to analytics
     * and yields (0,0), which the loop then drops.
     */
    private LatLng GetLatLong(String strAddress) {

        Geocoder coder = new Geocoder(getContext());

        List<Address> address;

        LatLng p1 = null;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return p1;
            }

            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception e) {
            String ex = e.getMessage();

            Analytics.sendAnalyticException("MapVisualization", "GetLatLong", ex);

            p1 = new LatLng(0, 0);
        }

        return p1;
    }

    @Override
    public String fillTestJSONForMessage(String message, JSONObject json) throws Exception
    {
        String[] features =  {"pins", "pin {n}", "visible_pin_count", "total_pin_count", "camera", "map_type", "move_to_pin {n}", "move_to_pin_title {title}"};

        if (message.equals("help"))
        {
            json.put("methods", Arrays.toString(features));
        }
        else if (message.equals("pins"))
        {
            VisibleRegion vr = _map.getProjection().getVisibleRegion();
            LatLngBounds bounds = new LatLngBounds(vr.nearLeft, vr.farRight);
            // Pins outside the view are skipped, but the keys keep the list index, so results can
            // read "pin 0" and "pin 3" with nothing between them.
            for (int i = 0; i < pins.size(); i++)
            {
                PinInfo pin = pins.get(i);
                if (bounds.contains(pin.getPosition())){

                JSONObject newJSON = new JSONObject();

                newJSON.put("title", pin.getTitle());
                newJSON.put("position", pin.getPosition());
                newJSON.put("alpha", pin.getAlpha());

                newJSON.put("color", parseColor(pin.markerColor));

                json.put("pin " + i, newJSON);
                }
            }
        }
        else if (message.startsWith("pin "))
        {
            // The index is the text after the first space and is not range-checked, so a bad
            // number throws out of this method.
            int pinNum = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            VisibleRegion vr = _map.getProjection().getVisibleRegion();
            LatLngBounds bounds = new LatLngBounds(vr.nearLeft, vr.farRight);
            PinInfo pin = pins.get(pinNum);

            json.put("title", pin.getTitle());
            json.put("position", pin.getPosition());
            json.put("alpha", pin.getAlpha());
            json.put("color", parseColor(pin.markerColor));
            json.put("displayed", bounds.contains(pin.getPosition()));
        }
        else if (message.equals("visible_pin_count"))
        {
            int count = 0;
            VisibleRegion vr = _map.getProjection().getVisibleRegion();
            LatLngBounds bounds = new LatLngBounds(vr.nearLeft, vr.farRight);
            for (PinInfo pin : pins)
            {
                if (bounds.contains(pin.getPosition())) count++;
            }
            json.put("visible_pin_count", count);
        }
        else if (message.equals("total_pin_count"))
        {
            json.put("total_pin_count", pins.size());
        }
        else if (message.equals("camera"))
        {
            VisibleRegion vr = _map.getProjection().getVisibleRegion();
            LatLngBounds bounds = new LatLngBounds(vr.nearLeft, vr.farRight);
            json.put("near_left", vr.nearLeft);
            json.put("far_left", vr.farLeft);
            json.put("near_right", vr.nearRight);
            json.put("far_right", vr.farRight);
            json.put("center", _map.getCameraPosition().target);
            // True when the camera target lies inside the rectangle built from the near-left and
            // far-right corners.
            json.put("displayed", bounds.contains(_map.getCameraPosition().target));
            json.put("lat_long_bounds", vr.latLngBounds);
            json.put("corrected_bounds", bounds);
            
        }
        else if (message.equals("map_type"))
        {
              switch(_map.getMapType())
              {
                  case GoogleMap.MAP_TYPE_NORMAL:  json.put("map_type", "normal");                  break;
                  case GoogleMap.MAP_TYPE_SATELLITE:  json.put("map_type", "satellite");            break;
                  case GoogleMap.MAP_TYPE_TERRAIN: json.put("map_type", "terrain");                 break;
                  case GoogleMap.MAP_TYPE_HYBRID: json.put("map_type", "hybrid");                   break;
                  default: json.put("map_type", "none");                                            break;
               }
        }
        else if (message.startsWith("move_to_pin "))
        {
            int pinNum = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            PinInfo pin = pins.get(pinNum);

            //keep same zoom
            CameraPosition oldPos = _map.getCameraPosition();

            //try to center in middle of screen
            _map.moveCamera(CameraUpdateFactory.newLatLngZoom(pin.getPosition(), oldPos.zoom));

            VisibleRegion vr = _map.getProjection().getVisibleRegion();
            LatLngBounds bounds = new LatLngBounds(vr.nearLeft, vr.farRight);

            json.put("success", bounds.contains(pin.getPosition()));
        }
        else if (message.startsWith("move_to_pin_title "))
        {
            String name = message.substring(message.indexOf(' ') + 1).toLowerCase();

            //keep same zoom
            CameraPosition oldPos = _map.getCameraPosition();

            // Case-insensitive substring match on titles. Only the first matching pin is used, and
            // with no match the result has no success key.
            for (PinInfo pin : pins)
            {
                if (pin.getTitle() != null && pin.getTitle().toLowerCase().contains(name))
                {
                    //try to center in middle of screen
                    _map.moveCamera(CameraUpdateFactory.newLatLngZoom(pin.getPosition(), oldPos.zoom));

                    VisibleRegion vr = _map.getProjection().getVisibleRegion();
                    LatLngBounds bounds = new LatLngBounds(vr.nearLeft, vr.farRight);

                    json.put("success", bounds.contains(pin.getPosition()));

                    break;
                }
            }
        }
        return json.toString();
    }

    /**
     * Records what was added to the cluster manager for each pin. setUpMap reads it for camera
     * fitting and the test queries read it for their answers.
     */
    class PinInfo
    {
        private LatLng position = null;
        private String title = null;
        private float alpha = 0;
        public int markerColor;

        public PinInfo()
        {

        }

        public PinInfo(String title,LatLng position,float alpha,int markerColor) {
            this.title=title;
            this.position=position;
            this.alpha=alpha;
            this.markerColor=markerColor;
        }

        public LatLng getPosition() {
            return position;
        }
        public void setPosition(LatLng position) {
            this.position = position;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public float getAlpha() {
            return alpha;
        }
        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }



    // Basic multicaster that forwards one camera change event to several listeners, since the map accepts only one
    public class  CameraChangeListener implements GoogleMap.OnCameraChangeListener {
        /**
         * Ordered list; registering a listener already present moves it to the end instead of
         * adding a duplicate.
         */
        private List<GoogleMap.OnCameraChangeListener> registeredListeners = new ArrayList<GoogleMap.OnCameraChangeListener>();

        public void removeAllListeners(){
            registeredListeners.clear();
        }

        public void registerListener(GoogleMap.OnCameraChangeListener listener){
            if(registeredListeners.contains(listener)){
                registeredListeners.remove(listener);
            }
            registeredListeners.add(listener);
        }

        public void removeListener(GoogleMap.OnCameraChangeListener listener){
            if(registeredListeners.contains(listener)){
                registeredListeners.remove(listener);
            }
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Listeners run in registration order, which after setup is the cluster manager first
            // and then the loaded-flag reset.
            for(GoogleMap.OnCameraChangeListener listener : registeredListeners){
                listener.onCameraChange(cameraPosition);
            }
        }
    }

    @Override
    public boolean onClusterClick(Cluster<LatLngItem> cluster) {
        // Zoom in the cluster. Need to create LatLngBounds and including all the cluster items
        // inside of bounds, then animate to center of the bounds.

        // Create the builder to collect all essential cluster items for the bounds.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        // Get the LatLngBounds
        final LatLngBounds bounds = builder.build();

        // Animate camera to the bounds

        try {
            _map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<LatLngItem> cluster) {

    }

    @Override
    public boolean onClusterItemClick(LatLngItem latLngItem) {
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(LatLngItem latLngItem) {

    }
}
