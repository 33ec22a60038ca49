/*
 * Dropbox-specific OAuth settings built on OAuthProviderBase. The constructor loads the app key
 * and secret from resources, then builds the helper that supplies the authorization URL. New data
 * sources are tagged with the user's id under "AccountId". Sources that still carry the older
 * "DropboxId" key count as reauthorizable. During migration they can be matched when a credential
 * was saved under that old id.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox;

import android.content.Context;

import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.DropboxOAuthProvider;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.DashboardModel.DataSource;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Credential;
import com.lorvotor.reportplus.DataProviders.ContentManagers.Rest.OAuthProviderBase;
import com.lorvotor.reportplus.R;

import java.util.HashMap;
import java.util.Map;

public class DropboxRequests extends OAuthProviderBase {

    DropboxOAuthProvider dropboxOAuthProvider;
    @Override
    public CloudProviderType getCloudProvider() {
        return CloudProviderType.DROPBOX;
    }

    /**
     * This older property key drives both canReauthorizeDataSource and the migration match below.
     */
    static String _dropboxV1Id="DropboxId";
    static String _dropboxV2Id="AccountId";
    @Override
    public String getPrefix() {
        return "Dropbox_";
    }

    public Map<String , Object> dataSourceProperties(TokenState ts)
    {
        Map<String , Object> dsProperties = new HashMap<>();
        // With no token or no user info, an empty map is returned and nothing is tagged.
        if (ts != null && ts.getUserInfo()!= null)
        {
            dsProperties.put( _dropboxV2Id  , ts.getUserInfo().getUserId());
        }
        return dsProperties;
    }


    public DropboxRequests(Context context)
    {
        super(context);
        _appKey = context.getString( R.string.dropboxAppKey);
        _appSecret = context.getString( R.string.dropboxAppSecret);
        // Built last, once _appKey and _appSecret have been assigned.
        dropboxOAuthProvider= new DropboxOAuthProvider(resolveKeys());
    }

    @Override
    public String getAuthURL(){

        return dropboxOAuthProvider.getAuthURL();
    }

    @Override
    public boolean canReauthorizeDataSource(DataSource dataSource) {

        return dataSource.properties!= null && dataSource.properties.containsKey(_dropboxV1Id);
    }


    @Override
    public boolean compareDataSourceForMigration(DataSource dataSourceFromDb, DataSource dataSourceFromDashboard) {
        if (!(dataSourceFromDb== null || dataSourceFromDashboard== null))
        {

            // A match needs the dashboard source on the old key and the stored source on the new
            // key. Otherwise the base class comparison decides.
            if(dataSourceFromDashboard.properties.containsKey(_dropboxV1Id)&& dataSourceFromDb.properties.containsKey(_dropboxV2Id)) {
                String dropboxID=(String)dataSourceFromDashboard.properties.get(_dropboxV1Id);
                Credential credential=new Credential(_context);
                if (credential.hasSavedCredential(dropboxID))
                {return true;}
            }
            return super.compareDataSourceForMigration(dataSourceFromDb,dataSourceFromDashboard);
        }
       // If either source is null, they never match.
       return false;
    }
}
