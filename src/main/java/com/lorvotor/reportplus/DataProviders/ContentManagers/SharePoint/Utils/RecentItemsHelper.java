package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.AsyncDataManagerTask;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManagerContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

public final class RecentItemsHelper {
	
	private RecentItemsHelper() { }
	
	/**
	 * Marks the item and/ web as recent with an async task method based on the pattern used 
	 * to access data in the environment
	 * @param web the web to add to the recent list of webs
	 * @param document the document to add to the recent list of documents
	 */
	public static void markRecent(Web web, Item document){
		// A task starts only when there is a web or the item is a document; otherwise nothing
		// happens.
		if(web != null || (document != null && document.isDocument())){
			AsyncDataManagerTask<MarkAsRecentParams, Void, Void> markAsRecentTask = new AsyncDataManagerTask<RecentItemsHelper.MarkAsRecentParams, Void, Void>() {
				@Override
				protected Void doInBackground(DataManagerContext context, MarkAsRecentParams... params) {
					Web web = params[0].web;
					if(web != null){
						ServiceLocator.getDataManager().markWebAsRecent(web);
					}
					Item document = params[0].item;
					// Runs whenever the task runs, so document may be null here when only the web
					// qualified.
					ServiceLocator.getDataManager().markDocumentAsRecent(document);
					return null;
				}
			};
			
			// Both values travel in one params object because the task takes varargs of a single
			// type; only params[0] is read.
			markAsRecentTask.execute(new MarkAsRecentParams(web, document));
		}
	}
	
	// Helper class to pass parameters into the markAsRecentTask
	private static class MarkAsRecentParams{
		
		public Web web;
		public Item item;
		
		public MarkAsRecentParams(Web web, Item item){
			this.web = web;
			this.item = item;
		}
	}
}
