/*
 * Implements a JSP body tag that sends its trimmed body text over a TCP socket to host and port
 * and captures whatever the server sends back. doAfterBody collects the body and doEndTag opens
 * the connection, writes the body as one line if it is not empty, and reads until the server
 * closes. The response goes either into a page-scope attribute named by id or straight into the
 * page output. Any failure to connect, send or read yields an empty string.
 */
package com.cj.socket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class readSocketTag  extends BodyTagSupport 
{
	private String host = null;
	/**
	 * Port starts at 25 and is set back to 25 by dropData after each end tag.
	 */
	private int port = 25; // default
	private String id = null;
	private String sBody = "";
	
	public void setId( String id ){
		this.id = id;
	}

	public String getId(){
		return id;
	}	

	public void setHost( String host ){
		this.host = host;
	}

	public String getHost(){
		return host;
	}
	
	public void setPort( int port ){
		this.port = port;
	}

	public int getPort(){
		return port;
	}		
	
	public void doInitBody(){
		sBody = "";
	}
	
	/**
	 * Clearing the buffered body keeps it out of the page output, and returning SKIP_BODY
	 * evaluates the body only once.
	 */
	public int doAfterBody() throws JspException {
		BodyContent bc = getBodyContent();
		if( bc == null )
			sBody = "";
		else
			sBody = bc.getString();	
			
		sBody = sBody.trim();
			
		if( bc != null )
			bc.clearBody();
				
		return SKIP_BODY;
	
	}
	
	public int doEndTag() throws JspException {
		String data = "";
		try( Socket sck = new Socket( this.host, this.port ) ){
			PrintWriter out = new PrintWriter( sck.getOutputStream(), true );
			BufferedReader in = new BufferedReader( new InputStreamReader( sck.getInputStream() ) );				
			// An empty body sends nothing, so the tag then only reads what the server sends
			// unprompted.
			if( sBody.length() > 0 ){
				out.println( sBody );
				out.flush();
			}	
			int i;
			StringBuffer sbServerResponse = new StringBuffer( "" );
			// read until the server closes the connection
			while( (i=in.read()) >= 0 ){
				sbServerResponse.append( (char)i );
			}
			out.close();
			in.close();
			sck.close();
			data = sbServerResponse.toString();
		} catch( Exception e ){
			data = "";
		}	
		
		// With an id, strVariable declares a matching String variable for the attribute; without
		// one the response is written inline.
		if( id != null ){
			pageContext.setAttribute( id, data, PageContext.PAGE_SCOPE );
		}else{
			try{
				pageContext.getOut().write( data );
			}catch( Exception e ){
				throw new JspException( "readSocket: could not write data " + e.toString() );
			}
			
		}			
		
		// Resets id, host, port and body so a reused tag instance starts from the defaults.
		dropData();
		return EVAL_PAGE;	
	}
	
	public void release(){
	
		dropData();
	}
	
	private void dropData(){
		
		
		this.id = null;
		this.host = null;
		this.port = 25; // default		
		this.sBody = "";
	}
	
	
}
