/*
 * Maps a requested service interface to an implementation, chosen by the interface's fully
 * qualified class name. resolve checks overrides stored with registerService first, then a fixed
 * chain of known names. Most services are built fresh on every call, while the process queue
 * manager, table manager, SSAS client, SSAS cache and schema cache are static and so shared by
 * every resolver instance. Several services are constructed with the current thread's resolver
 * from ThreadContext rather than with this instance. Names that match nothing throw a
 * RuntimeException.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import android.content.Context;

import com.lorvotor.controls.CacheDatabaseMapper;
import com.lorvotor.controls.DataCacheManager;
import com.lorvotor.controls.DataManager;
import com.lorvotor.controls.DataRequirementsBuilder;
import com.lorvotor.controls.DateTimeService;
import com.lorvotor.controls.ExpressionAnalyzer;
import com.lorvotor.controls.ExpressionEvaluator;
import com.lorvotor.controls.FilterParser;
import com.lorvotor.controls.ISchemaCache;
import com.lorvotor.controls.ISsasCache;
import com.lorvotor.controls.ITableManager;
import com.lorvotor.controls.JavaServiceResolverBase;
import com.lorvotor.controls.RPProcessQueueManager;
import com.lorvotor.controls.RPTableManager;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderResourceResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.DataClientResolver;
import com.lorvotor.reportplus.DataProviders.Datastores.SSAS.SSASCache;
import com.lorvotor.reportplus.DataProviders.Datastores.SSAS.SSASDataProviderClient;

import java.util.HashMap;
import java.util.Map;

public class ServiceResolver extends JavaServiceResolverBase {
	private DataProviderResourceResolver dataProviderResourceResolver;
	private Context context;
	private static RPProcessQueueManager queueManagerInstance = new RPProcessQueueManager();
	private static ITableManager tableManager;
	private static SSASDataProviderClient ssasClient;
	private static ISsasCache ssasCache;
	private static ISchemaCache schemaCache;
	/**
	 * Overrides keyed by fully qualified interface name; being static, they apply to every
	 * resolver instance.
	 */
	private static Map<String, Object> serviceMapping = new HashMap<String, Object>();
	

	/**
	 * it gives the possibility to register custom service implementation
	 * @param interfaceName
	 * @param serviceProxy
	 */
	public static void registerService(String interfaceName, Object serviceProxy) {
		// A second registration under the same name replaces the first, and an override wins over
		// any built-in mapping in resolve.
		serviceMapping.put(interfaceName, serviceProxy);
	}
	
	public ServiceResolver(Context context,
			DataProviderResourceResolver dataProviderResourceResolver) {
		this.context = context;
		this.dataProviderResourceResolver = dataProviderResourceResolver;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T resolve(Class<T> className) {
		Object object;
		// Presence is tested with containsKey, so a name registered with a null proxy resolves to
		// null instead of a built-in service.
		if (serviceMapping.containsKey(className.getName())) {
			object = serviceMapping.get(className.getName());
		}
		else if (className.getName().equals(
				"com.lorvotor.controls.IDataProviderResolver")) {
			object = new DataProviderResolver();
		} else if (className.getName().equals(
				"com.lorvotor.controls.IDataClientResolver")) {
			object = new DataClientResolver();
		} else if (className.getName().equals(
				"com.lorvotor.controls.IFilterParser")) {
			// Passes the resolver bound to the current thread through ThreadContext, not this
			// instance.
			object = new FilterParser(ThreadContext.getThreadServiceResolver());
		} else if (className.getName().equals(
				"com.lorvotor.controls.IExpressionAnalyzer")) {
			object = new ExpressionAnalyzer();
		} else if (className.getName().equals(
				"com.lorvotor.controls.IExpressionEvaluator")) {
			object = new ExpressionEvaluator(
					ThreadContext.getThreadServiceResolver());
		} else if (className.getName().equals(
				"com.lorvotor.controls.IResourceProviderResolver")) {
			object = new ResourceProviderResolver(dataProviderResourceResolver);
		} else if (className.getName().equals(
				"com.lorvotor.controls.IDataManager")) {
			object = new DataManager(ThreadContext.getThreadServiceResolver());
		} else if (className.getName().equals(
				"com.lorvotor.controls.IDataRequirementsBuilder")) {
			object = new DataRequirementsBuilder(
					ThreadContext.getThreadServiceResolver());
		} else if (className.getName().equals(
				"com.lorvotor.controls.IDataCacheManager")) {
			object = new DataCacheManager(
					ThreadContext.getThreadServiceResolver());
		} else if (className.getName().equals(
				"com.lorvotor.controls.IProcessQueueManager")) {
			// Created when the class loads, so this branch returns the same queue manager as
			// getQueueManagerInstance on every call.
			object = queueManagerInstance;
		} else if (className.getName().equals(
				"com.lorvotor.controls.ICacheDatabaseMapper")) {
			object = new CacheDatabaseMapper(
					ThreadContext.getThreadServiceResolver());
		} else if (className.getName().equals(
				"com.lorvotor.controls.IDateTimeService")) {
			object = new DateTimeService();

		} else if (className.getName()
				.equals("com.lorvotor.controls.ITableManager")) {
			// Lazy creation happens under a lock on the runtime class so concurrent first calls
			// build one table manager; the Context used is that of whichever instance resolves it
			// first.
			synchronized (getClass()) {
				if (tableManager == null) {

					tableManager = new RPTableManager(context);
				}

				object = tableManager;
			}
		} else if (className.getName().equals(
				"com.lorvotor.controls.ISsasClient")) {
			synchronized (getClass()) {
				if (ssasClient == null) {
					ssasClient = new SSASDataProviderClient();
				}

				object = ssasClient;
			}
		} else if (className.getName().equals(
				com.lorvotor.controls.ISsasCache.class.getName())) {
			synchronized (getClass()) {
				if (ssasCache == null) {
					ssasCache = new SSASCache();
				}

				object = ssasCache;
			}
		} else if (className.getName().equals(ISchemaCache.class.getName())) {
			synchronized (getClass()) {
				if (schemaCache == null) {
					schemaCache = new SchemaCache();
				}

				object = schemaCache;
			}
		} else {
			// Any unknown interface name fails here rather than returning null.
			throw new RuntimeException("Not supported service: "
					+ className.getName());
		}

		// Unchecked cast: a registered proxy of the wrong type fails with ClassCastException only
		// where the caller uses the result.
		return (T) object;
	}
	
	public static SSASDataProviderClient getSsasClient() {
		// Null until some resolver has resolved ISsasClient, since the client is created lazily in
		// resolve.
		return ssasClient;
	}
	
	public static RPProcessQueueManager getQueueManagerInstance(){
		return queueManagerInstance;
	}

}
