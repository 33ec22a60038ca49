/*
 * Stand-in for the Microsoft Graph Android SDK's GraphServiceClient (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar). A client built after a sign-in downloads a drive item's
 * content with the sign-in's access token, through the app's own Microsoft Graph requests
 * (MicrosoftFileManager, whose MicrosoftRequestBase.BASE_URL tests point at a local stand-in);
 * a refused call throws ClientException.
 */
package com.microsoft.graph.extensions;

import com.lorvotor.controls.CloudError;
import com.lorvotor.controls.CloudErrorBlock;
import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.FileDownloadedBlock;
import com.lorvotor.controls.MicrosoftFileManager;
import com.lorvotor.controls.TokenState;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.IClientConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GraphServiceClient {

    public static class Builder {
        private IClientConfig config;

        public Builder fromConfig(IClientConfig config) {
            this.config = config;
            return this;
        }

        public IGraphServiceClient buildClient() {
            final IClientConfig config = this.config;
            return () -> id -> () -> () -> () -> download(config.getAuthenticationProvider().getAccessToken(), id);
        }
    }

    private static ByteArrayInputStream download(String accessToken, String id) {
        final String[] result = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        new MicrosoftFileManager(TokenState.create(CloudProviderType.MICROSOFT, null, accessToken, null, "Bearer", 0))
                .downloadFile(id, null, new FileDownloadedBlock() {
                    @Override
                    public void invoke(String file) {
                        result[0] = file;
                        done.countDown();
                    }
                }, new CloudErrorBlock() {
                    @Override
                    public void invoke(CloudError error) {
                        result[1] = error.getErrorMessage();
                        done.countDown();
                    }
                }).execute();
        try {
            done.await(120, TimeUnit.SECONDS);
            if (result[0] == null) {
                throw new ClientException("Microsoft Graph refused the download: " + result[1], null);
            }
            File file = new File(result[0]);
            byte[] content = Files.readAllBytes(file.toPath());
            file.delete();
            return new ByteArrayInputStream(content);
        } catch (IOException | InterruptedException e) {
            throw new ClientException("Microsoft Graph download failed", e);
        }
    }
}
