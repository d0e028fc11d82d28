/*
 * Runs Tomcat and a loopback echo peer for the whole class, both on free ports, then fetches the
 * example page with host, port and line parameters and checks the rendered text. start must run
 * before any test. stop closes the peer, which makes its accept loop throw and its thread end.
 */
package com.cj.socket;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests the example page from the launcher's Tomcat. The peer answers "you sent " with the line
 * it got, or null when none comes, and closes.
 */
public class ReadSocketTagTest {
	static Tomcat tomcat;
	static ServerSocket peer;

	@BeforeClass
	public static void start() throws Exception {
		tomcat = Launcher.start( 0 );
		peer = new ServerSocket( 0, 50, InetAddress.getLoopbackAddress() );
		new Thread( () -> {
			while( true ){
				try( Socket s = peer.accept() ){
					// After 500 ms without a line, readLine times out and line stays null, so the
					// reply reads "you sent null".
					s.setSoTimeout( 500 );
					String line = null;
					try{
						line = new BufferedReader( new InputStreamReader( s.getInputStream() ) ).readLine();
					}catch( SocketTimeoutException e ){
					}
					s.getOutputStream().write( ( "you sent " + line ).getBytes() );
				}catch( IOException e ){
					return;
				}
			}
		} ).start();
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.close();
		tomcat.stop();
	}

	static String page( int port, String line ) throws IOException {
		URL url = new URL( "http://localhost:" + tomcat.getConnector().getLocalPort() + "/?host=localhost&port="
				+ port + "&line=" + line );
		try( Scanner in = new Scanner( url.openStream(), "UTF-8" ) ){
			// The \A delimiter makes next return the whole response as one token.
			return in.useDelimiter( "\\A" ).next();
		}
	}

	@Test
	public void pageShowsReplyToTrimmedBody() throws IOException {
		// %20hello%20 arrives as " hello ", so the reply "you sent hello" shows the body was
		// trimmed before sending.
		String html = page( peer.getLocalPort(), "%20hello%20" );
		assertTrue( html, html.contains( "page: [you sent hello]" ) );
	}

	@Test
	public void idGivesVariableAndAttribute() throws IOException {
		String html = page( peer.getLocalPort(), "hi" );
		assertTrue( html, html.contains( "variable: [you sent hi]" ) );
		assertTrue( html, html.contains( "attribute: [you sent hi]" ) );
	}

	@Test
	public void blankBodySendsNothingAndClosedPortGivesEmptyReply() throws IOException {
		assertTrue( page( peer.getLocalPort(), "%20%20" ).contains( "page: [you sent null]" ) );
		// Binding and then closing gives a port that nothing listens on, so the tag's connection
		// fails.
		ServerSocket closed = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() );
		closed.close();
		String html = page( closed.getLocalPort(), "hello" );
		assertTrue( html, html.contains( "page: []" ) && html.contains( "variable: []" ) );
	}
}
