package com.lorvotor.controls;

import java.util.HashMap;

public class CloudProviderTypeUtility
{
    /**
     * Converting the type to an int.
     * type - The enum to convert.
     * Returns an int from a given enum.
    */
    public static int convertTypeToInt(CloudProviderType type)
    {
        // Matches getValue for the listed types. Any type without a branch here, and null, yields
        // -1.
        return

            type == CloudProviderType.MICROSOFT ? 0 :

        type == CloudProviderType.GOOGLE ? 1 :

            type == CloudProviderType.BOX ? 2 :

            type == CloudProviderType.DROPBOX ? 3 :

            type == CloudProviderType.SHARE_POINT ? 4 :

            type == CloudProviderType.LORVOTOR ? 5: 

            type == CloudProviderType.GOOGLE_ANALYTICS ? 6: 

            type == CloudProviderType.MICROSOFT_PROVIDER ? 7: 


            type == CloudProviderType.GOOGLE_PROVIDER ? 8: 

            -1;
    }
    /**
     * Converting the int to an the enum.
     * type - The int type to convert.
     * Returns an enum from a given int.
    */
    public static CloudProviderType convertIntToType(int type)
    {
        // Unknown codes fall back to LORVOTOR, e.g. 42 or the -1 from convertTypeToInt. So a
        // round trip through int is only exact for the listed types.
        return

            type == 0 ? CloudProviderType.MICROSOFT :

            type == 1 ? CloudProviderType.GOOGLE :

            type == 2 ? CloudProviderType.BOX :

            type == 3 ? CloudProviderType.DROPBOX :

            type == 4 ? CloudProviderType.SHARE_POINT :

            type == 5 ? CloudProviderType.LORVOTOR: 

            type == 6 ? CloudProviderType.GOOGLE_ANALYTICS: 

            type == 7 ? CloudProviderType.MICROSOFT_PROVIDER: 


            type == 8 ? CloudProviderType.GOOGLE_PROVIDER: 

            CloudProviderType.LORVOTOR;
    }

    /**
     * Converting the type to a descriptive title.
     * type - The enum to convert.
     * Returns an string from a given int.
    */
    public static String convertTypeToTitle(CloudProviderType type) {
        // Types without a title, and null, give an empty string rather than null. The *_PROVIDER
        // variants share the title of their base provider.
        String providerName = "";

        if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER)
            providerName = "Microsoft";
        else if (type == CloudProviderType.GOOGLE || type == CloudProviderType.GOOGLE_PROVIDER)
            providerName = "Google";
        else if (type == CloudProviderType.BOX)
            providerName = "Box";
        else if (type == CloudProviderType.DROPBOX)
            providerName = "Dropbox";
        else if (type == CloudProviderType.SHARE_POINT)
            providerName = "SharePoint";
        else if (type == CloudProviderType.LORVOTOR)
            providerName = "Lorvotor";
        else if (type == CloudProviderType.GOOGLE_ANALYTICS)
            providerName = "Google Analytics";

        return providerName;
    }
	
    /**
     * Converting the type to a name only without spaces.
     * type - The enum to convert.
     * Returns an string from a given int.
    */
    public static String convertTypeToString(CloudProviderType type)
    {
        // Same mapping as convertTypeToTitle but without spaces, e.g. GOOGLE_ANALYTICS gives
        // "GoogleAnalytics". Unmatched types give "".
        String providerName = "";

        if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER)
            providerName = "Microsoft";
        else if (type == CloudProviderType.GOOGLE|| type == CloudProviderType.GOOGLE_PROVIDER)
            providerName = "Google";
        else if (type == CloudProviderType.BOX)
            providerName = "Box";
        else if (type == CloudProviderType.DROPBOX)
            providerName = "Dropbox";
        else if (type == CloudProviderType.SHARE_POINT)
            providerName = "SharePoint";
        else if (type == CloudProviderType.LORVOTOR)
            providerName = "Lorvotor";
        else if (type == CloudProviderType.GOOGLE_ANALYTICS)
            providerName = "GoogleAnalytics";

        return providerName;
    }

    /**
     * Converts the string to a CloudProviderType
     * type - The string representation to convert.
     * Returns the CloudProviderType from the given string.
    */
    public static CloudProviderType convertStringToType(String type)
    {
        // Exact, case-sensitive match against five of the names convertTypeToString produces. Null
        // and any other string, such as "google", fall back to LORVOTOR.
        if (type != null)
        {
            if (type.equals("Google")) {
                return CloudProviderType.GOOGLE;
            }
            else if (type.equals("Microsoft"))  {
                return CloudProviderType.MICROSOFT;
            }
            else if (type.equals("Lorvotor")) {
                return CloudProviderType.LORVOTOR;
            }
            else if (type.equals("Box")) {
                return CloudProviderType.BOX;
            }
            else if (type.equals("Dropbox")) {
                return CloudProviderType.DROPBOX;
            }
        }

        return CloudProviderType.LORVOTOR;
    }

    /**
     * Returns the class value for the type.
     * type - A CloudProviderType value.
     * Returns the account user info class name for the given type, or null.
    */
    public static String resolveCloudProviderClassType(CloudProviderType type)
    {
        // Returns a class-name string, not a class. SHARE_POINT maps to the Microsoft name here,
        // while convertJSONToUserInfoForType builds a SharePoint-specific object for it.
        if (type == CloudProviderType.BOX)
            return "Lorvotor.BoxAccountUserInfo, RequestActor.Interfaces";
        else if (type == CloudProviderType.GOOGLE  || type == CloudProviderType.GOOGLE_ANALYTICS || type == CloudProviderType.GOOGLE_PROVIDER)
            return "Lorvotor.GoogleAccountUserInfo, RequestActor.Interfaces";
        else if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER || type == CloudProviderType.SHARE_POINT)
            return "Lorvotor.MicrosoftAccountUserInfo, RequestActor.Interfaces";
        else if (type == CloudProviderType.DROPBOX)
            return "Lorvotor.DropboxAccountUserInfo, RequestActor.Interfaces";
        else if (type == CloudProviderType.LORVOTOR)
            return "Lorvotor.LorvotorAccountUserInfo, RequestActor.Interfaces";

        // Reached for any type not listed above, and for null.
        return null;
    }

    /**
     * Converts from JSON to a CloudAccountUserInfo object given a specific type.
     * json - The JSON object.
     * type - A CloudProviderType value.
     * Returns the CloudAccountUserInfo for the given type, or null.
    */
    public static CloudAccountUserInfo convertJSONToUserInfoForType(HashMap json, CloudProviderType type)
    {
        // Stays null when the type has no branch, so callers must check. The map is passed
        // unchanged to the chosen constructor.
        CloudAccountUserInfo userInfo = null;

        if (type == CloudProviderType.BOX)
            userInfo = new BoxAccountUserInfo(json);
        else if (type == CloudProviderType.GOOGLE || type == CloudProviderType.GOOGLE_ANALYTICS || type == CloudProviderType.GOOGLE_PROVIDER)
            userInfo = new GoogleAccountUserInfo(json);
        else if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER)
            userInfo = new MicrosoftAccountUserInfo(json);
        else if (type == CloudProviderType.SHARE_POINT)
            userInfo = new SharePointAccountUserInfo(json);
        else if (type == CloudProviderType.DROPBOX)
            userInfo = new DropboxAccountUserInfo(json);
        else if (type == CloudProviderType.LORVOTOR)
            userInfo = new LorvotorAccountUserInfo(json);

        return userInfo;
    }

    /**
     * Gets the search capabilities for a given provider type.
     * providerType - The cloud provider type.
    */
    public static SearchCapabilities[] getSearchCapabilities(CloudProviderType providerType)
    {
        // Only Dropbox, Google and Box report search capabilities. GOOGLE_ANALYTICS is not routed
        // to the Google manager here.
        if (providerType == CloudProviderType.DROPBOX)
            return DropboxFileManager.getSearchCapabilities();

        if (providerType == CloudProviderType.GOOGLE || providerType == CloudProviderType.GOOGLE_PROVIDER )
            return GoogleFileManager.getSearchCapabilities();

        if (providerType == CloudProviderType.BOX )
            return BoxFileManager.getSearchCapabilities();

        // An empty array rather than null, so callers can iterate without a check.
        return new SearchCapabilities[0];
    }

    /**
     * Creates the file manager for the given token
     * token - The token to create the file manager.
    */
    public static CloudFileManager createFileManagerForTokenState(TokenState token)
    {
        // The provider comes from token.getProvider(). The *_PROVIDER types reuse the manager of
        // their base provider.
        CloudFileManager fileManager = null;

        if (token.getProvider() == CloudProviderType.DROPBOX)
            fileManager = new DropboxFileManager(token);
        else if (token.getProvider() == CloudProviderType.BOX)
            fileManager = new BoxFileManager(token);
        else if (token.getProvider() == CloudProviderType.GOOGLE || token.getProvider() == CloudProviderType.GOOGLE_PROVIDER)
            fileManager = new GoogleFileManager(token);
        else if (token.getProvider() == CloudProviderType.MICROSOFT || token.getProvider() == CloudProviderType.MICROSOFT_PROVIDER)
            fileManager = new MicrosoftFileManager(token);
        else if (token.getProvider() == CloudProviderType.SHARE_POINT)
            fileManager = new SharePointFileManager(token);

        // Copies the token's additional identifier onto the manager, where getIdentifier exposes
        // it.
        if (fileManager != null)
            fileManager.setIdentifier(token.getAdditionalIdentifier());

        return fileManager;
    }

    }
