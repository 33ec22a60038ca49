/*
 * Shows a dashboard widget as a web page in an embedded WebView and feeds the widget's tabular
 * data to that page. handleData loads the page URL from the widget's DIY settings. The page later
 * signals back by requesting a URL that starts with js-frame: and carries a JSON message, which
 * shouldInterceptRequest decodes and handles on the UI thread. A ready message makes the view
 * inject the bridge script asset and then call rp_sendData with column metadata and row data,
 * optionally as per-cell objects with formatted values and conditional formatting colors. An
 * openURL message opens the given address through an ACTION_VIEW intent.
 */
package com.lorvotor.reportplus.UI.Visualizations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DIYVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardBandColorType;
import com.lorvotor.reportplus.DashboardModel.VisualizationSettings;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class JSExtensionVisualization extends VisualizationBase {

	/**
	 * Child view that hosts the page; it is created once in the constructor and sized to the whole
	 * visualization in onMeasure.
	 */
	WebView _webView;

	public JSExtensionVisualization(final Context context) {
		super(context);	
		
		this._webView = new WebView(context);
		
		// JavaScript must be on both for the page itself and for the javascript: URLs this class
		// loads to inject the bridge and push data.
		this._webView.getSettings().setJavaScriptEnabled(true);
		this._webView.getSettings().setLoadWithOverviewMode(true);
		this._webView.getSettings().setUseWideViewPort(true);
		this._webView.getSettings().setBuiltInZoomControls(true);
		// Transparent, so the dashboard background behind the widget shows through wherever the
		// page draws nothing.
		this._webView.setBackgroundColor(Color.TRANSPARENT);
		
		this._webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});
		this._webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			};
			
			// The WebView calls this off the UI thread for each resource request, so js-frame:
			// messages are handed to runOnUiThread before the view is touched; the cast requires
			// the view's context to be an Activity.
			public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
				try {
					// Decoding first undoes the percent escapes in the JSON payload; a plus sign
					// also decodes to a space.
					final String decodedUrl = URLDecoder.decode(url, "UTF-8");
					final WebView view1 = view;
					if (decodedUrl.startsWith("js-frame:") ) {
						((Activity) view.getContext()).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Everything after the prefix is parsed as one JSON object, e.g.
								// js-frame:{"message":"ready","formatting":true} is a ready
								// message asking for formatted cells.
								String message = decodedUrl.replace("js-frame:", "");
								try {
									JSONObject jsonObject = new JSONObject(message);
									if (jsonObject.getString("message").equals("ready")) {
										// Without a formatting key the rows go out as plain
										// values.
										Boolean formatting = false;
										if (jsonObject.has("formatting")) {
											formatting = jsonObject.getBoolean("formatting");
										}
										// The bridge script is injected first and the rp_sendData
										// call second; both are queued as javascript: loads in
										// that order.
										JSExtensionVisualization.this.injectScriptFile(view1, "rplus_bridge.js"); 
										JSExtensionVisualization.this.sendTabularDataWithFormatting(view1, formatting);
									} else if (jsonObject.getString("message").equals("runAction")) {
										jsonObject.getString("action");
									} else if (jsonObject.getString("message").equals("openURL")) {
										// An openURL message without a URL key is ignored.
										if (jsonObject.has("URL")) {
											String url = jsonObject.getString("URL");
							               	Intent i = new Intent(Intent.ACTION_VIEW);
							               	i.setData(Uri.parse(url));
							               	i.addCategory(Intent.CATEGORY_BROWSABLE);
							               	// Clearing the component and selector leaves the
							               	// target to the system's resolution of a browsable
							               	// VIEW intent for that URI.
							               	i.setComponent(null);
							               	i.setSelector(null);
							               	view1.getContext().startActivity(i);
										}
									}
								} catch (JSONException e) {
									// Malformed JSON or a missing message key lands here and is
									// reported with the raw message text; nothing is sent back to
									// the page.
									Analytics.sendAnalyticException(
											"JSExtensionVisualization",
											"shouldInterceptRequest",
											message
											);
								}
							}
							
						});
						return null;
					}
					
				} catch (UnsupportedEncodingException e) {
					
					String message = e.getMessage();
					Analytics.sendAnalyticException(
							"JSExtensionVisualization",
							"shouldInterceptRequest",
							message);
				}
				// Every other request, and any URL whose decoding threw, falls through to the
				// default WebView handling.
				return super.shouldInterceptRequest(view, url);
			}

		});
		addView(this._webView);
	}
	
	/**
	 * Reads a whole asset file and adds it to the page head as an inline script element.
	 */
	private void injectScriptFile(WebView view, String scriptFile) {
		
	    try {
	    	InputStream input = FileManager.openAssetStream(scriptFile);
	    	byte[] buffer = new byte[input.available()];
	    	input.read(buffer);
	    	input.close();

	    	// String-ify the script byte-array using BASE64 encoding
	    	String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);		            

	    	// NO_WRAP keeps the Base64 text on one line inside the single-quoted JavaScript
	    	// literal, and Base64 has no quotes or newlines that could end the literal;
	    	// window.atob turns it back into the script source in the page.
	    	view.loadUrl("javascript:(function() {" +
	    				"var parent = document.getElementsByTagName('head').item(0);" +
	    				"var script = document.createElement('script');" +
	    				"script.type = 'text/javascript';" +
	    				// Tell the browser to BASE64-decode the string into the script
	    				"script.innerHTML = window.atob('" + encoded + "');" +
	    				"parent.appendChild(script)" +
	    				"})()");
	      	}
	        catch (IOException e) {
	            // A missing or unreadable asset is only reported; the ready handler still makes
	            // the data call afterwards.
	            String message = e.getMessage();
	            Analytics.sendAnalyticException(
	            		"JSExtensionVisualization",
	            		"injectScriptFile",
	            		message);
		}
	}
	
	/**
	 * Stores the data through the base class, then loads the DIY page URL; the rows are sent
	 * later, when the page reports ready. The delegate is told loading finished right away, before
	 * the page has the data.
	 */
	public void handleData(ITabularData tabularData) {
		super.handleData(tabularData);
		
		VisualizationSettings visSettings = this.getItem().visualizationSettings;
		// Widgets with any other settings type load no page, so the view stays blank.
		if (visSettings instanceof DIYVisualizationSettings) {
			String url = ((DIYVisualizationSettings) visSettings).url;
			this._webView.loadUrl(url);
		}
		delegate.visualizationDataLoaded();
	}
	
	/**
	 * Builds both JSON texts and embeds them directly as the two arguments of one rp_sendData
	 * call.
	 */
	private void sendTabularDataWithFormatting(WebView view, Boolean formatting) {
		String metaDataAsJsonString = this.jsonStringFromCurrentTabularDataMetadata();
		String dataAsJsonString = this.jsonStringFromCurrentTabularDataRowsWithFormatting(formatting);
		String js = "javascript:(function() { rp_sendData(" + metaDataAsJsonString + ", " + dataAsJsonString + "); })()";
		view.loadUrl(js);
	}
	
	/**
	 * Builds the column list by hand, e.g. two columns give {"columns" : [{ "name" : "Region",
	 * "label" : "Region", "type" : 2 }, { ... }]}, with commas only between entries.
	 */
	private String jsonStringFromCurrentTabularDataMetadata() {
		String jsonString = "{\"columns\" : [";
		
		List<? extends IColumnMetadata> _dataMetadata = this._data.getMetadata();
		int metaDataCount = _dataMetadata.size();
		for (int i=0; i < metaDataCount; i++) {
			IColumnMetadata info = _dataMetadata.get(i);				
			// JSONObject.quote adds the quotes and escapes, so names containing quotes or
			// backslashes stay valid JSON.
			jsonString += "{ \"name\" : " + JSONObject.quote(info.getColumnSourceInfo().getSourceColumnName()) + ", ";
			jsonString += "\"label\" : " + JSONObject.quote(info.getColumnLabel()) + ", ";
			// The type is the enum ordinal, so the page's reading of these numbers depends on the
			// declaration order of the data type enum.
			jsonString += "\"type\" : " + info.getDataType().ordinal() + " }";				
			if (i+1 < metaDataCount) {
				jsonString += ", ";
			}
		}
		jsonString += "]}";		
		return jsonString;
	}
	
	/**
	 * Returns the rows as a JSON array of arrays, one inner array per row and one entry per
	 * column; an empty table gives [].
	 */
	private String jsonStringFromCurrentTabularDataRowsWithFormatting(Boolean formatting) {
		String dataAsJsonString = "[";
		
		int rowCount = this._data.getRowCount();
		int colCount = this._data.getMetadata().size();
		
	
		MinMaxRange range = null;
    	// Conditional formatting specs are looked up once per column and keyed by resolved column
    	// label; if two columns resolve to the same label, the later column's spec replaces the
    	// earlier one.
    	HashMap<String, ConditionalFormattingSpec> cfLookup = new HashMap<String, ConditionalFormattingSpec>();
    	for (int j = 0; j < colCount; j++) {			
    		String colKey = DataManagerHelper.resolveColumnLabel(this._data, j);			
    		
    		ConditionalFormattingSpec cf = DataManagerHelper.findCFSettings(this._data, this.getItem(), j);
    		if (cf != null) {
    			cfLookup.put(colKey, cf);
    		}
    	} 
		
		// The min and max of the first numeric column serve as the range for every column's band
		// lookup; with no numeric column the range stays null.
		int numberColIndex = DataManagerHelper.resolveFirstNumberColumn(_data);
		if (numberColIndex > -1) {
			range = DataManagerHelper.findMinMax(this._data, numberColIndex);
		}				

		
		for (int i = 0; i < rowCount; i++) {			
			if (i > 0) {
				dataAsJsonString += ",";
			}
			dataAsJsonString += "[";
			for (int j = 0; j < colCount; j++) {
				if (j > 0) {
					dataAsJsonString += ",";
				}
				Object cellStringValue = DataManagerHelper.getCellStringValue(this._data, i, j);
				String strToAppend;
				String colKey = DataManagerHelper.resolveColumnLabel(this._data, j);			
				// Formatted mode sends each cell as an object with value and formattedValue, plus
				// foregroundColor and backgroundColor hex strings when its column has conditional
				// formatting.
				if (formatting) {
					JSONObject json = new JSONObject();
					try {
						// A string such as -12.5 becomes the number -12.5 in the output, while 1e3
						// or .5 stay strings because the isNumeric pattern does not match them.
						if (isNumeric(cellStringValue.toString(), true)) {
							cellStringValue = Double.valueOf(cellStringValue.toString());
						}
						json.put("value", cellStringValue);
						
						String formattedValue = DataManagerHelper.getCellFormattedValue(this._data, i, j, null);
						json.put("formattedValue", formattedValue);
						
						if (cfLookup.containsKey(colKey)) {
								
					    	int foregroundColor = 255;
					    	int backgroundColor = Color.TRANSPARENT;
					    	
					    	ConditionalFormattingSpec conditionalFormattingSettings = cfLookup.get(colKey);					
							
							DataManagerHelper.getCellNumberValue(this._data, i, j);
							IDataCell dataCell = DataManagerHelper.getCell(this._data, i, j);
							
							// The band is chosen from the spec, the cell and the shared numeric
							// range; if no band is found, the initial colors are kept.
							BandBase currentBand = DataManagerHelper.findBandFor(conditionalFormattingSettings, dataCell, range);
							
							if (currentBand != null) {
					    		// A band colored NONE maps to transparent, and any other band to
					    		// the theme's color for that band type.
					    		backgroundColor = currentBand.color != DashboardBandColorType.NONE ? StyleSettingsHelper.createColorFromBandColorType(currentBand.color, this.currentTheme) : Color.TRANSPARENT;
					    		foregroundColor = backgroundColor;
							}			
							json.put("foregroundColor", StyleSettingsHelper.convertColorToRGBHex(foregroundColor));
							json.put("backgroundColor", StyleSettingsHelper.convertColorToRGBHex(backgroundColor));
						}
						strToAppend =  json.toString();
					} catch (Exception ex) {
						// Any failure, including a null cell whose toString throws, sends null for
						// that cell and keeps the rest of the row.
						String message = ex.getMessage();
						Analytics.sendAnalyticException(
								"JSExtensionVisualization",
								"jsonStringFromCurrentTabularDataRowsWithFormatting",
								message
								);
						strToAppend = "null";
					}
				} else {
					// Plain mode writes bare JSON scalars: null, a number or a quoted string.
					if (cellStringValue == null) {					
						strToAppend = "null";
					} else {			
						JSONArray ja = new JSONArray();
						try {
							// Wrapping the value in a one-element JSONArray reuses its string
							// escaping: a cell "42" becomes ["42"], counts as numeric, loses its
							// quotes to [42], and the two substring calls strip the brackets to
							// leave 42; a cell abc ends as "abc".
							ja.put(cellStringValue);	
							Boolean isNumeric = isNumeric(ja.toString(), true);
							strToAppend = ja.toString();
							if (isNumeric) {
								strToAppend = strToAppend.replace("\"", "");				
							}
							strToAppend = strToAppend.substring(1, strToAppend.length());
							strToAppend = strToAppend.substring(0, strToAppend.length()-1);
						} catch (Exception ex) {
							String message = ex.getMessage();
							Analytics.sendAnalyticException(
									"JSExtensionVisualization",
									"jsonStringFromCurrentTabularDataRowsWithFormatting",
									message
									);
							strToAppend = "null";
						}
					}					
				}
				dataAsJsonString += strToAppend;				
			}
			dataAsJsonString += "]";
		}
		dataAsJsonString += "]";
		return dataAsJsonString;
	}
	
	/**
	 * With surrounded set, the [" and "] wrappers of a one-element JSON string array are removed
	 * before matching. The pattern accepts an optional minus, digits and an optional fraction: 7,
	 * -3 and 0.25 match, but +3, 1. and 1e5 do not.
	 */
	private Boolean isNumeric(String str, Boolean surrounded) {
		String stringValue;
		if (surrounded) {
			stringValue = str.replace("[\"", "").replace("\"]", "");
		} else {
			stringValue = str;
		}		
		return stringValue.matches("-?\\d+(\\.\\d+)?");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The web view takes the full measured width and height from the top left, not the
		// rectangle preLayout leaves below any tool buttons.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		measureView(this._webView, 0, 0, w, h);
	}
	
}
