/*
 * Implements the SharePoint client operations in two ways. Most calls send a SOAP POST that pairs
 * a message builder with a result parser, all through callSharePointSoapService. Document
 * download, metadata lookup and upload send plain HTTP GET, HEAD and PUT requests instead. Every
 * request is handed the same injected HTTP client, authentication and network managers. The
 * methods that fan out (getWebCollection and loadAllListMetadata) run requests on a small fixed
 * thread pool and collect results and errors in synchronized lists; they wait on a CountDownLatch
 * and then throw the first recorded exception, and any worker failure cancels the shared
 * ServiceContext.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResponseConsumerAdapter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParser;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.FieldType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsSinceTokenRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsSinceTokenResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UpdateListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.SharePointServiceUtils;
import com.lorvotor.reportplus.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;

/**
 * The only instance fields are the three collaborators set in the constructor, and the worker
 * threads started by the fan-out methods call back into this same instance, so a method reached
 * from a worker must not depend on per-call instance state.
 */
public class SharePointServiceClientImpl implements SharePointServiceClient
{
    private static final boolean FOLDERS_AT_TOP_ENABLED = true;

    private static final String LOG_TAG = "SharePointServiceClient";
    /**
     * Pool size for getWebCollection, so at most three sub-web requests are in flight at once
     * however many sub-webs the parent reports.
     */
    private static final int THREAD_WEB_COLLECTION_SIZE = 3;
    /**
     * Pool size for loadAllListMetadata; the same pool runs the two ID-collection requests and
     * then every content type and view request.
     */
    private static final int THREAD_FULL_LIST_SIZE = 3;
    /**
     * Value is in seconds and is used as the latch wait in all three places that wait for worker
     * threads, whether webs, content types or views are being loaded.
     */
    private static final int VERIFY_WEBS_TIMEOUT = 2 * 60; //Two minutes
    private HttpClientManager httpClientManager;
    private AuthenticationManager authenticationManager;
    private NetworkManager networkManager;

    /**
     * Service name passed to SiteSearchBuilder by basicSiteSearch; the full search differs only by
     * this string.
     */
    private static final String SHAREPOINT_SERVICE_BASIC_SEARCH = "spsearch";
    private static final String SHAREPOINT_SERVICE_FULL_SEARCH = "search";

	/**
	 * Stores the collaborators that every HTTP executor created below receives; nothing here
	 * checks them for null.
	 */
	public SharePointServiceClientImpl( 
            HttpClientManager httpClientManager, 
            AuthenticationManager authenticationManager,
            NetworkManager networkManager )
	{
        this.httpClientManager = httpClientManager;
        this.authenticationManager = authenticationManager;
        this.networkManager = networkManager;
	}
	
    @Override
    public final Web getRootWeb( Site site, ServiceContext context )
        throws ServiceException
    {
        // The root web has no Web object of its own yet, so a virtual web built from the site
        // gives callSharePointSoapService an endpoint and a site to send the request through.
        Web virtualWeb = Web.getVirtualWeb( site );

        return callSharePointSoapService( 
            virtualWeb, 
            new GetWebMessageBuilder( null ), // null URL indicates the root web.
            new SharePointWebParser(
                site ),
            context );
    } 

    /**
     * The request goes to the parent web's endpoint and asks for webUrl by name; the parser is
     * given parentWeb so the new Web can be built relative to it.
     */
    @Override
    public final Web getWeb( String webUrl, Web parentWeb, ServiceContext context )
        throws ServiceException
    {
        return callSharePointSoapService( 
            parentWeb, 
            new GetWebMessageBuilder( webUrl ),
            new SharePointWebParser(
                parentWeb ),
            context );
    }

    /**
     * Works in two phases: one SOAP call lists the sub-web URLs, then each URL is resolved with
     * getWeb on the thread pool, and only the webs that resolve are returned.
     */
    @Override 
    public final List<Web> getWebCollection( final Web web, final ServiceContext context )
        throws ServiceException
    { 
        final List<String> subWebs;
      
        try
		{
            subWebs = callSharePointSoapService(
                web,
                new GetWebsMessageBuilder(),
                new SharePointGetWebsUrlsParser(),
                context );
        }
        catch ( ServiceException e )
        {
            // An authentication failure on the listing call yields an empty list rather than an
            // error; any other failure propagates to the caller.
            if ( !e.isAuthenticationProblem() )
                throw e;
            
            // Ignore this exception if it's an authentication problem.
            // We don't want to throw an exception if the user didn't have
            // access to one of the site collections
            return new ArrayList<Web>();
        } 
         
        // Synchronized because pool threads add to it concurrently; entries appear in completion
        // order, not in the order the URLs were listed.
        final List<Web> allowedWebs = Collections.synchronizedList( new ArrayList<Web>() );
        // One count per sub-web URL; with zero URLs the latch starts at zero and the later await
        // returns at once.
        final CountDownLatch sync = new CountDownLatch( subWebs.size() );
        // A new pool is created on each call and shut down in the finally block below, so no
        // threads are shared between calls.
        final ExecutorService executor = Executors.newFixedThreadPool( THREAD_WEB_COLLECTION_SIZE );
        final List<ServiceException> exceptions = Collections.synchronizedList( new ArrayList<ServiceException>() );
         
		try 
		{ 
			for ( final String subWebUrl : subWebs )
			{ 
				executor.execute( new Runnable()
                {
					public void run()
					{
						try 
                        {
                            // Each sub-web is resolved against the web passed in, so the returned
                            // webs are direct children of it.
                            final Web subWeb = getWeb( subWebUrl, web, context );
							allowedWebs.add( subWeb );
						} 
                        catch ( ServiceException e )
                        {
                            // A sub-web the user may not open is left out of the result; only
                            // non-authentication failures are kept and reported.
                            if ( !e.isAuthenticationProblem() )
                            {
                                exceptions.add( e );
                                
                                // If we hit a failure, we cancel work.
                                context.cancel();
                            }
                                    
                            // Just ignore errors when checking for access of specific
                            // subsites. We don't want to throw an exception if the user didn't
                            // have access to one of the subsites.
                        }
                        finally
                        {
                            // Counting down in finally means every task releases the latch whether
                            // it succeeded, was skipped or failed, so the wait does not sit out
                            // the full timeout.
                            sync.countDown();
                        }
					}
				} );
			}
			
			try
			{
				// Waits at most 120 seconds; the boolean result is not checked, so after a timeout
				// the method goes on with whatever webs and exceptions were gathered by then.
				sync.await( VERIFY_WEBS_TIMEOUT, TimeUnit.SECONDS );
			}
			catch ( InterruptedException ie )
			{
				// An interrupted wait is turned into a ServiceException so callers deal with a
				// single exception type.
				throw ServiceExceptionFactory.newServiceException( ie );
			}
		}
		finally
		{
			// shutdown lets tasks already submitted finish but accepts no new ones, and the pool
			// threads end once those tasks complete.
			executor.shutdown();
		}
        
        // If we hit a failure, then we will throw an exception.
        if ( exceptions.size() != 0 )
            throw exceptions.get( 0 );
        
		// Copies into a plain ArrayList so the caller receives an ordinary list rather than the
		// synchronized wrapper the workers shared.
		return new ArrayList<Web>( allowedWebs );
    }
    
    /**
     * Fetches one content type of the list by its ID; when the server returns it with no fields,
     * the list's own fields are copied in so callers always see a field set where the list has
     * one.
     */
    private ContentType getContentType(         
        Web web, 
        String contentTypeID, 
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, 
        ServiceContext context )
        throws ServiceException
    {
        final ContentType content = callSharePointSoapService(
            web,
            new ContentTypeBuilder( list.getName(), contentTypeID ),
            new SharePointContentTypeParser( list ),
            context );
        if ( content != null )
        {
            // If SharePoint GetContentType returned some info without fields - add them from list. 
            if ( content.getFields() == null || content.getFields().size() == 0 )
                content.setFields( list.getFields() );
        }
        return content;
    }

    /**
     * Fetches one view definition by view name within the named list.
     */
    private View getView(        
        Web web,
        String viewName,        
        String listName,
        ServiceContext context )
        throws ServiceException
    {
        return callSharePointSoapService(
            web,
            new ViewBuilder( listName, viewName ),
            new SharePointViewParser(),
            context );
    }
    
    /**
     * Fetches the basic list definition that loadAllListMetadata then enriches with content types
     * and views.
     */
    private com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List getList(
        Web web,
        String listName,
        ServiceContext context )
        throws ServiceException
    {
        return callSharePointSoapService(            
            web,
            new GetListBuilder( listName ),
            new SharePointListParser(),
            context );
    }
    
    /**
     * Runs the content type ID request and the view ID request side by side on the caller's
     * executor, filling the caller's lists; failures are added to the caller's exception list
     * rather than thrown, so the caller must check that list after this returns.
     */
    private void loadContentTypesAndViewsIds( final Executor executor, final Web web, final String listName, final List<String> contentTypesIds,
        final List<String> viewTypesIds, final ServiceContext context, final List<ServiceException> exceptions )
        throws ServiceException
    {
        // Two counts, one for each of the two runnables submitted below.
        final CountDownLatch sync = new CountDownLatch(2);

        Runnable contentIdsRunner = new Runnable()
        {
            public void run()
            {
                try
                {
                    // addAll on the caller's synchronized list; the IDs keep the order the parser
                    // returned them, which later decides content type order.
                    contentTypesIds.addAll(
                        callSharePointSoapService(
                            web,
                            new ContentTypesCollectionBuilder( listName ),
                            new SharePointContentTypesCollectionParser(),
                            context ) );
                }
                catch (ServiceException e)
                {
                    exceptions.add(e);
                    
                    // If we hit a failure, we cancel work.
                    context.cancel();
                } 
                finally
                {
                    sync.countDown();
                }
            }
        };
        
        Runnable viewsIdsRunner = new Runnable()
        {
            public void run()
            {
                try
                {
                    viewTypesIds.addAll(
                        callSharePointSoapService(
                            web,
                            new ViewCollectionBuilder(
                                listName ),
                            new SharePointViewCollectionParser(),
                            context ) );
                }
                catch (ServiceException e)
                {
                    exceptions.add(e);
                    
                    // If we hit a failure, we cancel work.
                    context.cancel();
                }
                finally
                {
                    sync.countDown();
                }
            }
        };
        
        // Both tasks are submitted before waiting; with a pool of three they can run at the same
        // time.
        executor.execute( contentIdsRunner );
        executor.execute( viewsIdsRunner );

	    try
		{
			// Returns after both tasks count down or after the timeout; only an interruption is
			// thrown from here.
			sync.await( VERIFY_WEBS_TIMEOUT, TimeUnit.SECONDS );
		}
		catch ( InterruptedException ie )
		{
			throw ServiceExceptionFactory.newServiceException( ie );
		}
    }
    
    /**
     * Reorders content types to follow the order of contentTypeIds, matching IDs without regard to
     * case. For example, types [B, A, C] with IDs [a, b] give [A, B]. C is dropped because no ID
     * names it. Lists of size 0 or 1 come back unchanged, and for longer lists the passed-in list
     * is modified by the removals.
     */
    private List<ContentType> sortContentTypeList(List<ContentType> contentTypes, List<String> contentTypeIds)
    {
        if (contentTypes.size() > 1)
        {
            List<ContentType> result = new ArrayList<>();
            
            for (String ctId : contentTypeIds) 
            {
                for (int i = 0; i < contentTypes.size(); i++)
                {
                    ContentType ct = contentTypes.get(i);

                    if (ct.getID().equalsIgnoreCase(ctId))
                    {
                        result.add(ct);
                        // Removing the matched entry keeps a repeated ID from matching the same
                        // object twice and shortens later scans; the break then moves on to the
                        // next ID.
                        contentTypes.remove(i);

                        break;
                    }
                }
            }
            // Only content types whose IDs appear in contentTypeIds survive into the returned
            // list.
            contentTypes = result;
        }
        
        return contentTypes;
    }

    /**
     * Loads the list, then its content type IDs and view IDs, then every content type and view in
     * parallel, and attaches them all to the list together with its web. A null list is returned
     * as is, without any further requests.
     */
    @Override
    public final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List loadAllListMetadata( final Web web, final String listName, final ServiceContext context )
        throws ServiceException
    {
        final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = getList( web, listName, context );
        
        if ( list != null )
        {
            // One pool serves both phases; it is shut down in the finally block even when an
            // exception is thrown partway.
            final ExecutorService executor = Executors.newFixedThreadPool( THREAD_FULL_LIST_SIZE );
            
            final List<String> contentTypesIds = Collections.synchronizedList( new ArrayList<String>() );
            final List<String> viewTypesIds = Collections.synchronizedList( new ArrayList<String>() );

            final List<ServiceException> exceptions = Collections.synchronizedList( new ArrayList<ServiceException>() );

            try
            {
                // After this returns, both ID lists are filled or an exception has been recorded;
                // the check below stops before any detail requests are sent.
                loadContentTypesAndViewsIds(executor, web, listName, contentTypesIds,
					viewTypesIds, context, exceptions );
                                                                    
                // Throw the first exception we hit.
                if ( exceptions.size() > 0 )
                    throw exceptions.get( 0 );
                                
                final List<View> viewsTypeCollection = Collections.synchronizedList( new ArrayList<View>() );
                final List<ContentType> contentTypeCollection = Collections.synchronizedList( new ArrayList<ContentType>() );
                // Sized only after both ID lists are complete; for example, 2 content type IDs and
                // 3 view IDs give a latch of 5, one count per submitted task.
                final CountDownLatch sync = new CountDownLatch( contentTypesIds.size() + viewTypesIds.size() );
            
                for ( final String contentTypeId : contentTypesIds )
                {
                    executor.execute(
                        new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    // Each task issues its own SOAP request; requests past the
                                    // first three wait in the pool queue.
                                    ContentType content = getContentType(web, contentTypeId, list, context );
                                    
                                    contentTypeCollection.add( content );
                                }
                                catch ( ServiceException e )
                                {
                                    exceptions.add( e );
                                    
                                    // If we hit a failure, we cancel work.
                                    context.cancel();
                                }
                                finally
                                {
                                    sync.countDown();
                                }
                            }
                        } );
                }
                       
                for ( final String viewTypeId : viewTypesIds )
                {
                    executor.execute(
                        new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    View view = getView( web, viewTypeId, listName, context );
                                    // Links the view back to the list it belongs to before it is
                                    // collected.
                                    view.setList( list );
 
                                    viewsTypeCollection.add( view );
                                }
                                catch ( ServiceException e )
                                {
                                    exceptions.add( e );
                                    
                                    // If we hit a failure, we cancel work.
                                    context.cancel();
                                } 
                                finally
                                {
                                    sync.countDown();
                                }
                            }
                        } );
                } 
                                        
                try
                {
                    sync.await( VERIFY_WEBS_TIMEOUT, TimeUnit.SECONDS );
                }
                catch ( InterruptedException ie )
                {
                    throw ServiceExceptionFactory.newServiceException( ie );
                }
                
                // The first recorded failure wins; failures of the other tasks are not reported.
                if( exceptions.size() > 0 )
                    throw exceptions.get( 0 );
                                
                // Content types arrive in completion order, so they are put back into the server's
                // ID order before being stored.
                list.setContentTypes( sortContentTypeList( contentTypeCollection, contentTypesIds ) );
                list.setViews( viewsTypeCollection );
                // Sets the web on the list so later item queries can reach its endpoint through
                // list.getWeb().
                list.setWeb( web );
            }
            finally
            {
                executor.shutdown();
            }
      
        }
        
        return list;
    }
    
    /**
     * Builds an equality query on the ID field, typed as Counter, and delegates to the shared
     * single-item lookup.
     */
    @Override
    public final  Item getItemById(
                                String itemId, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList, ServiceContext context )
        throws ServiceException
    {
        final QueryBuilder queryBuilder = new QueryBuilder()
            .addEq( "ID", FieldType.Counter, itemId );
        
        return getItemByQueryBuilder( queryBuilder, fullList, context );
    }
    
    @Override
    public final Item getItemByFileRef( String fileRef, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList, ServiceContext context )
    throws ServiceException
    {
        // Only one leading slash is removed, for example "/sites/a/doc.txt" becomes
        // "sites/a/doc.txt"; a path without a leading slash is used unchanged.
        String fileRefWithoutOpeningSlash = fileRef;
        
        if( fileRef.startsWith( "/" ) )
            fileRefWithoutOpeningSlash = fileRef.substring( 1 );
        
        final QueryBuilder queryBuilder = new QueryBuilder()
            .addEq( "FileRef", FieldType.Text, fileRefWithoutOpeningSlash );
        
        return getItemByQueryBuilder( queryBuilder, fullList, context );
    }
    
    /**
     * Asks for at most one row with no view, and uses a recursive scope so items inside folders
     * can match; returns the first item, or null when nothing matches.
     */
    private  Item getItemByQueryBuilder(
                                QueryBuilder queryBuilder, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList, ServiceContext context )
        throws ServiceException
    {
        final ListItemsBuilder listItemsBuilder = new ListItemsBuilder(
                fullList.getName(), 
                null, // No view since we're going to apply a query to get this item.
                1 ); 

        final QueryOptionsBuilder queryOptionsBuilder = 
                QueryOptionsBuilder.newWithDefaults()
                    .scope( ScopeType.RecursiveAll ); 
        
        listItemsBuilder.setQuery( queryBuilder.build() );
        listItemsBuilder.setQueryOptions( queryOptionsBuilder.build() );
        
        final GetListItemsResponse wrapper = callSharePointSoapService(             
            fullList.getWeb(),
            listItemsBuilder,
            new SharePointItemParser(
                fullList ),
            context );

        List<Item> items = wrapper.getItems();
        
        // A query that matches several items still yields only the first, since the row limit is
        // one.
        return items.size() > 0 ? items.get( 0 ) : null;
    }

    /**
     * Adds paging only when the request carries a token; in folder mode, when the request names a
     * folder item, a Folder element with its server path is appended to the built options string.
     */
    private String buildQueryOptions( GetListItemsRequest request, boolean byFolder )
    {
        final QueryOptionsBuilder queryOptions = QueryOptionsBuilder.newWithDefaults();

        String pagingToken = request.getPagingToken();
        
        if ( pagingToken != null ) 
            queryOptions.paging( pagingToken ); 
     
        String options = queryOptions.build();

        if ( byFolder )
        {
            if ( request.getFolderItem() != null )
                options = options + 
                "<Folder>" + request.getFolderItem().getServerPath() + "</Folder>";
        }
        return options;
    }
    
    /**
     * Returns null when the request names no view fields, and that null is passed on to
     * setViewFields unchanged.
     */
    private String buildViewFields( GetListItemsRequest request )
    {
        String s = null;
        if ( request.getViewFields() != null )
        {
            final ViewFieldsBuilder builder = new ViewFieldsBuilder(
                request.getViewFields() );
            
            s = builder.build();
        }
        return s;
    }
    
    /**
     * Shared body of getListItems and getListItemsByFolder; the flag switches both the fallback
     * view for discussion lists and the folder element in the query options.
     */
    private GetListItemsResponse getListItemsBase( GetListItemsRequest request, ServiceContext context, boolean byFolder )
        throws ServiceException
    {
        String s = null;
        GetListItemsResponse response;
        
        final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList = request.getList();

        boolean isDiscussionList = fullList.isDiscussionList();

        // If the user didn't specify a view, then we will use the default view of the list.
        View view = request.getView();
        // When no view is given, a discussion list browsed by folder uses its discussion-item
        // default view, and every other case uses the list's default view.
        if ( view == null ) 
        {
            if(byFolder && isDiscussionList)
            {
                view = fullList.getDefaultViewForDiscussionItem();
            }
            else
            {
                view = fullList.getDefaultView();
            }
        }
        
        // The resolved view supplies only the ordering; which view name is sent is decided
        // separately below.
        if ( view != null )
        {
            QueryBuilder query = new QueryBuilder();
            
            query.addOrderBy( view, false );
        
            ListItemsBuilder listItemBuilder = new ListItemsBuilder(
                fullList.getName(),
                request.getView() != null ? request.getView().getName() : s, 
                request.getRowLimit() );
        
            listItemBuilder.setQuery( query.build() );
            listItemBuilder.setQueryOptions( buildQueryOptions( request, byFolder ) );
            listItemBuilder.setViewFields( buildViewFields( request ) );
            
            response = callSharePointSoapService( 
                fullList.getWeb(), 
                listItemBuilder,
                new SharePointItemParser( fullList ), 
                context );
        }
        else
        {
            // Just return an empty item collection if we do not have a
            // default view.
            response = new GetListItemsResponse( new ArrayList<Item>(), null );
        }
        
        return response;
    }

    @Override
    public final GetListItemsResponse getListItems( GetListItemsRequest request, ServiceContext context )
        throws ServiceException
    {
        return getListItemsBase( request, context, false );
    }

    @Override
    public final GetListItemsResponse getListItemsByFolder( GetListItemsRequest request, ServiceContext context )
        throws ServiceException
    {
        return getListItemsBase( request, context, true );
    }

    /**
     * Single SOAP call; the parser receives the web so each returned list can be tied to it.
     */
    @Override
    public final List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> getListsCollection( Web web, final ServiceContext context )
        throws ServiceException
    { 
        return callSharePointSoapService(
            web,
            new GetListCollectionBuilder(),
            new SharePointListCollectionParser(
                web ),
            context );
    }
    
    @Override
    public final QueryResponse basicSiteSearch( Web web, QueryRequest request, ServiceContext context )
        throws ServiceException
    {
       // Uses the same builder and parser as fullSiteSearch; only the service name string differs.
       return callSharePointSoapService( 
            web, 
            new SiteSearchBuilder( request, SHAREPOINT_SERVICE_BASIC_SEARCH ),
            new SharePointSiteSearchParser(),
            context );
    }
    
    @Override
    public final QueryResponse fullSiteSearch( Web web, QueryRequest request, ServiceContext context )
        throws ServiceException
    {
       // Identical to basicSiteSearch apart from the full search service name.
       return callSharePointSoapService( 
            web, 
            new SiteSearchBuilder( request, SHAREPOINT_SERVICE_FULL_SEARCH ),
            new SharePointSiteSearchParser(),
            context );
    }

    @Override
    public final String getWebUrlFromPageUrl( Web rootWeb, String url, ServiceContext context )
        throws ServiceException 
    {
        // Always sent to the root web passed in, whichever web the page actually belongs to.
        return callSharePointSoapService(
            rootWeb,
            new GetWebUrlFromPageUrlBuilder( url ),
            new SharePointWebUrlParser(),
            context );
    }
    
    /**
     * Common path for every SOAP call: resolve the web's URI, build the POST from the message
     * builder, run it through HttpExecuteSoapPost with an adapter wrapping the parser, then return
     * the parsed result or throw the adapter's exception.
     */
    private <T> T callSharePointSoapService( 
        Web web, 
        SharePointSoapMessageBuilder builder, 
        ResultParser<T> resultParser,
        ServiceContext context )
        throws ServiceException
    {
        URI webUri;

        try
        {
            webUri = web.getURI();
        }
        catch( URISyntaxException e )
        {
            // A malformed web URI is reported as a generic application error before any network
            // traffic happens.
            throw ServiceExceptionFactory.newGenericAppErrorServiceException( e );
        }
        
        final HttpPost post = SharePointServiceUtils.getSharePointSoapRequest( 
            webUri,
            builder );

        // The adapter collects either the parsed value or an exception while the response is
        // consumed, and it is read only after execute returns.
        final ResponseConsumerAdapter<T> responseConsumerAdapter = new ResponseConsumerAdapter<T>( 
            resultParser, web.getSite() );
                
        new HttpExecuteSoapPost<T>( 
            post, 
            web.getSite(),
            context, 
            authenticationManager,
            responseConsumerAdapter, 
            httpClientManager,
            networkManager ).execute();
        
        // Success is read from the adapter rather than from execute itself, so a parse or service
        // error captured there is rethrown here.
        if ( !responseConsumerAdapter.isSucceed() )
            throw responseConsumerAdapter.getException();
        
        return responseConsumerAdapter.getResult();        
    }

	/**
	 * Downloads the item to filePath with a GET that carries the translate header and accepts
	 * gzip; a non-empty etag makes the request conditional, and maxSize is applied to the executor
	 * before it runs.
	 */
	@Override
	public final DocumentResponse downloadUrl( URI itemUri, String filePath, Site site, ServiceContext context, int maxSize, String etag )
        throws ServiceException
    {
        final HttpGet get = new HttpGet( itemUri );
        
        HttpClientUtils.addTranslateHeader( get );
            
        HttpClientUtils.acceptGzip( get );
        // StringUtils.isEmpty treats both null and "" as empty, so either value makes the download
        // unconditional.
        if (!StringUtils.isEmpty( etag ) )
            get.addHeader( "If-None-Match", etag );
        
        final HttpExecuteDownloadFile executor = new HttpExecuteDownloadFile( 
            get, 
            site,
            context,
            authenticationManager,
            filePath,
            httpClientManager,
            networkManager );
                
        executor.setMaxSize( maxSize );
                       
        return executeWebDavRequest( executor );
    }
    
    @Override
    public final String getResourceTag(     
        URI itemUri, 
        Site site, 
        ServiceContext context )
        throws ServiceException
    {
        // Issues a full HEAD request through getDocumentMetadata, so a response missing either tag
        // throws instead of returning null.
        return getDocumentMetadata( itemUri, site, context ).getResourceTag();
    }
    
    @Override
    public final DocumentMetadata getDocumentMetadata( URI itemUri, Site site, ServiceContext context )
        throws ServiceException 
    {
        // Uses HEAD so the server returns the document headers without its body.
        final HttpHead head = new HttpHead( itemUri );
        
        HttpClientUtils.addTranslateHeader( head );
        
        final HttpExecuteHead executor = new HttpExecuteHead( 
            head, 
            site,
            context,
            authenticationManager,            
            httpClientManager,
            networkManager ); 
        
        // The HEAD response is wrapped in DocumentResponse, which supplies the metadata read from
        // it.
        DocumentMetadata docMetadata = executeWebDavRequest( executor ).getDocumentMetadata();
        
        // This should never happen when the response format is 
        // ok but protecting against an app exception.
        //
        if ( docMetadata.getETag() == null || docMetadata.getResourceTag() == null )     
            throw new ServiceException( 
                ErrorType.RESPONSE_FORMAT_ERROR, 
                App.getContext().getString( R.string.response_format_error ) );   
            
        return docMetadata;        
    }
        
    /**
     * Execute a WebDAV request.
     * 
     * @param httpExecutor a configured request.
     * @return the response to the request.
     * @throws ServiceException if a problem occurs.
     */
    private DocumentResponse executeWebDavRequest( HttpExecuteTemplate httpExecutor )
        throws ServiceException 
    {        
        // The executor returns the raw HttpResponse, which DocumentResponse then wraps for
        // callers.
        final HttpResponse httpResponse  = httpExecutor.execute();

        return new DocumentResponse( httpResponse );
    }
    
    /**
     * Upload a document to a given URI.
     * 
     * @param site contains the SharePoint site that will be used 
     * to recreate the URL.
     * @param uri is the location that the document will be uploaded
     * to.
     * @param resourceTag contains the location of the document in
     * the SharePoint server.
     * @param instream a stream containing file content.
     * @param overwrite true if the file should overwrite the existing
     * content.
     * @param context to be used in case of cancellation.
     * @return uploaded document metadata.
     * @throws ServiceException if a problem occurs. 
     */     
    @Override
    public final DocumentMetadata upload( 
        Site site,
        URI uri,
        String resourceTag,
        InputStream instream, 
        boolean overwrite,
        ServiceContext context )
        throws ServiceException
    {
        // The stream is saved to a temp file first so that the
        // file based upload can be reused.
        
        File tmpFile = null;
        
        // Any IOException from creating, writing or closing the temporary file is wrapped as a
        // generic application error.
        try
        {
            // Store the content from the InputStream in the temporary file.
            tmpFile = File.createTempFile( "upload", null, AndroidContextLocator.getInstance().getContext().getCacheDir() );
            // The stream is opened only after the temp file exists, so a failure here still leaves
            // tmpFile set for the cleanup in the outer finally.
            BufferedOutputStream outputStream = new BufferedOutputStream( new FileOutputStream( tmpFile.getAbsolutePath() ) );
            try
            {
            // Copies in 4096-byte chunks until read returns -1; instream itself is never closed
            // here, so the caller keeps ownership of it.
            byte data[] = new byte[4096];
            int count;

            while ( ( count = instream.read( data ) ) != -1 ) 
                outputStream.write( data, 0, count );
       
            }
            finally
            {
                // Closing flushes the buffered bytes, which must happen before the file overload
                // reads the temp file.
                outputStream.close();
            }
        
            // Delegates to the File overload, and the outer finally deletes the temp file whether
            // that upload returns or throws.
            return upload( site, uri, resourceTag, tmpFile, overwrite, context );
        }
        catch ( IOException e )
        {
            throw ServiceExceptionFactory.newGenericAppErrorServiceException(
                e );
        }
        finally
        {
            // tmpFile stays null when createTempFile itself failed, so this check skips deletion
            // in that case.
            if ( tmpFile != null && tmpFile.exists() )
                tmpFile.delete();
        }
    }
            
    /**
     * Function to add upload headers to the content upload request.
     * 
     * @param put object contains the HTTP PUT request. This object will be update
     * with the headers according to the provided parameters.
     * @param resourceTag contains the location of the document in
     * the SharePoint server. If this method is called to create a new file (i.e.
     * when the file does not exist in SharePoint), resourceTag must be null.
     * @param overwrite true if the file should overwrite the existing
     * content, false otherwise.
     */     
    private void addUploadHeaders(
        HttpPut put,
        String resourceTag,
        boolean overwrite )
    { 
        // A resource tag "abc" becomes the header value "(<abc>)"; a null or empty tag sends no If
        // header at all.
        if ( !TextUtils.isEmpty( resourceTag ) ) 
            put.addHeader( "If", "(<" + resourceTag + ">)" );           
            
        // When overwriting is not allowed, tell the server to reject the
        // request if the resource already exists.
        //
        if ( !overwrite ) 
            put.addHeader( "If-None-Match", "*" );
   }

    /**
     * The HTTP headers returned from a file upload call are used to determine the 
     * resource tag associated with a file.
     * 
     * @param headers in the HTTP response. 
     * @param resourceTag contain the current resource tag for the item.
     * @return the latest resource tag for the item.
     * @throws ServiceException if the returned HTTP headers do not conform to the expected format.
     */
    private String processUploadHeaders(
        Header[] headers,
        String resourceTag )
        throws ServiceException
    {    
        // Two resource tags may be returned; in that case one of them is chosen.
        //
        boolean checkTag = TextUtils.isEmpty( resourceTag );
            
        // With a known tag the server is expected to send two ResourceTag headers, and the greater
        // one by string comparison is kept; for example, tags "x1" and "x2" yield "x2".
        if ( !checkTag && headers.length == 2 )
        {
            final String tag0 = headers[0].getValue();
            final String tag1 = headers[1].getValue();

            // Pick the greater of the two tags.
            //
            return tag0.compareTo( tag1 ) <= 0 ? tag1 : tag0;
        }
        
        // Without a known tag, exactly one ResourceTag header is expected, and its value becomes
        // the tag.
        if ( checkTag && headers.length == 1 )    
            return headers[0].getValue();

        // Every other combination is rejected, for example a known tag with one header, no tag
        // with two headers, or no headers at all.
        throw new ServiceException(
            ErrorType.RESPONSE_FORMAT_ERROR, 
            App.getContext().getString( R.string.response_format_error ) );    
    }
    
    /**
     * Upload a file to a given URI.
     *
     * @param site contains the SharePoint site that will be used 
     * to recreate the URL.
     * @param uri is the location that the document will be uploaded
     * to.
     * @param resourceTag contains the location of the document in
     * the SharePoint server. If this method is called to create a new file (i.e.
     * when the file does not exist in SharePoint), resourceTag must be null.
     * @param file contains the file to be uploaded.
     * @param overwrite true if the file should overwrite the existing
     * content, false otherwise.
     * @param context to be used in case of cancellation.
     * @return uploaded file metadata.
     * @throws ServiceException if a problem occurs. 
     */     
    @Override
    public final DocumentMetadata upload(
        Site site,
        URI uri,
        String resourceTag,
        File file, 
        boolean overwrite,
        ServiceContext context )
        throws ServiceException
    {

        // Puts the file to the target URI with conditional headers chosen from resourceTag and
        // overwrite.
        final HttpPut put = new HttpPut( uri );
            
        addUploadHeaders( 
            put,
            resourceTag,
            overwrite );
                
        // No content type is set on the entity, so the request carries none of its own.
        final HttpEntity entity = new FileEntity( file, (String) null );
        put.setEntity( entity );
        
        final HttpExecuteUploadFile executor = new HttpExecuteUploadFile( 
            put,
            site,
            context,  
            authenticationManager,         
            httpClientManager,
            networkManager );
                                 
        // Upload the file
        final HttpResponse httpResponse  = executor.execute();
                        
        // Process the response headers and get the latest resource tag and ETag.
        Header[] headers = httpResponse.getHeaders( "ResourceTag" );
        // The parameter is replaced by the tag taken from the response, so the returned metadata
        // holds the new tag rather than the one passed in.
        resourceTag = processUploadHeaders( headers, resourceTag );
        // Read separately from the ResourceTag headers and stored as is, even if the response
        // carries no ETag.
        final String etag = HttpClientUtils.getHeaderValue( 
            httpResponse, "ETag" );
        
        // Returned metadata pairs the tag chosen from the response headers with the ETag read
        // above.
        return new DocumentMetadata( resourceTag, etag );        
    }
    
    @Override
    public final UpdateListItemsResponse updateListItem(
    		Item item,
    		Map<String, Object> updateAttributes,
    		ServiceContext context ) throws ServiceException
    {    	
    	// The builder encodes an update of the given item with the new attribute values, and the
    	// request goes to the web of the item's list.
    	UpdateListItemsBuilder builder = UpdateListItemsBuilder.updateItem( item, updateAttributes );
    	    	
    	return callSharePointSoapService( 
    					item.getList().getWeb(),
    					builder,
    		            new SharePointUpdateListItemParser(),
    		            context );
    }

    /**
     * Fetches list changes since a change token, with no view and a recursive scope so items
     * inside folders are included; a paging token, when present, continues an earlier partial
     * result.
     */
    @Override
    public final GetListItemsSinceTokenResponse getListItemsSinceToken(
        GetListItemsSinceTokenRequest request, 
        ServiceContext context ) throws ServiceException
    { 
        final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList = request.getList();
        
        final ListItemsSinceTokenBuilder builder =new ListItemsSinceTokenBuilder(
            fullList.getName(),
            null, // view name
            request.getRowLimit() );
               
        final QueryOptionsBuilder queryOptionsBuilder = 
            QueryOptionsBuilder.newWithDefaults()
                .scope( ScopeType.RecursiveAll );

        final String pagingToken = request.getPagingToken();
        
        if ( pagingToken != null ) 
            queryOptionsBuilder.paging( pagingToken );
    
        builder.setQueryOptions( queryOptionsBuilder.build() );
        // The change token is passed through as given; the builder decides how a null token is
        // sent.
        builder.setChangeToken( request.getChangeToken() ); 
        
        final SharePointListItemsSinceTokenParser parser = new SharePointListItemsSinceTokenParser(
            fullList );
          
        return callSharePointSoapService(
                fullList.getWeb(),
                builder,
                parser,
                context );
        
    }
    
    /**
     * Converts the item's document URI to a string, turning a malformed URI into a generic
     * application error.
     */
    private String getDocumentUrl( Item item ) throws ServiceException
    {
        try
        {
            final URI docUri = item.getDocumentUrl();
            return docUri.toString();
        }
        catch ( URISyntaxException e )
        {
            throw ServiceExceptionFactory.newGenericAppErrorServiceException( e );
        }
    }
    
    @Override
    public final boolean checkOutDocument( Web web, String fileUrl, ServiceContext context )
        throws ServiceException
    {
        final CheckOutFileBuilder builder = new CheckOutFileBuilder( fileUrl );
            
        final CheckOutFileParser parser = new CheckOutFileParser();
        
        // The boolean result comes from CheckOutFileParser reading the SOAP response; failures
        // surface as ServiceException, not as false.
        return callSharePointSoapService(
            web,
            builder,
            parser,
            context );
    }
    
    @Override
    public final boolean undoCheckOut( Web web, String fileUrl, ServiceContext context )
        throws ServiceException
    {
        // Takes the file URL and web from the caller directly, as checkOutDocument does, rather
        // than deriving them from an item.
        final UndoCheckOutBuilder builder = new UndoCheckOutBuilder( fileUrl );
            
        final UndoCheckOutParser parser = new UndoCheckOutParser();
        
        return callSharePointSoapService(
            web,
            builder,
            parser,
            context );
    }
    
    @Override
    public final boolean checkInDocument( 
    				 Item item,
    		         String comment,
    		         ServiceContext context )
        throws ServiceException
    {
    	 // Unlike check-out, the file URL here is derived from the item, and the request goes to
    	 // the web of the item's list.
    	 String fileUrl = getDocumentUrl( item );
    	  
         CheckInFileBuilder builder = new CheckInFileBuilder( fileUrl, comment );
                 
         CheckInFileParser parser = new CheckInFileParser();
         
         return callSharePointSoapService(
    				 item.getList().getWeb(),
                     builder,
                     parser,
                     context );
     }

    @Override
	public final UpdateListItemsResponse addListItem(
		com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String itemContentTypeId, Map<String, Object> itemAttributes, String folderPath, ServiceContext context )
		throws ServiceException
	{    
		// The new item is built for the given content type and attributes under folderPath, and
		// the request goes to the list's web.
		UpdateListItemsBuilder builder = UpdateListItemsBuilder.addItem( list, itemContentTypeId, itemAttributes, folderPath );
    	    	
		return callSharePointSoapService( 
					list.getWeb(),
					builder,
		            new SharePointUpdateListItemParser(),
		            context );
	}

    @Override
    public final UpdateListItemsResponse deleteListItem(
            Item item,
            ServiceContext context ) throws ServiceException     
    {
    	// Deletion needs only the item; its list supplies the web that receives the request.
    	UpdateListItemsBuilder builder = UpdateListItemsBuilder.deleteItem( item );
    	    	
    	return callSharePointSoapService( 
    					item.getList().getWeb(),
    					builder,
    		            new SharePointUpdateListItemParser(),
    		            context );
    }
}
