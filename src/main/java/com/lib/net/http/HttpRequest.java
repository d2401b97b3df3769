package com.lib.net.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.util.zip.GZIPInputStream;

/**
 * A fluid interface for making HTTP requests using an underlying
 * {@link HttpURLConnection} (or sub-class).
 */
public class HttpRequest {
	
	private static final String[] EMPTY_STRINGS = new String[0];
	
	/**
	 * Creates {@link HttpURLConnection HTTP connections} for {@link URL URLs}.
	 */
	public interface ConnectionFactory {
		/**
		 * A {@link ConnectionFactory} which uses the built-in
		 * {@link URL#openConnection()}
		 */
		ConnectionFactory DEFAULT = new ConnectionFactory() {
			// Both casts assume an http or https URL. Other schemes return a connection that is
			// not an HttpURLConnection, and the cast throws ClassCastException.
			public HttpURLConnection openConnection(URL url) throws IOException {
				return (HttpURLConnection) url.openConnection();
			}
			
			public HttpURLConnection openConnection(URL url, Proxy proxy)
		    throws IOException {
				return (HttpURLConnection) url.openConnection(proxy);
			}
		};
		
		/**
		 * Open an {@link HttpURLConnection} for the specified {@link URL}
		 * 
		 * @throws IOException
		 */
		HttpURLConnection openConnection(URL url) throws IOException;
		
		/**
		 * Open an {@link HttpURLConnection} for the specified {@link URL} and
		 * {@link Proxy}
		 * 
		 * @throws IOException
		 */
		HttpURLConnection openConnection(URL url, Proxy proxy) throws IOException;
	}
	
	/**
	 * Request output stream
	 */
	public static class RequestOutputStream extends BufferedOutputStream {
		
		private CharsetEncoder encoder;
		
		protected RequestOutputStream() {
			super(null);
		}
		
		/**
		 * Write string
		 */
		public RequestOutputStream writeString(String string) throws IOException {
			// Only the first limit() bytes of the backing array hold encoded output. The array can
			// be longer, so it is never written whole.
			ByteBuffer bytes = encoder.encode(CharBuffer.wrap(string));
			super.write(bytes.array(), 0, bytes.limit());
			return this;
		}
		
	}
	
	/**
	 * Request exception
	 */
	public static class HttpRequestException extends RuntimeException {
		
		/**
		 * Create a new HttpRequestException with the given cause
		 */
		public HttpRequestException(final IOException cause) {
			super(cause);
		}
		
		/**
		 * Get {@link IOException} that triggered this request exception
		 */
		public IOException getIOException() {
			// The only constructor takes an IOException, so this cast always holds.
			return (IOException) super.getCause();
		}
		
		/** @see java.lang.Throwable#getCause() */
		public Throwable getCause() {
			return getIOException();
		}
	}
	
	/**
	 * Upload progress callback.
	 */
	public interface UploadProgress {
		/**
		 * An {@link UploadProgress} which does nothing
		 */
		UploadProgress NONE = new UploadProgress() {};
	}
	
	private final URL url;
	
	private final String method;
	
	private HttpURLConnection connection = null;
	
	private boolean ignoreCloseErrors = true;
	
	private boolean multipart;
	
	private boolean uncompress = false;
	
	private int bufferSize = 8192;
	
	private long totalSize = -1L;
	
	private long totalWritten = 0L;
	
	private String httpProxyHost;
	
	private int httpProxyPort;
	
	private UploadProgress progress = UploadProgress.NONE;
	
	/**
	 * Static, so every HttpRequest in the process opens its connections through the same factory.
	 */
	private static ConnectionFactory CONNECTION_FACTORY = ConnectionFactory.DEFAULT;
	
	private RequestOutputStream requestStream;
	
	/**
	 * Create HTTP connection wrapper
	 * 
	 * @param url
	 *           Remote resource URL
	 * @param method
	 *           HTTP request method (e.g., "GET", "POST").
	 * @throws HttpRequestException
	 */
	public HttpRequest(final CharSequence url, final String method)
	    throws HttpRequestException {
		try {
			// A malformed URL surfaces as the unchecked HttpRequestException, with the
			// MalformedURLException as its cause.
			this.url = new URL(url.toString());
		} catch (MalformedURLException e) {
			throw new HttpRequestException(e);
		}
		this.method = method;
	}
	
	/**
	 * Create a GET request wrapper
	 */
	public static HttpRequest get(final CharSequence url)
	    throws HttpRequestException {
		return new HttpRequest(url, "GET");
	}
	
	private Proxy createProxy() {
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpProxyHost,
		    httpProxyPort));
	}
	
	/**
	 * Create {@link HttpURLConnection} for given method
	 */
	private HttpURLConnection createConnection() {
		try {
			final HttpURLConnection connection;
			// A proxy is used only when a proxy host has been set. Otherwise the factory opens a
			// direct connection.
			if (httpProxyHost != null)
				connection = CONNECTION_FACTORY.openConnection(url, createProxy());
			else
				connection = CONNECTION_FACTORY.openConnection(url);
			connection.setRequestMethod(method);
			return connection;
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
	
	/**
	 * Set whether the response body is decompressed when its Content-Encoding is gzip
	 * 
	 * @return this request
	 */
	public HttpRequest uncompress(final boolean uncompress) {
		this.uncompress = uncompress;
		return this;
	}
	
	/**
	 * Configure an HTTP proxy on this connection; call it before the connection is opened
	 * 
	 * @return this request
	 */
	public HttpRequest useProxy(final String proxyHost, final int proxyPort) {
		httpProxyHost = proxyHost;
		httpProxyPort = proxyPort;
		return this;
	}
	
	public int getHeaderInt(final String name, final int defaultValue)
	    throws HttpRequestException {
		// Any request body is finished before a response header is read.
		closeOutputUnchecked();
		return getConnection().getHeaderFieldInt(name, defaultValue);
	}
	
	/**
	 * Set upload progress callback; null resets it to {@link UploadProgress#NONE}.
	 */
	public HttpRequest setUploadProgress(final UploadProgress upload) {
		this.progress = upload == null ? UploadProgress.NONE : upload;
		return this;
	}
	
	/**
	 * Get the value of the given response header
	 * 
	 * @throws HttpRequestException
	 */
	public String getHeader(final String name) throws HttpRequestException {
		closeOutputUnchecked();
		return getConnection().getHeaderField(name);
	}
	
	/**
	 * Get the underlying connection for this request
	 */
	public HttpURLConnection getConnection() {
		// The connection is opened lazily on first use and reused afterwards. getUrl, getMethod
		// and toString open it too.
		if (connection == null)
			connection = createConnection();
		return connection;
	}
	
	/**
	 * Get response code.
	 */
	public int getCode() throws HttpRequestException {
		try {
			closeOutput();
			return getConnection().getResponseCode();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
	
	/**
	 * Get the value of the given response header as an int
	 * 
	 * @throws HttpRequestException
	 */
	public int getIntHeader(final String name) throws HttpRequestException {
		return getHeaderInt(name, -1);
	}
	
	/**
	 * Get the buffered input stream for the response body.
	 * 
	 * @return stream
	 */
	public BufferedInputStream getBufferedStream()
	    throws HttpRequestException {
		// The buffer size is bufferSize, 8192 bytes unless changed.
		return new BufferedInputStream(getStream(), bufferSize);
	}
	
	/**
	 * Get stream to response body
	 * 
	 * @return stream
	 */
	public InputStream getStream()
	    throws HttpRequestException {
		InputStream stream;
		// Codes below 400 read the normal input stream. Error codes prefer the error stream, which
		// is null when the server sent no error body.
		if (getCode() < HttpURLConnection.HTTP_BAD_REQUEST)
			try {
				stream = getConnection().getInputStream();
			} catch (IOException e) {
				throw new HttpRequestException(e);
			}
		else {
			stream = getConnection().getErrorStream();
			if (stream == null)
				try {
					stream = getConnection().getInputStream();
				} catch (IOException e) {
					// getContentLength returns -1 when the header is absent. A failing error
					// response with no declared length therefore yields an empty stream instead of
					// an exception.
					if (getContentLength() > 0)
						throw new HttpRequestException(e);
					stream = new ByteArrayInputStream(new byte[0]);
				}
		}
		// Decompression applies only when uncompress is set and Content-Encoding is exactly
		// "gzip". Any other value returns the raw stream.
		if (!uncompress || !"gzip".equals(getContentEncoding()))
			return stream;
		try {
			return new GZIPInputStream(stream);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
	
	/**
	 * Get the 'Content-Encoding' header from the response
	 */
	public String getContentEncoding() {
		return getHeader("Content-Encoding");
	}
	
	/**
	 * Get the 'Content-Length' header from the response
	 */
	public int getContentLength() {
		return getIntHeader("Content-Length");
	}
	
	
	/**
	 * Close output stream
	 * 
	 * @return this request
	 * @throws IOException
	 */
	protected HttpRequest closeOutput() throws IOException {
		// The progress callback is reset to NONE on every call, even when no body stream is open.
		setUploadProgress(null);
		if (requestStream == null)
			return this;
		// The closing multipart boundary has to be written before close, because nothing can be
		// written after it.
		if (multipart)
			requestStream.writeString("\r\n--00content0boundary00--\r\n");
		// With ignoreCloseErrors set, a failure while closing the body is swallowed and the
		// response can still be read.
		if (ignoreCloseErrors)
			try {
				requestStream.close();
			} catch (IOException ignored) {
				// Ignored
			}
		else
			requestStream.close();
		// Clearing the field makes later calls return early, so the boundary is written at most
		// once across repeated response getters.
		requestStream = null;
		return this;
	}
	
	/**
	 * Close output stream, wrapping IO errors.
	 * 
	 * @return this request
	 * @throws HttpRequestException
	 *            on IO error
	 */
	protected HttpRequest closeOutputUnchecked() throws HttpRequestException {
		try {
			return closeOutput();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
	
	/**
	 * Get remote URL
	 * 
	 * @return URL
	 */
	public URL getUrl() {
		return getConnection().getURL();
	}
	
	/**
	 * Get HTTP connection method
	 * 
	 * @return method
	 */
	public String getMethod() {
		return getConnection().getRequestMethod();
	}
	
	/**
	 * Get summary of HTTP connection with its method and URL
	 */
	@Override
	public String toString() {
		return getMethod() + ' ' + getUrl();
	}
	
}
