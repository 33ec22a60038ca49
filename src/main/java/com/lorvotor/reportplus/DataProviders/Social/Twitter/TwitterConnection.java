/*
 * Runs keyword searches against the Twitter search API through twitter4j and turns each returned
 * tweet into a row of 25 cells for the report data layer. getData reads the search parameters from
 * the data source item and hands them to queryTwitter, which builds the client through
 * getTwitterToken on first use and then follows the result pages until none remain. getSchema
 * lists column names and types in the same order in which queryTwitter adds cells to each row, so
 * the two lists must change together. The client is kept in a field and reused by later queries on
 * the same instance.
 */
package com.lorvotor.reportplus.DataProviders.Social.Twitter;

import android.content.Context;
import android.os.StrictMode;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.TwitterDataSourceItem;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import twitter4j.GeoLocation;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.OAuth2Token;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterConnection implements IDataProvider {

	/**
	 * Used only by getData, to load the localized message for a missing query parameter.
	 */
	private Context	_context	= null;

	/**
	 * Null until the first query builds it; after that, every later query on this instance reuses
	 * it.
	 */
	private Twitter	_twitter	= null;
	private OAuth2Token	_token		= null;

	private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * The Twitter API's base URL, ending with "/"; tests point it at a local stand-in.
	 */
	public static String TWITTER_API_URL = "https://api.twitter.com/";

	/**
	 * The thread policy change affects only the thread that runs this constructor, so network
	 * calls made later from other threads are not covered by it.
	 */
	public TwitterConnection(Context context) {
		_context = context;

		// add workaround to allow network access on main UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public String getProviderId() {
		// Returns the name of the TWITTER constant, which identifies this provider to the data
		// layer.
		return DataProviderEnum.TWITTER.getName();
	}

	/**
	 * Joins ids into one string, for example {1, 2, 3} with ", " gives "1, 2, 3". A null or empty
	 * array gives "", and a null delimiter joins the digits with nothing between them.
	 */
	private String joinLongs(long[] tokens, String delimiter) {
		if (tokens == null) return "";

		StringBuilder result = new StringBuilder();
		for (int i = 0; i < tokens.length; ++i) {
			if (i > 0 && delimiter != null) {
				result.append(delimiter);
			}

			result.append(String.valueOf(tokens[i]));
		}

		return result.toString();
	}

	private void getTwitterToken() throws Exception {

		ConfigurationBuilder cfg = new ConfigurationBuilder();
		cfg.setApplicationOnlyAuthEnabled(true);
		cfg.setHttpConnectionTimeout(5000);
		cfg.setRestBaseURL(TWITTER_API_URL + "1.1/");
		cfg.setOAuth2TokenURL(TWITTER_API_URL + "oauth2/token");

		TwitterFactory tf = new TwitterFactory(cfg.build());
		_twitter = tf.getInstance();
		_twitter.setOAuthConsumer(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET);

		// Fetching the token here makes a bad key or an unreachable service fail at setup, before
		// any search is sent.
		_token = _twitter.getOAuth2Token();
	}

	/**
	 * Runs a search and adds one row per tweet to resultData, following every page until the
	 * service reports no next page. Throws if no client can be built, and returns without rows if
	 * the geocode does not have three parts.
	 */
	private void queryTwitter(IDataProviderResultData resultData, String query, String geocode, String lang, String locale, String result_type) throws Exception {
		// The client is built lazily on first use. A failure clears it, so the next query asks for
		// a token again, and is thrown to getData.
		if (_twitter == null) {
			try {
				getTwitterToken();
			} catch (Exception e) {
				e.printStackTrace();
				_twitter = null;
				throw e;
			}

			if (_twitter == null) {
				return;
			}
		}

		Query queryItem = new Query();
		queryItem.setQuery(query);

		if (geocode != null) {
			// Spaces are removed first, so "37.78, -122.40, 5mi" splits into "37.78", "-122.40"
			// and "5mi". Values that are not numbers make Double.valueOf throw
			// NumberFormatException, which getData wraps.
			String[] geocodeSplit = geocode.replace(" ", "").split(",");

			if (geocodeSplit.length != 3) return;

			GeoLocation geoLocation = new GeoLocation(Double.valueOf(geocodeSplit[0]), Double.valueOf(geocodeSplit[1]));
			// The unit suffix is stripped before parsing: "5mi" gives radius 5.0 with unit mi,
			// while "5km" or a bare "5" gives 5.0 with unit km, because only text containing "mi"
			// selects miles.
			double geoRadius = Double.valueOf(geocodeSplit[2].replaceFirst("mi|km", ""));
			Query.Unit geoUnit = geocodeSplit[2].contains("mi") ? Query.Unit.mi : Query.Unit.km;

			queryItem.setGeoCode(geoLocation, geoRadius, geoUnit);
		}

		int searchResultCount = 0;

		// The start time is taken before the first page, so the reported duration covers every
		// page fetched.
		long lStartTime = new Date().getTime();
		queryItem.setLang(lang);
		queryItem.setLocale(locale);
		// Asks for up to 100 tweets per page; the loop below collects the remaining pages.
		queryItem.setCount(100);

		if (result_type != null) {
			// The text must match an enum constant name exactly, including case; otherwise valueOf
			// throws IllegalArgumentException, which getData wraps.
			queryItem.setResultType(Query.ResultType.valueOf(result_type));
		}

		// If a search throws partway through, rows from earlier pages stay in resultData and no
		// analytics event is sent.
		while (true) {
			QueryResult result = _twitter.search(queryItem);

			List<Status> tweets = result.getTweets();

			for (Status tweet : tweets) {
				String place = tweet.getPlace() == null ? "" : tweet.getPlace().getFullName();
				String geolocation = tweet.getGeoLocation() == null ? "" : tweet.getGeoLocation().toString();
				String contributors = tweet.getContributors() == null ? "" : joinLongs(tweet.getContributors(), ", ");

				// Each date cell holds a Calendar as its value, and its display text comes from
				// Date.toString.
				Calendar createdAt = Calendar.getInstance();
				createdAt.setTime(tweet.getCreatedAt());

				Calendar userCreatedAt = Calendar.getInstance();
				userCreatedAt.setTime(tweet.getUser().getCreatedAt());

				List<DataProviderResultCell> dataRow = new ArrayList<DataProviderResultCell>();

				dataRow.add(new DataProviderResultCell(tweet.getFavoriteCount(), String.valueOf(tweet.getFavoriteCount())));
				dataRow.add(new DataProviderResultCell(tweet.isTruncated(), String.valueOf(tweet.isTruncated())));
				dataRow.add(new DataProviderResultCell(createdAt, createdAt.getTime().toString()));
				dataRow.add(new DataProviderResultCell(tweet.getId(), String.valueOf(tweet.getId())));
				// Reply ids are stored as strings so the value matches the STRING type that
				// getSchema gives this column.
				dataRow.add(new DataProviderResultCell(String.valueOf(tweet.getInReplyToUserId()), String.valueOf(tweet.getInReplyToUserId())));
				dataRow.add(new DataProviderResultCell(contributors, contributors));
				dataRow.add(new DataProviderResultCell(tweet.getText(), tweet.getText()));
				dataRow.add(new DataProviderResultCell(tweet.getLang(), tweet.getLang()));
				// Every row repeats the requested result type, not a value from the tweet, and the
				// value is null when no type was given.
				dataRow.add(new DataProviderResultCell(result_type, result_type));
				dataRow.add(new DataProviderResultCell(tweet.getRetweetCount(), String.valueOf(tweet.getRetweetCount())));
				dataRow.add(new DataProviderResultCell(String.valueOf(tweet.getInReplyToStatusId()), String.valueOf(tweet.getInReplyToStatusId())));
				dataRow.add(new DataProviderResultCell(geolocation, geolocation));
				dataRow.add(new DataProviderResultCell(tweet.isRetweeted(), String.valueOf(tweet.isRetweeted())));
				dataRow.add(new DataProviderResultCell(place, place));
				dataRow.add(new DataProviderResultCell(tweet.getInReplyToScreenName(), tweet.getInReplyToScreenName()));
				dataRow.add(new DataProviderResultCell(tweet.getSource(), tweet.getSource()));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getId(), String.valueOf(tweet.getUser().getId())));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getName(), tweet.getUser().getName()));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getScreenName(), String.valueOf(tweet.getUser().getScreenName())));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getLocation(), tweet.getUser().getLocation()));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getFollowersCount(), String.valueOf(tweet.getUser().getFollowersCount())));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getFriendsCount(), String.valueOf(tweet.getUser().getFriendsCount())));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getListedCount(), String.valueOf(tweet.getUser().getListedCount())));
				dataRow.add(new DataProviderResultCell(userCreatedAt, userCreatedAt.getTime().toString()));
				dataRow.add(new DataProviderResultCell(tweet.getUser().getBiggerProfileImageURL(), tweet.getUser().getBiggerProfileImageURL()));

				resultData.addRow(dataRow);

				searchResultCount++;
			}

			// nextQuery returns null on the last page, and that is the only way out of the loop.
			queryItem = result.nextQuery();

			if (queryItem == null) {
				long lEndTime = new Date().getTime();
				final long executionDifference = lEndTime - lStartTime;

				final int finalResultCount = searchResultCount;
				// The event is sent once per completed search, with the total row count over all
				// pages and the elapsed time as a range from Analytics.
				Analytics.sendAnalyticEvent("TWITTER DATA SOURCE", new Hashtable<String, String>() {{
					put("Row Count", String.valueOf(finalResultCount));
					put("Query Duration", Analytics.getAnalyticTimeRange(executionDifference));
				}});

				break;
			}
		}
	}

	@Override
	public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery customQuery) throws DataProviderException {
		// Position matters: entry n describes cell n of every row built in queryTwitter, so
		// adding, removing or reordering a column here needs the same change there.
		List<DataProviderColumnMetadata> schema = new ArrayList<DataProviderColumnMetadata>();

		schema.add(new DataProviderColumnMetadata("favorited", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("truncated", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("created_at", DataProviderColumnType.DATE));
		schema.add(new DataProviderColumnMetadata("id", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("in_reply_to_user_id_str", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("contributors", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("text", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("metadata.iso_language_code", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("metadata.result_type", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("retweet_count", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("in_reply_to_status_id_str", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("geo.coordinates", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("retweeted", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("place", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("in_reply_to_screen_name", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("source", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("user.id", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("user.name", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("user.screen_name", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("user.location", DataProviderColumnType.STRING));
		schema.add(new DataProviderColumnMetadata("user.followers_count", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("user.friends_count", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("user.listed_count", DataProviderColumnType.NUMBER));
		schema.add(new DataProviderColumnMetadata("user.created_at", DataProviderColumnType.DATE));
		schema.add(new DataProviderColumnMetadata("user.profile_image_url", DataProviderColumnType.STRING));

		return schema;
	}

	@Override
	public void getData(IDataRequirements requirements, IDataProviderResultData outData) throws DataProviderException {

		// The cast assumes the requirements carry a Twitter data source item; any other kind
		// throws ClassCastException here, before the try block, so it is not wrapped.
		TwitterDataSourceItem dataSourceItem = (TwitterDataSourceItem)DataProviderUtils.getDataSourceItem(requirements);

		String query = dataSourceItem.getParameter("q");
		// "q" is the only required parameter; the others may be null, and a null geocode or result
		// type skips that filter.
		if (query == null) throw new DataProviderException(_context.getString(R.string.query_parameter_missing));

		String geocode = dataSourceItem.getParameter("geocode");
		String lang = dataSourceItem.getParameter("lang");
		String locale = dataSourceItem.getParameter("locale");
		String result_type = dataSourceItem.getParameter("result_type");
		dataSourceItem.getParameter("include_entities");

		try {
			queryTwitter(outData, query, geocode, lang, locale, result_type);
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure reaches the caller as a DataProviderException whose message is
			// e.toString(), which starts with the original exception's class name.
			throw new DataProviderException(e.toString());
		}
	}

	@Override
	public boolean supportsFiltering() {
		// Returns false to report that this provider has no filtering of its own, so each search
		// returns every tweet it pages through.
		return false;
	}
}
