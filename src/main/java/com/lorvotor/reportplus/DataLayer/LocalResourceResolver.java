/*
 * Opens a local or bundled resource as a stream by mapping its URL onto a file under FileManager's
 * local directory. The scheme prefix, one leading slash and a Samples/ prefix are removed, the
 * remainder is resolved against the local directory, and canonical paths decide whether the result
 * stays inside that directory. Any IOException is reported to Analytics and rethrown as a
 * DataProviderException.
 */
package com.lorvotor.reportplus.DataLayer;

import android.content.Context;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.ContextLocalResourceResolver;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LocalResourceResolver extends ContextLocalResourceResolver {

    public LocalResourceResolver(Context appContext) {
        super(appContext);
    }

    @Override
    public InputStream openResource(String url) throws DataProviderException {
        try {
            String path = url;
            if (url.startsWith("local:")) {
                path = url.substring("local:".length());
            } else if (url.startsWith("resource:")) {
                path = url.substring("resource:".length());
            }

            if (path.startsWith("/")) {
                path = path.substring(1);
            }

            if (path.startsWith("Samples/")) {
                path = path.substring("Samples/".length());
            }

            // The "." child resolves to the local directory itself and is the base that every path
            // is checked against.
            File base = new File(FileManager.getLocalDirectory(), ".");
            File f = new File(FileManager.getLocalDirectory(), path);
            boolean inBase = isInside(base, f);
            // A path outside the base, or a file that does not exist, is retried as its bare name
            // directly in the local directory; for example, reports/q1/data.csv is retried as
            // data.csv.
            if (!inBase || !f.exists()) {
                // Fall back to the bare file name in the local directory
                File sampleFile = new File(FileManager.getLocalDirectory(), f.getName());
                if (isInside(base, sampleFile) && sampleFile.exists()) {
                    return new FileInputStream(sampleFile);
                }
            }
            // Reached only when the fallback was not found. A path outside the base is refused
            // with the original URL as the message, while a missing file inside it is left for
            // FileInputStream to report.
            if (!inBase) {
                throw new FileNotFoundException(url);
            }

            return new FileInputStream(f);
        } catch (IOException e) {
            String message = e.getMessage();
            Analytics.sendAnalyticException("LocalResourceResolver", "openResource", message);
            throw new DataProviderException(e);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator keeps a sibling such as local2 from matching a base named local.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}
