/*
 * Fetches a URL's response text with HttpURLConnection and keeps a copy on external storage, so a
 * caller can get the stored copy while it is fresh enough. Each URL maps, through its hash code,
 * to one cache file under .lastdropcache and to a download time in a preferences file named by the
 * caller's uniquename. The public overloads all lead to one private method that reads the cached
 * copy, decides whether to download, and on success rewrites the file and the time. Failures
 * surface as AuthException for HTTP 403 and ConnectionException otherwise; clearCache deletes the
 * cache files.
 */
package com.example.lastdrop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class CachedStringDownload {
	
	private static final String METHOD_GET = "GET";
	private static final String METHOD_POST = "POST";
	
	/**
	 * Every cache file name contains this prefix, which clearCache matches on.
	 */
	private static String cachefilenames = ".cachedstring";
	private static String cachedirname = ".lastdropcache/";
	
	/**
	 * Deletes matching files in the storage root and in the cache directory; the stored times
	 * stay, but a missing file forces a download on the next call anyway.
	 */
	public static void clearCache(){
		File sdCard = Environment.getExternalStorageDirectory();
		File file;
		if (sdCard.isDirectory()) {
			String[] children = sdCard.list();
			for (int i = 0; i < children.length; i++) {
				if(children[i].toString().contains(cachefilenames)){
					file = new File(sdCard, children[i]);
					file.delete();
				}
			}
		}
		file = new File(Environment.getExternalStorageDirectory(), cachedirname);
		// Creating the directory first makes sure it exists before its entries are listed.
		file.mkdirs();
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				if(children[i].toString().contains(cachefilenames)){
					new File(file, children[i]).delete();
				}
			}
		}
	}
	
	/**
	 * These overloads send GET with no session cookie and, except the last, no AJAX header.
	 */
	public static String getStringFromUrl(String url, String uniquename, long validity, boolean forceupdate)
	throws AuthException, ConnectionException{
		return getStringFromUrl(url, uniquename, validity, forceupdate, null, false, METHOD_GET);
	}
	
	public static String getStringFromUrl(String url, String uniquename, long validity, boolean forceupdate, String sessionid)
	throws AuthException, ConnectionException{
		return getStringFromUrl(url, uniquename, validity, forceupdate, sessionid, false, METHOD_GET);
	}
	
	public static String getStringFromUrl(String url, String uniquename, long validity, boolean forceupdate, String sessionid, boolean ajaxheaders)
	throws AuthException, ConnectionException{
		return getStringFromUrl( url,  uniquename,  validity,  forceupdate, sessionid,  ajaxheaders, METHOD_GET);
		
	}
	
	/*
	 * Works for both GET and POST
	 * */
	private static String getStringFromUrl(String url, String uniquename, long validity, boolean forceupdate, String sessionid, boolean ajaxheaders, String requestMethod)
	throws AuthException, ConnectionException{
		
		//if we don't have internet connection, we take the cached data
		if(!MyApp.isConnected()){
			// Offline, age alone no longer triggers a download; forceupdate or a missing cache
			// still do.
			validity=Long.MAX_VALUE;
		}
		
		String retstr = null;
		
		File file;
		
		// Encoded before hashing, so the cache key follows the encoded form of the URL.
		url = url.replace(" ", "%20");
		
		SharedPreferences settings= MyApp.getApp().getSharedPreferences(uniquename, Context.MODE_PRIVATE);
		
		// A URL whose hash code is -12345 is cached in ".lastdropcache/.cachedstring-12345".
		file = new File(Environment.getExternalStorageDirectory(), cachedirname.concat(cachefilenames.concat(Integer.toString(url.hashCode()))));
		
		// The same hash gives the key "-12345timestamp"; 0 means no download was ever recorded.
		Long cachedStringTimestamp = settings.getLong(url.hashCode() + "timestamp", 0);
		
		Long currtime = System.currentTimeMillis();
				
		String cachedString = null;
		
		//Lee los datos almacenados en memoria, los lee aunque sean de hace mucho tiempo
		try {
			BufferedReader in = new BufferedReader(new FileReader(file), 1024);
			StringBuilder sb = new StringBuilder();      
			String line;
			while ((line = in.readLine()) != null) {
				// Each line gets a trailing newline, so non-empty text always ends with one.
				sb.append(line).append("\n");
			}
			in.close();
			cachedString = sb.toString();        
			sb=null;line=null;
		} catch (FileNotFoundException e) {
			cachedString = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		// Downloads when any test holds; with validity 60000 and a copy saved 30 seconds ago, no
		// forceupdate and non-empty text, the cached copy is returned.
		if(cachedStringTimestamp == 0 || (currtime - cachedStringTimestamp) >= validity || forceupdate
			|| cachedString == null || cachedString.equals("")){
			try{
				try {
					URL urlObject = new URL( url );
					HttpURLConnection urlConnection = (HttpURLConnection) urlObject.openConnection();
					
					urlConnection.setRequestMethod(requestMethod);
					if(requestMethod.equals(METHOD_POST)){
						urlConnection.setDoOutput(true);
					}
					urlConnection.setRequestProperty("Content-length", "0"); 
					urlConnection.setUseCaches(false); 
					urlConnection.setAllowUserInteraction(false);
					
					if(ajaxheaders){
						urlConnection.addRequestProperty("X-Requested-With", "XMLHttpRequest");
					}
					
					// Connecting and reading are each given up to five seconds.
					urlConnection.setConnectTimeout(5000);
					
					urlConnection.setReadTimeout(5000);
					
					if(sessionid!=null){
						urlConnection.setRequestProperty( "Cookie", "sessionid="+sessionid );
					}
					
					urlConnection.connect();
					
					int responsecode = urlConnection.getResponseCode();
					// Only 200 and 201 read a body; any other code besides 403 leaves retstr null,
					// which the check below turns into ConnectionException.
					switch (responsecode) {
					
						case HttpURLConnection.HTTP_OK:
						case HttpURLConnection.HTTP_CREATED:
							BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
							StringBuilder sb = new StringBuilder();      
							String line;
							while ((line = br.readLine()) != null) {sb.append(line).append("\n");}
							br.close();
							retstr = sb.toString();
							break;
							
						case HttpURLConnection.HTTP_FORBIDDEN:
							throw new AuthException();
						
						default:
							break;
					}
					
					if(retstr == null || retstr.equals("")) throw new ConnectionException();
					
					
				}catch(UnsupportedEncodingException e){
					
				}catch (ClientProtocolException e) {
					
				}
			}catch (java.io.IOException e) {
				throw new ConnectionException();
			}
			
			SharedPreferences.Editor editor = settings.edit();
			// The time is stored before the file is written, so a failed write still leaves a
			// fresh time, but the next call downloads again since it finds no cached text.
			editor.putLong(url.hashCode() + "timestamp", currtime);
			editor.apply();
			
			try {
				BufferedWriter out = new BufferedWriter(new FileWriter(file), 1024);
				out.write( retstr );
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException npe){
				
			}

			cachedString = retstr;
		}
		
		return cachedString;

	}
	
	/**
	 * Thrown when the download yields nothing usable, or on an I/O failure.
	 */
	public static class ConnectionException extends Exception{
		private static final long serialVersionUID = -6799291453548476944L;
	}
	
	/**
	 * Thrown when the server answers 403 Forbidden.
	 */
	public static class AuthException extends Exception{
		private static final long serialVersionUID = 5037455558776143320L;
	}
	
	public static class OutOfMemoryException extends Exception{
		private static final long serialVersionUID = -8110454062385943442L;
	}
	
}
