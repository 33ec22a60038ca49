/*
 * Shows one dashboard widget's asset as a bitmap image, a web page, inline HTML or a PDF, stacking
 * an ImageView, a WebView and, once a PDF is loaded, a MuPDF reader view in the same container.
 * handleData takes a URL from the first data row and shows it in the web view. loadAsset turns the
 * item's id into a stream from local storage, bundled help samples, Google Drive or the shared
 * resource resolver, and loadImageVisualizationContent then picks a renderer from the content type
 * or file extension. For Google Drive, control continues through onReceivedAuthorization and then
 * onReceivedRemoteFile, which downloads to a temporary file before rendering. Those callbacks
 * report through the OnAssetLoaded listener that loadAsset stores, so loadAsset has to run first.
 */
package com.lorvotor.reportplus.UI.Visualizations;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.RPDataSource;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.LocalFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProviderBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDriveConnection;
import com.lorvotor.reportplus.MuPdfUtils.MuPDFCore;
import com.lorvotor.reportplus.MuPdfUtils.MuPDFPageAdapter;
import com.lorvotor.reportplus.MuPdfUtils.MuPDFReaderView;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Dashboard.DashboardUtils;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Implements DriveStorageEvents so that a GoogleDriveConnection or storage provider whose callback
 * is set to this view can report authorization and downloaded files back here.
 */
public class ImageVisualization extends VisualizationBase implements DriveStorageProviderBase.DriveStorageEvents {
    /**
     * Stays null until a PDF is loaded, so onMeasure and the expand and collapse hooks check for
     * null before touching it.
     */
    MuPDFReaderView _mDocView = null;
    ImageView _imageView;
    WebView _webView;
    /**
     * Null until loadAsset runs; every later load outcome, including the Drive callbacks, is
     * reported through this listener.
     */
    OnAssetLoaded _onAssetLoaded;

    public ImageVisualization(Context context) {
        super(context);

        // Both child views are added once and both keep the full bounds; only their visibility
        // decides which one the user sees.
        _imageView = new ImageView(context);
        addView(_imageView);

        _webView = new WebView(context);
        // JavaScript is on, and wide viewport with overview mode fits the page to the widget's
        // width. The transparent background lets the container show through behind the page.
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setLoadWithOverviewMode(true);
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setBuiltInZoomControls(true);
        _webView.setBackgroundColor(Color.TRANSPARENT);

        addView(_webView);
    }

    @Override
    public void handleData(ITabularData data) {

        super.handleData(data);
        // The delegate hears that data loaded before any view is chosen, so this happens even when
        // nothing ends up displayed.
        delegate.visualizationDataLoaded();

        int urlIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, "Url");

        // override with web url if available
        int webUrlIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, "weburl");
        // A "weburl" column is preferred and "Url" is the fallback; -1 means the column was not
        // found. For example, data with only a Url column gives webUrlIndex = urlIndex.
        if (webUrlIndex == -1) {
            webUrlIndex = urlIndex;
        }

        // With no usable column or no rows, the image view is shown again with whatever bitmap it
        // already holds.
        if (webUrlIndex == -1 || data.getRowCount() <= 0) {
            _webView.setVisibility(INVISIBLE);
            _imageView.setVisibility(VISIBLE);
            return;
        }

        // Only the cell in row 0 is read; any other rows are ignored.
        String value = DataManagerHelper.getCellFormattedValue(data, 0, webUrlIndex, null);
        // Values without an http or https scheme, such as a bare file path, fall back to the image
        // view instead of being loaded in the web view.
        if (!isWebUrl(value)) {
            _webView.setVisibility(INVISIBLE);
            _imageView.setVisibility(VISIBLE);
            return;
        }

        _imageView.setVisibility(INVISIBLE);
        _webView.setVisibility(VISIBLE);

        _webView.loadUrl(value);
    }

    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value.trim()).getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }

    /**
     * Each call creates a new reader view, adds it to the container and replaces the _mDocView
     * reference.
     */
    private void setupPdfReaderView() {
        _mDocView = new MuPDFReaderView(getContext());
        _mDocView.setVisibility(INVISIBLE);
        _mDocView.setLinksEnabled(true);
        addView(_mDocView);
        _mDocView.setVisibility(VISIBLE);
    }

    private void setupPdfPageAdapter(MuPDFCore core) {
        MuPDFPageAdapter muPadeAdapter = new MuPDFPageAdapter(getContext(), null, core);
        _mDocView.setAdapter(muPadeAdapter);
    }

    /**
     * Opens the PDF from a file path. Exceptions from opening it are caught here and not passed to
     * the listener.
     */
    public void loadPDF(String pathToPDF)  {
        try {
            setupPdfReaderView();

            MuPDFCore core = new MuPDFCore(getContext(), pathToPDF);
            setupPdfPageAdapter(core);
        }
        catch (Exception e) {

        }
    }

    /**
     * In-memory variant, used by loadImageVisualizationContent once the stream has been read fully
     * into bytes.
     */
    public void loadPDF(byte[] pdfFile)  {
        try {
            setupPdfReaderView();
            MuPDFCore core = new MuPDFCore(getContext(), pdfFile, null);
            setupPdfPageAdapter(core);
        }
        catch (Exception e) {

        }
    }

    /**
     * The image view is made visible and the web view hidden. BitmapFactory returns null for data
     * it cannot decode, and setting a null bitmap leaves the image view empty.
     */
    public void loadImage(InputStream stream) {
        _webView.setVisibility(View.INVISIBLE);
        _imageView.setVisibility(VISIBLE);

        BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
        Bitmap bmp = BitmapFactory.decodeStream(bufferedInputStream);
        _imageView.setImageBitmap(bmp);
    }

    /**
     * Does not change view visibility, so the HTML shows only if the web view is already visible.
     */
    public void loadHTML(InputStream stream) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(stream));
            StringBuilder html = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with no separator
                // between them.
                html.append(line);
            }

            _webView.loadData(html.toString(), "text/html", "utf-8");
        }
        catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Every child, including the reader view once it exists, is measured to the container's
        // full width and height.
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);

        measureView(_imageView, 0, 0, w, h);
        measureView(_webView, 0, 0, w, h);

        if (_mDocView != null) {
            measureView(_mDocView, 0, 0, w, h);
        }
    }

    @Override
    public void onExpanding() {
        super.onExpanding();

        // Stores the growth direction and the page size from before the resize on the reader view;
        // onExpanded later calls refreshPDFDocView.
        if (_mDocView != null) {
            _mDocView.growthDir = "increase";
            _mDocView.mCurrentOldSize = _mDocView.currentPageSize();
        }
    }

    @Override
    public void onExpanded() {
        // Expanding and collapsing both finish by refreshing the PDF view at its new size.
        refreshPDFDocView();
    }

    @Override
    public void onCollapsed() {
        refreshPDFDocView();
    }

    @Override
    public void onCollapsing() {
        super.onCollapsing();

        if (_mDocView != null) {
            // Same as onExpanding, but records "decrease" as the direction.
            _mDocView.growthDir = "decrease";
            _mDocView.mCurrentOldSize = _mDocView.currentPageSize();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        refreshPDFDocView();
    }

    private void refreshPDFDocView() {
        // Refreshes only when a reader view exists and is visible. The growth direction is cleared
        // before refresh(false) so later refreshes do not reuse it.
        if (_mDocView != null && _mDocView.getVisibility() == VISIBLE) {
            _mDocView.growthDir = null;
            _mDocView.refresh(false);
        }
    }

    @Override
    public void loadAsset(final BaseDataSourceItem ds, OnAssetLoaded assetLoaded) {

        // Must be stored before any branch runs, because the Drive callbacks and the background
        // task report through it.
        _onAssetLoaded = assetLoaded;

        String provider = DashboardUtils.getProviderForItem(ds, dashboard);

        String path = ds.id;

        // Example: id "local:reports/a.png" opens "reports/a.png" under the local directory.
        if (path.startsWith("local:")) {
            path = path.substring("local:".length());
            File f = new File(FileManager.getLocalDirectory(), path);

            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(f);
            }
            catch (Exception ex) {
                String message = ex.getMessage();

                Analytics.sendAnalyticException("ImageVisualization", "loadAsset", message);
            }

            // If the file could not be opened, the stream is still null here;
            // loadImageVisualizationContent then renders nothing but still reports success.
            loadImageVisualizationContent(ds, inputStream);
        }
        else if (path.startsWith("help:/Samples/")) {
            // Example: "help:/Samples/x.pdf" becomes the bundled asset path "Samples/Help/x.pdf".
            path = path.replace("help:/Samples/", "Samples/Help/");

            InputStream inputStream = null;
            try {
                inputStream = getContext().getAssets().open(path);
            }
            catch (Exception ex) {
                String message = ex.getMessage();

                Analytics.sendAnalyticException("ImageVisualization", "loadAsset", message);
            }

            loadImageVisualizationContent(ds, inputStream);
        }
        else if (provider.equals(DataProviderEnum.GOOGLEDRIVE.getName())) {
            // Google Play services must be available before any Drive call is attempted.
            int returnCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            if (returnCode != ConnectionResult.SUCCESS) {
                _onAssetLoaded.assetFailedToLoad(new DataProviderException(App.getContext().getString(R.string.google_play_unavailable)));
            } else {
                DashboardsSQLiteHelper.ContentManagers.getAll();

                // The saved Drive account is looked up by the item's data source id; a missing row
                // means the account was never authorized.
                final ContentManagerTableObject contentManagerTableObject = DashboardsSQLiteHelper.ContentManagers.getForId(ds.dataSourceId);

                if (contentManagerTableObject == null) {
                    _onAssetLoaded.assetFailedToLoad(new AccountNotFoundException("Google Drive needs authorization.", ds.dataSourceId));
                }
                else {
                    GoogleDriveConnection googleDriveConnection = new GoogleDriveConnection(getContext());
                    // Lets the connection report back to onReceivedAuthorization and
                    // onReceivedRemoteFile.
                    googleDriveConnection.callback = this;
                    // A saved credential for the account name is required. When
                    // requestAuthorization returns true, loading continues right away; when it
                    // returns false, nothing more happens here.
                    if (googleDriveConnection.hasSavedCredential(contentManagerTableObject.name)) {
                        // Check Authorization
                        if (googleDriveConnection.requestAuthorization(contentManagerTableObject.name)) {
                            onReceivedAuthorization(true, googleDriveConnection);
                        }
                    }
                    else {
                        _onAssetLoaded.assetFailedToLoad(new AccountNotFoundException("Google Drive needs authorization.", ds.dataSourceId));
                    }
                }
            }
        }
        else {
            BaseDataSource widgetDatasource = null;

            // Finds the dashboard data source whose id matches the item. If none matches, nothing
            // is loaded and the listener is never called.
            for(BaseDataSource datasource : dashboard.dataSources)
            {
                if (datasource.id.equals(ds.dataSourceId)) {
                    widgetDatasource = datasource;
                    break;
                }
            }

            if (widgetDatasource != null) {
                final RPDataSource commonDs = WrappingUtils.getCommonDataSource(dashboard, widgetDatasource);

                // The resource is opened on a background thread. Rendering and listener calls are
                // posted back to the main thread because they touch views.
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // get data source item
                            final InputStream inputStream;
                            DataSourceItem commonDsItem = WrappingUtils.getCommonDataSourceItem(dashboard, ds);
                            commonDsItem.setDataSource(commonDs);

                            inputStream = App.getResourceResolver().openResource((IResourceItem) commonDsItem);

                            ThreadHelper.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadImageVisualizationContent(ds, inputStream);
                                }
                            });

                        } catch (final Exception e) {
                            // make sure we handle the callback in UI thread
                            final String message = e.getMessage();
                            ThreadHelper.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Analytics.sendAnalyticException("ImageVisualization", "loadAsset", message);
                                    _onAssetLoaded.assetFailedToLoad(e);
                                }
                            });
                        }

                    }
                });
            }
        }
    }

    /**
     * Picks the renderer from the content type. SSRS items are forced to PDF; otherwise the
     * lowercased "AssetContentType" property is used, or else the id's extension. For example,
     * "charts/Q1.JPG" gives "jpg", and an id with no dot falls back to "png".
     */
    private void loadImageVisualizationContent(BaseDataSourceItem ds, InputStream stream) {
        String provider = DashboardUtils.getProviderForItem(ds, dashboard);

        if (stream != null) {
            if (provider.equals(DataProviderEnum.SSRS.getName())) {
                // The forced type is written into the item's properties map, not just into a local
                // variable.
                ds.properties.put("AssetContentType", "PDF");
            }

            String assetContentType = (String)ds.properties.get("AssetContentType");
            if (assetContentType == null) {
                if (ds.id != null) {
                    int lastDot = ds.id.lastIndexOf('.');
                    if (lastDot >= 0) {
                        assetContentType = ds.id.substring(lastDot + 1).toLowerCase();
                    }
                }
            }
            else {
                assetContentType = assetContentType.toLowerCase();
            }

            if (assetContentType == null) {
                assetContentType = "png";
            }

            // endsWith lets both bare extensions and MIME-style values match: "text/html" matches
            // html and "image/jpeg" matches jpeg. A type such as "txt" matches no branch and
            // renders nothing.
            if (assetContentType.endsWith("html")) {
                loadHTML(stream);
            }
            else if (assetContentType.endsWith("pdf")) {
                byte[] fileBytes = FileManager.readFile(stream);
                loadPDF(fileBytes);
            }
            else if (assetContentType.endsWith("jpeg") ||
                    assetContentType.endsWith("jpg") ||
                    assetContentType.endsWith("png") ||
                    assetContentType.endsWith("gif")) {
                loadImage(stream);
            }
        }

        // Success is reported whenever a listener is set, even when the stream was null or the
        // type matched no renderer.
        if (_onAssetLoaded != null) {
            _onAssetLoaded.assetLoadedSuccessfully();
        }
    }

    @Override
    public void onReceivedAuthorization(Boolean success, DriveStorageProviderBase storageProvider) {
        if (success) {
            // Reads the data source item from the widget's _item rather than from the item passed
            // to loadAsset.
            BaseDataSourceItem ds = _item.dataSpec.dataSourceItem;
            InputStream stream = null;

            try {
                BaseDataSource widgetDatasource = null;
                for(BaseDataSource ds1 : dashboard.dataSources)
                {
                    // Repeats loadAsset's lookup; if no data source matches, stream stays null and
                    // the content loader below is called with null.
                    if (ds1.id.equals(ds.dataSourceId))
                    {
                        widgetDatasource = ds1;
                        break;
                    }
                }

                if (widgetDatasource != null) {
                    RPDataSource commonDs = WrappingUtils.getCommonDataSource(dashboard, widgetDatasource);
                    DataSourceItem commonDsItem = WrappingUtils.getCommonDataSourceItem(dashboard, ds);
                    commonDsItem.setDataSource(commonDs);


                    if (storageProvider.getProviderId().equals(DataProviderEnum.GOOGLEDRIVE.getName())) {
                        storageProvider.callback = this;
                        // When functioning properly, this method exits immediately and onReceivedRemoteFile
                        // will be called when the file has been downloaded.
                        stream = storageProvider.openResource((IResourceItem)commonDsItem);
                    }
                    else {
                        stream = App.getResourceResolver().openResource((IResourceItem) commonDsItem);
                    }

                    // A null stream ends processing here; for Drive, the result arrives later in
                    // onReceivedRemoteFile.
                    if (stream == null)
                    {
                        return;
                    }
                }
            } catch (DataProviderException e) {
                e.printStackTrace();
                _onAssetLoaded.assetFailedToLoad(e);
                return;
            }

            loadImageVisualizationContent(ds, stream);

        } else {
            // A failed authorization is reported to the stored listener as a provider error.
            _onAssetLoaded.assetFailedToLoad(new DataProviderException("Google Drive encountered an error while attempting to authorize access."));
        }
    }

    @Override
    public void onReceivedRemoteFile(RemoteFile remoteFile) {
        // A null remote file means the asset was not found, and the listener is told it failed.
        if (remoteFile == null) {
            _onAssetLoaded.assetFailedToLoad(new DataProviderException(App.getContext().getString(R.string.file_asset_not_found)));
        }
        else {
            // The temporary file's location is derived from the download URL; if none can be
            // obtained, the load fails before any download starts.
            final File tmpFile = DriveStorageProviderBase.getTemporaryFile(remoteFile.getDownloadUrl());
            if (tmpFile == null) {
                _onAssetLoaded.assetFailedToLoad(new DataProviderException("Unable to obtain temporary file."));
            } else {
                try {
                    LocalFile localFile = new LocalFile(tmpFile);
                    // The download runs asynchronously; rendering waits for onCompleted, which
                    // reads the temporary file.
                    remoteFile.downloadAsync(localFile, new Task<Boolean>() {
                        @Override
                        public void onCompleted(Boolean result) {
                            try {

                                // Success is reported here and again inside
                                // loadImageVisualizationContent, so the listener receives
                                // assetLoadedSuccessfully twice for one Drive load.
                                _onAssetLoaded.assetLoadedSuccessfully();

                                // The item comes from _item, as in onReceivedAuthorization, and
                                // the stream is opened on the downloaded temporary file.
                                loadImageVisualizationContent(_item.dataSpec.dataSourceItem, new FileInputStream(tmpFile));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                _onAssetLoaded.assetFailedToLoad(ex);
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    _onAssetLoaded.assetFailedToLoad(ex);
                }
            }
        }
    }
}
