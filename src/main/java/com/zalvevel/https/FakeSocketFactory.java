/*
 * Hands out TLS sockets whose server chains are checked by SocketTrustManager, that is, against
 * the platform's default trust store. Every method goes through factory(), which builds the
 * SSLContext once and reuses its socket factory for all later calls.
 */
package com.zalvevel.https;

import com.sample.https.SocketTrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS socket factory for the company servers of the profile, whose certificate chains
 * SocketTrustManager checks.
 */
public class FakeSocketFactory extends SSLSocketFactory
{
	private SSLSocketFactory factory;

	/**
	 * Synchronized so that concurrent first calls build only one context; a failed build is
	 * wrapped in IOException and is not cached, so the next call tries again.
	 */
	private synchronized SSLSocketFactory factory() throws IOException
	{
		if (factory == null)
		{
			try
			{
				SSLContext context = SSLContext.getInstance("TLS");
				// With null key managers no client certificate is offered; a null SecureRandom
				// lets the context choose its default source.
				context.init(null, new TrustManager[] { new SocketTrustManager() }, null);
				factory = context.getSocketFactory();
			}
			catch (Exception e)
			{
				throw new IOException(e);
			}
		}
		return factory;
	}

	@Override
	public String[] getDefaultCipherSuites()
	{
		// These overrides cannot throw IOException, so when the context cannot be built they
		// report an empty suite list.
		try { return factory().getDefaultCipherSuites(); } catch (IOException e) { return new String[0]; }
	}

	@Override
	public String[] getSupportedCipherSuites()
	{
		try { return factory().getSupportedCipherSuites(); } catch (IOException e) { return new String[0]; }
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
	{
		return factory().createSocket(s, host, port, autoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException
	{
		return factory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
	{
		return factory().createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException
	{
		return factory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
	{
		return factory().createSocket(address, port, localAddress, localPort);
	}
}
