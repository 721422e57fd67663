/*
 * Adapts the HTTP client to one fixed HTTPS host, adding headers for each verb before delegating
 * to the base calls. Every client event is routed into a log file under a working directory.
 * SendPayment posts a request body to the card authorization endpoint with the fixed terminal
 * headers that POST sets.
 */
package com.pritador.utils.http;

import com.pritador.utils.files.EnoLog;

import java.util.logging.Level;

public class ClientPrisma extends ClientHttp{

	//Log
	private static final String LOG_FILE_NAME			= "clientprisma.log";
	/**
	 * Static, so each new instance replaces it; the listeners of all instances read it when an
	 * event fires and write to the log of the most recently built instance.
	 */
	private static EnoLog myLog;

	//Direccion
	protected static final String SCHEME				= "https";
	protected static final String HOST					= "gateway.payhost.example";
	private static final String ENDPOINT_PAYMENT		= "/IPPayments/inter/CardAuthorization.do";


	//Configuracion
	private String workingDir;
	
	//Eventos
	private ClientHttp.OnEventListener eventListener;

	//*****************************
	// CONSTRUCTOR
	//*****************************
	public ClientPrisma(String workingDir){
		super(SCHEME, HOST);
		this.setWorkingDir(workingDir);
		
		// The log path is the normalized working directory plus the file name, e.g. "C:\data"
		// gives "C:/data/clientprisma.log".
		myLog			= new EnoLog(this.workingDir + ClientPrisma.LOG_FILE_NAME, Level.ALL);
		
		//*****************************************************************
		// LOG GLOBAL
		//*****************************************************************
		this.eventListener = new ClientHttp.OnEventListener() {
			
			@Override
			public void OnHttpError(int errorCode, String errorMessage) {
				myLog.err("Error " + errorCode + ": " + errorMessage);
			}
			
			@Override
			public void OnException(Exception e) {
				myLog.err(e);
			}
			
			@Override
			public void OnError(String log) {
				myLog.err(log);
			}

			@Override
			public void OnWarning(String log) {
				myLog.war(log);
			}

			@Override
			public void OnInfo(String log) {
				myLog.info(log);				
			}
			
			@Override
			public void OnOk(String response) {
				// Logs only the body length, not its content.
				myLog.info("Response: " + response.length() + " chars");
			}
		};
		
		super.setOnEventListener(eventListener);
	}
	
	public static EnoLog LOG(){
		return myLog;
	}

	/**
	 * A null directory gives an empty prefix, so the log name is used as a relative path.
	 * Otherwise backslashes become slashes and a trailing slash is added: "C:\data" becomes
	 * "C:/data/".
	 */
	private void setWorkingDir(String dirName){
		if(dirName == null){
			this.workingDir	= "";
			return;
		}

		this.workingDir	= dirName.replace("\\", "/");
		if(!this.workingDir.endsWith("/")) this.workingDir += "/";
	}
	
	@Override
	public String GET(String path){
		// Headers are added on every call because CallService empties the staged map after each
		// request.
		addHeader("Content-Type", "application/json; charset=UTF-8");
			
		return super.GET(path);
	}
	
	@Override
	public String POST(String path, String request){

		String sTerminal = "I5100";
		
		String szCountry = "032";
		String szRegion = "LAC";
		String szMessage = "ISO POSA";
		String szRtInd = "004";
		String MerchNbr = "";

		//Headers configurados para conexiones con prisma host
		addHeader("Accept-Language", "en-us");
		addHeader("Content-Type", "plain/text; charset=UTF-8");
		addHeader("User-Agent", String.format("Terminal;Ingenico;%s", sTerminal));
		addHeader("Cache-Control", "keep-Alive");
		addHeader("origin", "Ingenico");

		//Headers para transmision host
		addHeader("country", szCountry);
		addHeader("region", szRegion);
		addHeader("message", szMessage);
		addHeader("RtInd", szRtInd);
		// "%10.10s" pads or cuts the value to exactly ten chars, right-aligned, so the empty value
		// gives ten spaces.
		addHeader("MerchNbr", String.format("%10.10s", MerchNbr));

		return super.POST(path, request);
	}
	
	public String PATCH(String path, String request, boolean isHit){
		addHeader("Content-Type", "application/json; charset=UTF-8");
		
		return super.PATCH(path, request);
	}
	
	@Override
	public String PATCH(String path, String request){
		// Both shorter PATCH forms go through the three-argument one, which sets the JSON content
		// type; the one-argument form sends no body because its request is empty.
		return this.PATCH(path, request, false);
	}
	
	@Override
	public String PATCH(String path){
		return this.PATCH(path, "", false);
	}
	
	@Override
	public String DELETE(String path){
		addHeader("Content-Type", "application/json; charset=UTF-8");
		
		return super.DELETE(path);
	}
	
	public String SendPayment(String request){
		return POST(ENDPOINT_PAYMENT, request);
	}
}
