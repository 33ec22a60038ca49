/*
 * Builds an authenticated SSAS TCP client for a stored data source: the data store record is
 * looked up, its account is checked by SSASConnectionUtils, the host text is stripped of any
 * scheme and split into host and instance, and an SSASTcpClient is constructed and connected.
 * isConnectionAlive and closeConnection cast what they receive to SSASTcpClient, so they expect
 * connections made here.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import com.lorvotor.controls.RPLogger;
import com.lorvotor.reportplus.DataLayer.Util.ConnectionFactory;
import com.lorvotor.reportplus.DataLayer.Util.DataLayerUtils;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.net.URI;
import java.net.URISyntaxException;

public class SSASTcpConnectionFactory implements ConnectionFactory {

    @Override
    public Object createConnection(String dataSourceId) {
        DataStoreTableObject ssasObject = DashboardsSQLiteHelper.DataStores.getForId(dataSourceId);
        return createConnection(ssasObject);
    }

    public ISSASProtocolClient createConnection(DataStoreTableObject ssasObject)
    {
        // Called outside the try, so a missing account or unsupported mode propagates without
        // being logged or converted.
        AccountTableObject account = SSASConnectionUtils.getSSASAccountTableObject(ssasObject);

        try {

            // fall back to the default SSAS TCP port
            int port = ssasObject.port > 0 ? ssasObject.port : 2383;

            String hostName = getRealHostName(ssasObject.hostName);
            String[] hostAndInstance = parseHostAndInstance(hostName);

            // An instance name in the host text makes the client ignore this port and resolve the
            // instance's own port.
            ISSASProtocolClient client = new SSASTcpClient(hostAndInstance[0], hostAndInstance[1], port);
            client.connect(account.domain, account.userName, account.getPassword());

            return client;
        }
        catch (Exception e)
        {
            RPLogger.error("SSAS connection failed: " + e, e);
            throw DataLayerUtils.getRuntimeException(e);
        }
    }

    @Override
    public boolean isConnectionAlive(Object connection)
    {
        return !((SSASTcpClient)connection).isDisconnected();
    }

    @Override
    public void closeConnection(Object client) {
        ((SSASTcpClient)client).close();
    }

    private static String getRealHostName(String hostName)
    {
        if(hostName.contains(":"))
        {
            // check if the user added a scheme like http:// or https://
            try
            {
                URI uri = new URI(hostName);
                if(uri.getHost() == null)
                    uri = new URI("//" + hostName);
                if(uri.getHost() != null)
                    hostName = uri.getHost();
            }
            catch(URISyntaxException e){}
        }
        return hostName;
    }

    private static String[] parseHostAndInstance(String hostName)
    {
        // The second slot stays null when there is no separator, which the client treats as the
        // default instance.
        String[] pair = new String[2];
        // The encoded form %5C is accepted as a backslash. Example: "srv%5CSALES" and "srv\SALES"
        // both give {"srv", "SALES"}; only the first backslash splits, and "srv\" gives an empty
        // instance, also treated as the default.
        String replaced = hostName.replaceAll("%5C", "\\\\");
        int sepIndex = replaced.indexOf('\\');
        if(sepIndex < 0)
            pair[0] = replaced;
        else
        {
            pair[0] = replaced.substring(0, sepIndex);
            pair[1] = replaced.substring(sepIndex + 1);
        }
        return pair;
    }
}
