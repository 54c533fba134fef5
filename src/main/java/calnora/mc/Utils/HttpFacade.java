/*
 * Wraps an Apache DefaultHttpClient that posts text bodies and returns the response as a string,
 * and downloads URLs into the app's private files with URLConnection. Every constructor chains to
 * the Context one, which sets savedDirectory from the package name and builds the client, so
 * credentials set later attach to that same client. request checks the scheme with isNetworkUrl,
 * percent-escapes non-ASCII bytes with escapeURL, and turns every failure after that check into
 * IOException. releaseConnection shuts the client down and belongs after the last request.
 */
package calnora.mc.Utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;

public class HttpFacade {
    /**
     * Static and shared by all instances. Each request increments it and appends it to its log
     * tags, so the lines of one request can be matched.
     */
    private static int counter = 0;
    private final String LOG_TAG = "HttpFacade";
    private final int TIMEOUT = 5000;
    private String savedDirectory = "/data/data/iss.videophone/files/";
    private HttpClient httpClient = null;
    private String contentType = "text/xml; charset=\"utf-8\"";
    private String url = null;
    private String userName = null;
    private String password = null;
    private Context context;
    boolean useSSL = false;

    static final int BUFFER_LENGTH = 8192;

    public HttpFacade(Context c) {
        context = c;
        // Replaces the initial directory literal for every instance, since all constructors pass
        // through here.
        savedDirectory = "/data/data/" + context.getPackageName() + "/files/";
        httpClient = getHttpClient();
    }

    public HttpFacade(Context c, String url) {
        this(c);
        this.url = url;
    }

    public HttpFacade(Context c, String url, String userName, String password) {
        this(c, url);
        setAuthentication(userName, password);
    }

    public HttpFacade(Context c, String userName, String password) {
        this(c);
        setAuthentication(userName, password);
    }

    public void setAuthentication(String userName, String password) {
        this.userName = userName;
        this.password = password;
        ((DefaultHttpClient) httpClient).getCredentialsProvider().setCredentials(AuthScope.ANY,
                new UsernamePasswordCredentials(userName, password));
    }

    public String getSavedDirectory() {
        return savedDirectory;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String request(String sendContent) throws ClientProtocolException, IOException {
        return request(url, sendContent);
    }

    public String request(String url, String sendContent) throws ClientProtocolException, IOException {
        String strURL;
        // A null url or one with an unsupported scheme fails here with ClientProtocolException.
        // This is the only case that throws that type, because later failures are rewrapped.
        if (!isNetworkUrl(url)) {
            Log.e(LOG_TAG, "url address invalid.");
            throw new ClientProtocolException("url address invalid.");
        } else {
            strURL = escapeURL(url);
        }

        String httpContent = null;

        long t1 = System.currentTimeMillis();
        try {
            String sendContentTrim = "";
            if (sendContent != null) {
                // Tabs in the body become two spaces, and a null body is sent as an empty string.
                sendContentTrim = sendContent.replaceAll("\t", "  ");
            }

            HttpPost httppost = new HttpPost(strURL);
            httppost.addHeader("Content-Type", contentType);
            // The entity is encoded as UTF-8 whatever charset contentType names.
            StringEntity entity = new StringEntity(sendContentTrim, HTTP.UTF_8);
            httppost.setEntity(entity);

            String length;
            if (sendContent == null) {
                length = "null";
            } else {
                length = "" + sendContent.length();
            }
            Log.i(LOG_TAG + (++counter), "sending String(length=" + length + "):" + sendContent);
            HttpResponse response = httpClient.execute(httppost);

            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 raises IOException, which the catch below rewraps with an
            // "exception : " prefix in the message.
            if (statusCode != HttpStatus.SC_OK) {
                Log.e(LOG_TAG + counter, "Http Server Error. code = " + statusCode);
                throw new IOException("Http Server Error. code = " + statusCode);
            }

            HttpEntity resEntity = response.getEntity();
            InputStream input = resEntity.getContent();

            // The whole body is read into memory before returning.
            httpContent = readToString(input);
            if (httpContent == null) {
                length = "null";
            } else {
                length = "" + httpContent.length();
            }
            Log.i(LOG_TAG + counter, "received String(length=" + length + "):" + httpContent);
            long t2 = System.currentTimeMillis();
            Log.i(LOG_TAG + counter, "request complete. consuming time =" + (t2 - t1) + " ms");
        } catch (Exception e) {
            String strStatus = "exception : " + e.getMessage();
            Log.e(LOG_TAG + counter, strStatus);
            throw new IOException(strStatus);
        }
        return httpContent;
    }

    public HttpClient getHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(httpParams, BUFFER_LENGTH);
        httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        HttpClientParams.setRedirecting(httpParams, true);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

        return httpClient;
    }

    public void releaseConnection() {
        if (httpClient != null) {
            // After shutdown this client cannot send further requests; downloadFile is unaffected
            // because it does not use the client.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Bypasses httpClient, so the credentials and client timeouts do not apply. It uses its own
     * 5-second connect and 30-second read timeouts and returns the number of bytes written.
     */
    public int downloadFile(String strURL, String savedFileName) throws ClientProtocolException, IOException {
        int totalReadBytes = 0;
        if (!isNetworkUrl(strURL)) {
            Log.e(LOG_TAG, "url address invalid.");
            throw new ClientProtocolException("url address invalid.");
        }
        FileOutputStream output = null;
        InputStream input = null;
        long t1 = System.currentTimeMillis();
        try {
            strURL = escapeURL(strURL);
            Log.i(LOG_TAG, "start download, url=" + strURL);
            // The private file is created, or emptied if it exists, before connecting, so a failed
            // connection still leaves an empty file under savedFileName.
            output = context.openFileOutput(savedFileName, Context.MODE_PRIVATE);
            URL url = new URL(strURL);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            input = connection.getInputStream();

            byte[] b = new byte[BUFFER_LENGTH];
            int len;
            // read returns -1 at end of stream and never 0 for a non-empty buffer, so the > 0 test
            // ends the loop only at the end of the data.
            while ((len = input.read(b)) > 0) {
                output.write(b, 0, len);
                totalReadBytes += len;
            }
            Log.i(LOG_TAG, "download complete. url=" + strURL);
            long t2 = System.currentTimeMillis();
            Log.i(LOG_TAG, "download complete. consuming time =" + (t2 - t1) + " ms");

        } catch (Exception e) {
            String strStatus = "exception : " + e.getMessage();
            Log.e(LOG_TAG, strStatus);
            throw new IOException(strStatus);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalReadBytes;
    }

    protected static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER_LENGTH];
        int len;
        while ((len = in.read(buf)) > 0) {
            baos.write(buf, 0, len);
        }
        // ByteArrayOutputStream.toString() decodes with the platform default charset.
        return baos.toString();
    }

    protected boolean isNetworkUrl(String url) {
        if (url != null) {
            String[] schemas = {"http://", "https://", "ftp://", "file:///"};
            String u = url.toLowerCase().trim();
            for (String s : schemas) {
                if (u.startsWith(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String escapeURL(String src) {
        try {
            byte[] b = src.getBytes("UTF-8");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                // Java bytes are signed. ASCII bytes are non-negative and kept as they are, while
                // every byte of a multibyte UTF-8 sequence is negative and becomes %XX, always two
                // hex digits after the 0xff mask. For example, é (UTF-8 C3 A9) becomes "%C3%A9".
                // Spaces and other ASCII characters stay unescaped.
                if (b[i] >= 0) {
                    sb.append((char) b[i]);
                } else {
                    sb.append("%");
                    sb.append(Integer.toHexString(b[i] & 0xff).toUpperCase());
                }
            }
            return sb.toString();
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    protected String encodeURL(String url) {
        if (url != null) {
            try {
                // URLEncoder applies form encoding to the whole string, turning ':' and '/' into
                // %3A and %2F and spaces into '+', so it fits a single component rather than a
                // full URL.
                url = URLEncoder.encode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
