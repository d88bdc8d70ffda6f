/*
 * Builds libGDX HTTP requests whose content is the URL-encoded parameter map and sends them
 * through Gdx.net, which reports results to the given listener asynchronously. fetch and check use
 * GET, send uses POST, and check also sets a 5000 ms timeout. Exceptions from building or sending
 * are caught and ignored. Each method returns the response field, not the request's outcome.
 */
package best.game.bulbsmash.http;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
	HttpResponse response;
	
	public HttpResponse fetch(Net.HttpResponseListener listener, String url, HashMap<String, String> parameters) {
		try {
			HttpRequest request = new HttpRequest(HttpMethods.GET);
			request.setUrl(url);
			// Nulls are replaced first because URLEncoder.encode throws on a null value, and the
			// catch below would then skip sending.
			request.setContent(encodeParams(replaceNullValues(parameters)));

			Gdx.net.sendHttpRequest (request, listener);
		} catch (Exception exception) {
			
		}
		return response;
	}
	
	public HttpResponse send(Net.HttpResponseListener listener, String url, HashMap<String, String> parameters) {
		try {
			HttpRequest request = new HttpRequest(HttpMethods.POST);
			request.setUrl(url);
			request.setContent(encodeParams(replaceNullValues(parameters)));

			Gdx.net.sendHttpRequest (request, listener);
		} catch (Exception exception) {
			
		}
		return response;
	}
	
	private String encodeParams(HashMap<String, String> parameters) throws UnsupportedEncodingException {
		StringBuilder dataBuilder = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			// Puts & between pairs but not before the first; order follows HashMap iteration.
			// Example: {a: "x y"} gives a=x+y.
			if(first)
				first = false;
			else
				dataBuilder.append("&");
			
			dataBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			dataBuilder.append("=");
			dataBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return dataBuilder.toString();
	}
	
	// Replaces null values with empty strings so every value can be URL-encoded.
	private HashMap<String, String> replaceNullValues(HashMap<String, String> parameters) {
		// put on an existing key changes no structure, so replacing values while iterating does
		// not throw; the caller's map is modified in place.
		for(Map.Entry<String, String> entry : parameters.entrySet()) {
			if(entry.getValue() == null)
				parameters.put(entry.getKey(), "");
		}
		
		return parameters;
	}
	
	public HttpResponse check(Net.HttpResponseListener listener, String url, HashMap<String, String> parameters) {
		try {
			HttpRequest request = new HttpRequest(HttpMethods.GET);
			request.setUrl(url);
			request.setTimeOut(5000);
			request.setContent(encodeParams(replaceNullValues(parameters)));

			Gdx.net.sendHttpRequest (request, listener);
		} catch (Exception exception) {
			
		}
		return response;
	}
}
