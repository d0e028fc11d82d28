/*
 * Starts an embedded Tomcat on the given port, serving the example directory as the root webapp,
 * with working files under target/tomcat.
 */
package com.cj.socket;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/**
 * Starts embedded Tomcat serving the example webapp, whose page uses the readSocket tag.
 */
public class Launcher {
	public static Tomcat start( int port ) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir( new File( "target/tomcat" ).getAbsolutePath() );
		tomcat.setPort( port );
		// Creates the default connector; without it Tomcat would listen on no port.
		tomcat.getConnector();
		Context ctx = tomcat.addWebapp( "", new File( "example" ).getAbsolutePath() );
		ctx.setParentClassLoader( Launcher.class.getClassLoader() );
		tomcat.start();
		return tomcat;
	}

	public static void main( String[] args ) throws Exception {
		start( 8080 ).getServer().await();
	}
}
