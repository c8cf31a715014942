/*
 * Runs a GoRequest over OkHttp through the HttpURLConnection API and hands back the raw response.
 * execute clones the shared client per request and opens a connection. It applies headers and
 * streams the possibly compressed body. It then either wraps the response stream in an
 * ExecutorResponse or turns an error status into GoRequestServerException. While a request runs,
 * its connection sits in existingConnections, so disconnect can abort it from another thread. The
 * template client and optional cache persist across calls, while setValidateCertificates and
 * setClient replace the client for later requests.
 */
package com.dralanor.gohttp.executor;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.org.apache.commons.io.IOUtils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class OkHttpGoRequestExecutor implements GoRequestExecutor {
  /**
   * Maps each in-flight request to its connection; it is only touched through synchronized
   * methods, and execute's finally block removes the entry whatever the outcome.
   */
  private final Map<GoRequest, HttpURLConnection> existingConnections = new HashMap<GoRequest, HttpURLConnection>();

  /**
   * Template client; execute clones it so per-request redirect and timeout settings stay off this
   * shared instance.
   */
  private OkHttpClient client;
  /**
   * Kept so the cache can be attached again when setValidateCertificates builds a new client; null
   * means no cache.
   */
  private Cache cache;

  /**
   * Creats a new executor with a cache instance to be injected
   *
   * @param cache the cache instance to use
   */
  public OkHttpGoRequestExecutor(final Cache cache) {
    this.cache = cache;
    client = new OkHttpClient();

    if (cache != null) {
      client.setCache(cache);
    }
  }

  /**
   * Creates a new executor with no cache
   */
  public OkHttpGoRequestExecutor() {
    this(null);
  }

  /**
   * Executes the request given and returns the raw response. The response stream needs to be closed after a successful reception of the response to avoid a memory leak.
   * <p>If an exception occurrs during the execution, the response stream is closed before throwing and you should not attempt to close the stream passed by the response object
   */
  @Override
  public ExecutorResponse execute(final GoRequest request) throws GoRequestException, InterruptedException, GoRequestServerException {
    // Cancelled before start: returns null without opening a connection, so callers must handle a
    // null response.
    if (request.isCancelled()) {
      return null;
    }

    HttpURLConnection connection = null;
    InputStream inputStream = null;
    OutputStream out = null;
    ExecutorResponse response = null;

    try {
      // The same timeout in milliseconds bounds connect, read and write separately, and redirect
      // following covers both plain and SSL redirects.
      OkHttpClient requestClient = client.clone();
      requestClient.setFollowRedirects(request.isFollowRedirects());
      requestClient.setFollowSslRedirects(request.isFollowRedirects());
      requestClient.setConnectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
      requestClient.setReadTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
      requestClient.setWriteTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);

      connection = new OkUrlFactory(requestClient).open(new URL(request.getEncodedUrl()));
      connection.setRequestMethod(request.getMethod().name());
      // Registered before any body is sent, so disconnect can abort a request stuck on upload or
      // waiting for the response.
      addNewConnectionRequest(request, connection);

      // With a deducible length, a Content-Length taken from available() is added to the request's
      // own headers, which setHeaders then sends; otherwise the body is streamed in 4096-byte
      // chunks.
      if (request.canDeduceBodyLength()) {
        request.addHeader("Content-Length", ((Integer) request.getBodyInputStream().available()).toString());
      } else {
        connection.setChunkedStreamingMode(4096);
      }
      // Order matters: the content type, HEAD and encoding steps run after setHeaders, so their
      // values override the same headers given in the request.
      setHeaders(request, connection);
      setContentType(request, connection);
      applyHeadBugFix(request, connection);
      setContentEncoding(request, connection);

      // Caching is disabled only for RELOAD_IGNORING_CACHE_DATA; every other policy lets the
      // connection use the cache if one is set.
      connection.setUseCaches(request.getCachePolicy() != GoRequest.CachePolicy.RELOAD_IGNORING_CACHE_DATA);

      // Only methods other than GET and HEAD send a body; with no body stream, the encoded body
      // bytes are sent instead.
      if (!request.getMethod().equals(GoRequest.Method.GET) && !request.getMethod().equals(GoRequest.Method.HEAD)) {
        out = connection.getOutputStream();
        inputStream = request.getBodyInputStream();
        if (inputStream == null) {
          inputStream = new ByteArrayInputStream(request.getEncodedBody());
        }
        // Compression wraps the connection stream; any value other than GZIP or DEFLATE sends the
        // body unchanged.
        switch (request.getBodyCompression()) {
          case GZIP:
            out = new GZIPOutputStream(out);
            break;
          case DEFLATE:
            out = new DeflaterOutputStream(out);
            break;
        }
        IOUtils.copy(inputStream, out);
        // Closing the wrapper writes the compression trailer and closes the connection's output
        // before the response is read.
        IOUtils.closeQuietly(out);
      }

      // If the request was cancelled during upload, nothing is read and null is returned.
      if (!request.isCancelled()) {
        // Statuses 100 to 399 count as success, so a 304 returns a response while a 404 takes the
        // error path.
        if (connection.getResponseCode() >= 100 && connection.getResponseCode() < 400) {
          // Kept out of the finally block: the caller owns this stream
          InputStream responseStream = connection.getInputStream();
          // A cancel arriving after the stream is opened closes that stream and leaves the result
          // null.
          if (!request.isCancelled()) {
            response = new ExecutorResponse(connection.getResponseCode(), connection.getResponseMessage(), responseStream, connection.getHeaderFields());
          } else {
            responseStream.close();
          }
        } else {
          byte[] errorData;

          // With no error stream, the logged and thrown error data is an empty array.
          InputStream errorStream = connection.getErrorStream();
          errorData = errorStream != null ? IOUtils.toByteArray(errorStream) : new byte[0];
          request.getLogStrategy().logErrorResponseReceived(request, connection.getResponseCode(), connection.getResponseMessage(), connection.getHeaderFields(), errorData);
          if (errorStream != null) {
            errorStream.close();
          }

          // Not caught below because it is not an IOException; the finally block still unregisters
          // the connection.
          throw new GoRequestServerException(connection.getResponseCode(), errorData);
        }
      }
    } catch (InterruptedIOException e) {
      // This catch must precede the IOException one, since InterruptedIOException, which includes
      // socket timeouts, is a subclass; it is rethrown as InterruptedException.
      request.getLogStrategy().logException(request, e);
      throw new InterruptedException(e.getMessage());
    } catch (IOException e) {
      // Any other I/O failure is logged as a communication problem and wrapped in
      // GoRequestException.
      request.getLogStrategy().logCommunicationException(request, e);
      throw new GoRequestException("Unable to send request", e);
    } finally {
      // Runs on every exit; only the body and upload streams are closed here, never the response
      // stream handed to the caller.
      removeConnectionRequest(request);
      IOUtils.closeQuietly(inputStream);
      IOUtils.closeQuietly(out);
    }

    return response;
  }

  @Override
  public void setValidateCertificates(final boolean validateCertificates) {
    // Either branch replaces the client outright, so the cache is set again and any client given
    // through setClient is discarded.
    if (validateCertificates) {
      client = new OkHttpClient();
    } else {
      client = getUnsafeOkHttpClient();
    }

    if (cache != null) {
      client.setCache(cache);
    }
  }

  @Override
  public synchronized void disconnect(GoRequest request) {
    HttpURLConnection connection = existingConnections.get(request);
    if (connection != null) {
      connection.disconnect();
    }
  }

  //////////////////////// private stuff

  private synchronized void addNewConnectionRequest(GoRequest request, HttpURLConnection connection) {
    existingConnections.put(request, connection);
  }

  private synchronized void removeConnectionRequest(GoRequest request) {
    existingConnections.remove(request);
  }

  private String getHeaders(HttpURLConnection connection) {
    StringBuilder stringBuilder = new StringBuilder();
    for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
      stringBuilder.append(entry.getKey());
      stringBuilder.append(": ");
      stringBuilder.append(entry.getValue());
      stringBuilder.append("\n");
    }
    return stringBuilder.toString();
  }

  /**
   * Empties Accept-Encoding for HEAD requests only, overriding any value from the request headers
   * because it runs after setHeaders.
   */
  private void applyHeadBugFix(final GoRequest request, final HttpURLConnection connection) {
    if (request.getMethod().equals(GoRequest.Method.HEAD)) {
      connection.setRequestProperty("Accept-Encoding", "");
    }
  }

  private void setHeaders(final GoRequest request, final HttpURLConnection connection) {
    if (request.getHeaders() != null && !request.getHeaders().isEmpty()) {
      for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
    }
  }

  private void setContentType(final GoRequest request, final HttpURLConnection connection) {
    if (request.getBodyContentType() != null) {
      connection.setRequestProperty("Content-Type", request.getBodyContentType());
    }
  }

  /**
   * Sends Content-Encoding only when the compression value gives a non-null header value, so a
   * body without that value gets no such header.
   */
  private void setContentEncoding(final GoRequest request, final HttpURLConnection connection) {
    String contentEncoding = null;

    if (request.getBodyCompression() != null) {
      contentEncoding = request.getBodyCompression().getHeaderValue();
    }

    if (contentEncoding != null) {
      connection.setRequestProperty("Content-Encoding", contentEncoding);
    }
  }

  private static OkHttpClient getUnsafeOkHttpClient() {
    try {
      // Create a trust manager that does not validate certificate chains
      final TrustManager[] trustAllCerts = new TrustManager[]{
        new X509TrustManager() {
          @Override
          public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
          }

          @Override
          public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
          }

          @Override
          public X509Certificate[] getAcceptedIssuers() {
            return null;
          }
        }
      };

      // Install the all-trusting trust manager
      final SSLContext sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, trustAllCerts, new SecureRandom());
      // Create an ssl socket factory with our all-trusting manager
      final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

      OkHttpClient okHttpClient = new OkHttpClient();
      okHttpClient.setSslSocketFactory(sslSocketFactory);
      okHttpClient.setHostnameVerifier(new HostnameVerifier() {
        @Override
        public boolean verify(final String hostname, final SSLSession session) {
          return true;
        }
      });

      return okHttpClient;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replaces the template client without attaching the cache; a later setValidateCertificates call
   * discards it.
   */
  public void setClient(final OkHttpClient client) {
    this.client = client;
  }
}
