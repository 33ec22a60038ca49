/*
 * Reports usage events, screen views and exceptions to Google Analytics through one cached app
 * tracker. The constructor stores the context and creates the tracker map. The static senders
 * depend on it: until it runs, _trackers is null and canSendAnalyticEvent returns false. Each
 * helper checks canSendAnalyticEvent, builds a small Hashtable and hands it to
 * sendAnalyticEvent(category, Hashtable), which sends one event hit per entry.
 * getAnalyticTimeRange turns a duration into a coarse label for use as an event value.
 */
package com.lorvotor.reportplus;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.App.ReportPlusSettings;

import java.util.HashMap;
import java.util.Hashtable;

public class Analytics
{
	/**
	 * Category names sent as the event category of each hit.
	 */
	public static final String RP_CATEGORY_IMPORT = "IMPORT";
	public static final String RP_CATEGORY_TRANSFORM = "TRANSFORM";
	public static final String RP_CATEGORY_PRESENT = "PRESENT";
	public static final String RP_CATEGORY_INTERACT = "INTERACT";
	public static final String RP_CATEGORY_STORAGE = "STORAGE";
	public static final String RP_CATEGORY_SHARE = "SHARE";
	public static final String RP_CATEGORY_SUBSCRIPTION = "SUBSCRIPTION";
	public static final String RP_CATEGORY_SETTINGS = "SETTINGS";
	public static final String RP_CATEGORY_SECURITY = "SECURITY";
	public static final String RP_CATEGORY_HELP = "HELP";
	public static final String RP_CATEGORY_EXCEPTIONS = "EXCEPTIONS";
	public static final String RP_CATEGORY_EXPORT = "EXPORT";
	public static final String RP_CATEGORY_DASHBOARD = "DASHBOARD";
	public static final String RP_CATEGORY_DATASOURCE = "DATA SOURCE";
	public static final String RP_CATEGORY_EXTRACT = "EXTRACT";
	public static final String RP_CATEGORY_DATALAYER = "DATA LAYER";

	/**
	 * Per-source categories join a source name with the data source category, giving for example
	 * "XLS DATA SOURCE".
	 */
	public static final String RP_CATEGORY_XLS = "XLS" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_XLSX = "XLSX" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_SQL_SERVER = "SQL SERVER" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_ORACLE = "ORACLE" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_POSTGRESQL = "POSTGRESQL" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_MYSQL = "MYSQL" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_FACEBOOK = "FACEBOOK" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_TWITTER = "TWITTER" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_SSRS = "SSRS" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_DROPBOX = "DROPBOX" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_SHAREPOINT = "SHAREPOINT" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_USERVOICE = "USERVOICE" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_SALESFORCE = "SALESFORCE" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_SYBASE = "SYBASE" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_GOOGLE_DRIVE = "GOOGLE DRIVE" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_GOOGLE_ANALYTICS = "GOOGLE ANALYTICS" + " " + RP_CATEGORY_DATASOURCE;
	public static final String RP_CATEGORY_IMAP = "IMAP" + " " + RP_CATEGORY_DATASOURCE;

	/**
	 * Enum used to identify Google Analytics trackers that
	 * currently are being used in the app.
	 */
	public enum TrackerName 
	{
		APP_TRACKER, // Tracker used only in this app.
	}
	/**
	 * Static, so each constructor call replaces it; getTracker uses it to reach the
	 * GoogleAnalytics instance.
	 */
	private static Context _context;
	/**
	 * Null until the constructor runs, and a null map makes canSendAnalyticEvent return false.
	 */
	private static HashMap<TrackerName, Tracker> _trackers = null;

	/**
	 * Each call swaps in a new, empty tracker map, so trackers cached before are dropped and built
	 * again.
	 */
	public Analytics(Context context)
	{
		_context = context;
		this.initializeGoogleAnalytics();
	}
	/**
	 * Always prints the stack trace; when sending is allowed, it reports the message under
	 * EXCEPTIONS with the action "Unhandled Exception", and a null message is sent as "".
	 */
	public void handleUncaughtException(Thread thread, Throwable e) {
		e.printStackTrace();

		if (Analytics.canSendAnalyticEvent()) {
			String message = e.getMessage();

			Analytics.sendAnalyticEvent(RP_CATEGORY_EXCEPTIONS, "Unhandled Exception", message);
		}
	}

	private void initializeGoogleAnalytics()
	{
		_trackers = new HashMap<TrackerName, Tracker>();

		// Application tracker
		getTracker(TrackerName.APP_TRACKER).enableAdvertisingIdCollection(true);
	}
	public static boolean canSendAnalyticEvent()
	{
		// Sending needs all three: trackers set up, a release build (App.IS_DEBUG false), and
		// diagnostic collection allowed in settings.
		if (_trackers == null || App.IS_DEBUG)
			return false;

		if (ReportPlusSettings.getSettings().allowDiagnosticDataCollection)
			return true;

		return false;
	}
	/**
	 * Synchronized lazy cache: the first call for an id builds a tracker from the
	 * R.xml.app_tracker configuration, and later calls return that same tracker. Needs the
	 * constructor to have created _trackers.
	 */
	public synchronized static Tracker getTracker(TrackerName trackerId)
	{
		if (!_trackers.containsKey(trackerId)) 
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(_context);
			Tracker t = analytics.newTracker(R.xml.app_tracker);
			_trackers.put(trackerId, t);
		}
		return _trackers.get(trackerId);
	}
	public static void sendAnalyticScreenView(String screenName)
	{
		if (Analytics.canSendAnalyticEvent())
		{
			// Get tracker.
			Tracker t = Analytics.getTracker(TrackerName.APP_TRACKER);

			// Set screen name.
			t.setScreenName(screenName);

			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}
	/**
	 * Sends one hit per entry, with the key as action and the value as label; Hashtable iteration
	 * order is not defined, so hits go out in no set order, and an empty table sends nothing.
	 */
	public static void sendAnalyticEvent(String category, Hashtable<String, String> values)
	{
		if (Analytics.canSendAnalyticEvent())
		{
			// Get tracker.
			Tracker t = Analytics.getTracker(TrackerName.APP_TRACKER);

			for (String keyValue : values.keySet())
			{
				t.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(keyValue)
				.setLabel(values.get(keyValue))
				.build());
			}
		}
	}
	/**
	 * Wraps one pair in a table; className must not be null, and a null message is turned into "",
	 * because Hashtable rejects null keys and values.
	 */
	public static void sendAnalyticEvent(String category, String className, final String message)
	{
		if (Analytics.canSendAnalyticEvent())
		{
			Hashtable<String, String> es = new Hashtable<String, String>() {
				{
					put(className, message == null ? "" : message);
				}
			};

			Analytics.sendAnalyticEvent(category, es);
		}
	}
	/**
	 * The action reads "className (methodName) Exception", for example "Loader (open) Exception",
	 * under the EXCEPTIONS category.
	 */
	public static void sendAnalyticException(String className, String methodName, final String message)
	{
		if (Analytics.canSendAnalyticEvent())
		{
			Hashtable<String, String> es = new Hashtable<String, String>() {
				{
					put(className + " (" + methodName + ") Exception", message == null ? "" : message);
				}
			};

			Analytics.sendAnalyticEvent(RP_CATEGORY_EXCEPTIONS, es);
		}
	}
	public static void sendAnalyticDataProviderVerify(String provider, final Boolean verified)
	{
		if (Analytics.canSendAnalyticEvent())
		{
			Hashtable<String, String> es = new Hashtable<String, String>() {
				{
					// Boolean.TRUE.equals treats a null verified as a failure.
					put("DATA SOURCE VERIFY", Boolean.TRUE.equals(verified) ? "VERIFY OK" : "VERIFY FAIL");
				}
			};

			Analytics.sendAnalyticEvent(RP_CATEGORY_EXTRACT, es);
		}
	}
	public static void sendAnalyticHelp(String topicTitle)
	{
		if (Analytics.canSendAnalyticEvent())
		{
			// A null topicTitle is sent as an empty label by the three-argument sendAnalyticEvent.
			Analytics.sendAnalyticEvent(RP_CATEGORY_HELP, "OPENED HELP TOPIC", topicTitle);
		}
	}
	/**
	 * Buckets a duration in milliseconds: 2500 gives "< 3 seconds", 60000 gives ">= 1 minute", and
	 * negative values fall into "< 1 second".
	 */
	public static String getAnalyticTimeRange(long duration)
	{
		String durationString = null;

		if (duration < 1000)
			durationString = "< 1 second";
		else if (duration >= 1000 && duration < 3000)
			durationString = "< 3 seconds";
		else if (duration >= 3000 && duration < 10000)
			durationString = "< 10 seconds";
		else if (duration >= 10000 && duration < 30000)
			durationString = "< 30 seconds";
		else if (duration >= 30000 && duration < 60000)
			durationString = "< 1 minute";
		else
			durationString = ">= 1 minute";

		return durationString;
	}
}
