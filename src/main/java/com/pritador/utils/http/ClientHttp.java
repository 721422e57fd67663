/*
 * Sends GET, POST, PATCH and DELETE calls through one static Apache HttpClient 5 classic client to
 * a scheme and host fixed at construction. Callers stage query parameters and headers in the
 * instance maps, then a verb method funnels into the five-argument CallService. CallService builds
 * the URI, escapes non-ASCII request characters, sends the call and unescapes the response body.
 * The staged maps are emptied by each call, so they must be filled again before the next one.
 * Results reach the caller as the return value, which is the body on 200 or 201 and null
 * otherwise, and through the optional OnEventListener.
 */
package com.pritador.utils.http;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPatch;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.io.Closer;
import org.apache.hc.core5.net.URIBuilder;

public class ClientHttp {

	//Errores
	protected static final String DEF_ERROR	= "Communication error";
	
	//Varios
	private static final int TO_CONN	= 15000;
	/**
	 * Response timeout in milliseconds (60 s); with TO_CONN (15 s to connect) it is applied to
	 * every request through requestConfig.
	 */
	private static final int TO_READ	= 60000;
	
	//Especial
	private static String PREFIX_ESPECIAL	= "&#";
	
	//Objetos para el servicio
	private String 	lastResponse	= "";
	/**
	 * Rebuilt on every CallService call and holds the URI of the latest one.
	 */
	private URI		uri;
	/**
	 * Keeps scheme and host from the constructor, while path and query are overwritten on each
	 * call, so it is mutable state shared by every call on this instance.
	 */
	private URIBuilder builder;

	//Objetos seteados para realizar la llamada al servicio
	private RequestConfig requestConfig;
	//Un solo cliente, con su pool de conexiones, para todas las llamadas
	private static final CloseableHttpClient httpclient	= HttpClients.createDefault();
	/**
	 * Headers staged for the next call; CallService empties this map after copying it onto the
	 * request.
	 */
	private HashMap<String, String> headers 			= new HashMap<>();
	/**
	 * Query parameters staged for the next call; CallService empties this map once they are in the
	 * URI.
	 */
	private HashMap<String, String> params 			= new HashMap<>();

	//Objetos para el manejo de eventos
	private OnEventListener eventListener;

	//*****************************
	// CONSTRUCTOR
	//*****************************
	public ClientHttp(String scheme, String host) {
		// Scheme and host stay fixed for the life of the instance; only path and query change per
		// call.
		this.builder = new URIBuilder().setScheme(scheme).setHost(host);
		
		//Configuracion de timeouts del request
		this.requestConfig = RequestConfig.custom()
				.setResponseTimeout(TO_READ, TimeUnit.MILLISECONDS)
		        .setConnectTimeout(TO_CONN, TimeUnit.MILLISECONDS)
		        .build();
		
		this.eventListener = null;
	}
	
	//*****************************************************************
	// EVENTOS L O C A L E S
	//*****************************************************************
	private void OnError(String log){
		// Each of these helpers drops the event silently when no listener has been set.
		if(this.eventListener != null) this.eventListener.OnError(log);
	}
	private void OnWarning(String log){
		if(this.eventListener != null) this.eventListener.OnWarning(log);
	}
	private void OnInfo(String log){
		if(this.eventListener != null) this.eventListener.OnInfo(log);
	}
	private void OnException(Exception e){
		if(this.eventListener != null) this.eventListener.OnException(e);
	}
	private void OnHttpError(int code, String log){
		if(this.eventListener != null) this.eventListener.OnHttpError(code,log);
	}
	private void OnOk(String response){
		if(this.eventListener != null) this.eventListener.OnOk(response);
	}
	
	//*****************************************************************
	// USO GENERAL 
	//*****************************************************************

	private String PreProcessString(String str){
		// Replaces each char above 127 with the prefix plus its decimal code, so the body goes out
		// as ASCII: "café" becomes "caf&#233". ASCII chars pass through unchanged, and an empty
		// string gives an empty string.
		String out		= "";
		int car;
		int len			= str.length();
		for(int i=0; i < len; i++){
			car = str.charAt(i);
			if(car > 127){
				out += ClientHttp.PREFIX_ESPECIAL;
				out += car;
			}else{
				out += (char) car;
			}
		}
		return out;
	}
	
	/**
	 * Reverses the escape for codes of exactly three digits: "caf&#233" gives back "café". A
	 * prefix not followed by three digits, as in "a&#x", is kept as text and scanning resumes
	 * after it. Whatever follows the last prefix is appended unchanged.
	 */
	public static String PostProcessString(String str){
		String out		= "";
		String parte;
		int car;
		int initPos;
		int len			= ClientHttp.PREFIX_ESPECIAL.length();
		
		initPos	= str.indexOf(ClientHttp.PREFIX_ESPECIAL);
		while(initPos > -1){
			parte	= str.substring(0, initPos);
			out		+= parte;
			
			// Math.min keeps the substring in range when the prefix sits near the end; a trailing
			// "&#" yields an empty part that fails the three-digit test.
			parte	= str.substring(initPos+len, Math.min(str.length(), initPos+len+3));
			if(!parte.matches("[0-9]{3}")){
				//Sin codigo de 3 digitos: el prefijo queda como texto
				out		+= ClientHttp.PREFIX_ESPECIAL;
				str		= str.substring(initPos+len);
				initPos	= str.indexOf(ClientHttp.PREFIX_ESPECIAL);
				continue;
			}
			car 	= Integer.parseInt(parte);
			out		+= (char) car;
			
			//Actualizo para la siguiente
			str		= str.substring(initPos+len+3);
			initPos	= str.indexOf(ClientHttp.PREFIX_ESPECIAL);
		}
		out += str;
		
		return out;
	}

	/**
	 * Empties both staged maps, so a new call carries nothing left over from a call that returned
	 * before its maps were cleared.
	 */
	protected void InitCall(){
		this.clearHeaders();
		this.clearParams();
	}
	
	//Este método es el encargado de llamar al servicio
	protected String CallService(HttpMethod httpMethod, String path){
		// These overloads pass the instance maps, so the clearing inside the main method empties
		// the staged headers and params.
		return CallService(httpMethod, path,"", this.headers, this.params);
	}
	protected String CallService(HttpMethod httpMethod, String path, String request){
		return CallService(httpMethod, path, request, this.headers, this.params);
	}
	/**
	 * Every other status, exception, bad URI or unknown method returns null after the matching
	 * listener event. The maps passed in are emptied once used. lastResponse is reset and then
	 * holds the body of the latest response, whatever its status.
	 */
	protected String CallService(HttpMethod httpMethod, String path, String request, HashMap<String, String> headers, HashMap<String, String> params){
		OnInfo("CallService " + httpMethod.getName() + " " + path);

		//Creo el path y los parametros en builder
		try {
			//Creo el path
			builder.setPath(path);
			
			//Agrego los parametros a la url
			this.builder.clearParameters();
			if(params != null){
				for(Map.Entry<String, String> entry : params.entrySet()) {
	                builder.addParameter(entry.getKey(), entry.getValue());
	            }
				// Parameters are consumed before build, so they are gone even if the URI then
				// fails to build.
				params.clear();
			}

			uri = builder.build();
			
		} catch (URISyntaxException e) {
			if(this.eventListener != null) this.eventListener.OnException(e);
			return null;
		}
		
		//Preproceso el request
		request		= PreProcessString(request);
		
		//Determino si lleva body
		boolean withBody	= (!httpMethod.equals(HttpMethod.HTTP_GET)) && (!httpMethod.equals(HttpMethod.HTTP_DELETE)) && (!request.isEmpty());
		
		//Creo la respuesta y HttpMessage
		lastResponse	= "";
		// The body rule above means a PATCH with an empty request sends no entity, and GET or
		// DELETE never carry one even when a request is given.
		HttpUriRequestBase requestData;
		switch(httpMethod){
		case HTTP_GET:
			requestData = new HttpGet(uri);
			break;
		case HTTP_POST:
			requestData = new HttpPost(uri);
			break;
		case HTTP_PATCH:
			requestData = new HttpPatch(uri);
			break;
		case HTTP_DELETE:
			requestData = new HttpDelete(uri);
			break;
		// Any HttpMethod value other than these four ends the call with an error event and null.
		default:
			OnError("Wrong http method " + httpMethod);
			return null;
		}
		requestData.setConfig(requestConfig);
		
		//Agrego el body
		if(withBody) requestData.setEntity(new StringEntity(request));
		
		//Agrego los headers
		if(headers != null){
			for(Map.Entry<String, String> entry : headers.entrySet()) {
				// setHeader replaces any header of the same name already on the request.
				requestData.setHeader(entry.getKey(), entry.getValue());
	        }
			headers.clear();
		}
		
		//Log completo
		OnInfo(httpMethod.getName() + " " + uri.toString());
		// Logs every header and only the length of the body before sending; a failure while
		// reading the entity back ends the call with null.
		try {
			//Headers
			for(org.apache.hc.core5.http.Header header: requestData.getHeaders()){
				OnInfo(header.toString());
			}

			//Body
			if(withBody)
				OnInfo("Body: " + EntityUtils.toString(requestData.getEntity(), "UTF-8").length() + " chars");
		
		} catch (org.apache.hc.core5.http.ParseException e) {
			OnException(e);
			return null;

		} catch (IOException e) {
			OnException(e);
			return null;
		}
		
		//Llamada
		CloseableHttpResponse response;

		try {
			// Uses the client shared by all instances, so its connection pool is reused across
			// calls.
			response = httpclient.execute(requestData);
			if(response == null){
				OnHttpError(0, DEF_ERROR);
				return null;
			}
		} catch (IOException e) {
			OnException(e);
			return null;
		}
		
		// The body is read before the status check, so lastResponse is filled for success and for
		// error statuses alike.
		try {
			int responseCode = response.getCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				lastResponse = EntityUtils.toString(entity, "UTF-8");
			}
			if(responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_CREATED){
                //Cierro la respuesta
                response.close();
                
				if((lastResponse != null) && (!lastResponse.isEmpty())){
					lastResponse = PostProcessString(lastResponse);
				}
				OnOk(lastResponse);
				return lastResponse;
			}else{
				// Error events carry the unescaped body, or the reason phrase when the body is
				// empty.
				if((lastResponse != null) && (!lastResponse.isEmpty())){
					lastResponse = ClientHttp.PostProcessString(lastResponse);
					OnHttpError(responseCode, lastResponse);
				}else{
					OnHttpError(responseCode, response.getReasonPhrase());
				}
			}
            response.close();
            
		} catch (IOException e) {
			OnException(e);
			// closeQuietly releases the response without letting a second exception escape.
			Closer.closeQuietly(response);
			
		} catch (org.apache.hc.core5.http.ParseException e) {
			OnException(e);
			Closer.closeQuietly(response);
		}
		
		// Reached after any status other than 200 or 201, or after a failure while reading the
		// response.
		return null;
	}
	
	protected String GET(String path){
		//Llamada al servicio
		return this.CallService(HttpMethod.HTTP_GET, path);
	}
	
	protected String POST(String path, String request){
		//Llamada al servicio
		return this.CallService(HttpMethod.HTTP_POST, path, request);
	}
	
	protected String PATCH(String path){
		//Llamada al servicio
		return this.CallService(HttpMethod.HTTP_PATCH, path);
	}
	
	protected String PATCH(String path, String request){
		//Llamada al servicio
		return this.CallService(HttpMethod.HTTP_PATCH, path, request);
	}
	
	protected String DELETE(String path){
		//Llamada al servicio
		return this.CallService(HttpMethod.HTTP_DELETE, path);
	}
	
	//*****************************************************************
	// PARAMETROS
	//*****************************************************************
	public ClientHttp clearParams(){
		this.params.clear();
		return this;
	}
	
	public ClientHttp addParam(String key, String value){
		this.params.put(key, value);
		return this;
	}
	
	/**
	 * Keeps the caller's map itself, so the next call empties that map.
	 */
	public ClientHttp setParams(HashMap<String, String> params){
		this.params = params; 
		return this;
	}
	
	public HashMap<String, String> getParams(){
		return this.params;
	}

	//*****************************************************************
	// HEADERS
	//*****************************************************************
	public ClientHttp setHeaders(HashMap<String, String> headers){
		// Keeps the caller's map itself, so the next call empties that map.
		this.headers = headers;
		return this;
	}

	protected ClientHttp clearHeaders(){
		this.headers.clear();
		return this;
	}
	
	
	public ClientHttp addHeader(String key, String value){
		this.headers.put(key, value);
		return this;
	}
	
	public HashMap<String, String> getHeaders(){
		return headers;
	}
	
	//*****************************************************************
	// Respuesta
	//*****************************************************************
	public String getLastResponse(){
		// Still holds the body after an HTTP error status; it is empty when the call failed before
		// a response body was read.
		return lastResponse;
	}
	
	//*****************************************************************
	// EVENTOS
	//*****************************************************************
	public void setOnEventListener(OnEventListener onHttpEventListener){
		this.eventListener = onHttpEventListener;
	}
	
	public interface OnEventListener{
		void OnError(String log);
		void OnWarning(String log);
		void OnInfo(String log);
		void OnException(Exception e);
		void OnHttpError(int errorCode, String errorMessage);
		void OnOk(String response);
	}
}
