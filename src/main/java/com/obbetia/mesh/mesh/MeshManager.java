/*
 * Queues HTTP requests for a mesh router's management API, with one public method per remote
 * operation: mesh topology and mesh records, connected terminals and the blacklist, Wi-Fi, WAN
 * dial and IP modes, LAN, restart and restore, LED, visitor Wi-Fi and Wi-Fi timer items. Every
 * method takes the same path. It reads the API URL from the DataCache singleton and returns false
 * at once if that URL is null. Otherwise it pairs a new FmsHttpClient with an operation-specific
 * response listener built around the caller's Handler. It then builds a request message from the
 * remote flag, the session token and a method string, and hands message, listener and client to
 * the WorkerService singleton. The class keeps no state of its own, so calls are independent and
 * each reads the current URL, remote flag and token at the moment it runs.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_api.AddMesh;
import com.obbetia.mesh.http_api.DeleteMesh;
import com.obbetia.mesh.http_api.GetCurrentMeshTopList;
import com.obbetia.mesh.http_api.GetLanInfo;
import com.obbetia.mesh.http_api.GetLedStatus;
import com.obbetia.mesh.http_api.GetMeshInfo;
import com.obbetia.mesh.http_api.GetMeshTopList;
import com.obbetia.mesh.http_api.GetNetworkInfo;
import com.obbetia.mesh.http_api.GetTerminalList;
import com.obbetia.mesh.http_api.GetVisitorWiFi;
import com.obbetia.mesh.http_api.GetWiFiTimer;
import com.obbetia.mesh.http_api.GetWifiInfo;
import com.obbetia.mesh.http_api.GetWifiSignal;
import com.obbetia.mesh.http_api.LedControl;
import com.obbetia.mesh.http_api.ModifyMesh;
import com.obbetia.mesh.http_api.Restart;
import com.obbetia.mesh.http_api.Restore;
import com.obbetia.mesh.http_api.SetDial;
import com.obbetia.mesh.http_api.SetDynamicIP;
import com.obbetia.mesh.http_api.SetLanConfig;
import com.obbetia.mesh.http_api.SetStaticIP;
import com.obbetia.mesh.http_api.SetVisitorWifi;
import com.obbetia.mesh.http_api.SetWifi;
import com.obbetia.mesh.http_api.SetWifiSignal;
import com.obbetia.mesh.http_api.SetWifiTimerEnable;
import com.obbetia.mesh.http_api.SetWifiTimerItem;
import com.obbetia.mesh.http_api.TerminalSetBlackList;
import com.obbetia.mesh.http_client.FmsHttpClient;
import com.obbetia.mesh.service.WorkerService;

/**
 * Has no fields, so any instance behaves the same and the methods may be called in any order. Each
 * call builds its own client, listener and message objects, and nothing is shared between two
 * calls except the singletons.
 */
public class MeshManager {

	/**
	 * Requests the full mesh topology list, handled by MeshTopResponseListener with the caller's
	 * handler. Its steps are the template that every later method repeats, so the notes here apply
	 * to all of them.
	 */
	public boolean getAllMeshTop(Handler handler) {
		
		// The URL is read fresh on every call, so a change stored in DataCache affects only
		// requests made afterwards.
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getAllMeshTop enter! url:" + url);
		// Only null is rejected; an empty or malformed URL passes this check and is handed to the
		// worker. On a false return no client, listener or task exists, so the handler will
		// receive nothing from this call.
		if (url == null) return false;
			
		// A new client per call keeps the endpoint, method and listener of one request from
		// leaking into another queued at the same time.
		FmsHttpClient post_req = new FmsHttpClient();
		MeshTopResponseListener response = new MeshTopResponseListener(handler);
		// The same listener instance is attached to the client here and also passed to pushTask
		// below, so client and worker refer to one object.
		post_req.setResponseListener(response);
		
		// The remote flag and token are captured now and copied into the message, so a later
		// login, logout or mode switch does not change a request already built.
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		// The method name given to the client is the same string written into the message body
		// below; renaming an operation means changing both, or client and body will disagree.
		post_req.setMethod("getAllMeshTop");
		post_req.setEndpointURL(url);
		
		GetMeshTopList postMsg = new GetMeshTopList();
		// This message type takes remote, token and method name first. Several other message types
		// take their operation fields first and these three last, so argument order depends on the
		// class being filled.
		postMsg.SetRequestData(remote, token, "getAllMeshTop");
		
		// The response is delivered through the listener and its handler, never through this
		// method's return value.
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		// True only means the task was handed to the worker, not that the router accepted or even
		// received the request.
		return true;
	}
	
	/**
	 * Same flow as getAllMeshTop, but with the method string "getCurrentMeshTop", a
	 * GetCurrentMeshTopList message and MeshTopCurrentResponseListener, so the two replies reach
	 * the handler through different listener classes.
	 */
	public boolean getCurrentMeshTop(Handler handler) {		
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getCurrentMeshTop enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		MeshTopCurrentResponseListener response = new MeshTopCurrentResponseListener(handler);
		post_req.setResponseListener(response);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("getCurrentMeshTop");
		post_req.setEndpointURL(url);
		
		GetCurrentMeshTopList postMsg = new GetCurrentMeshTopList();
		postMsg.SetRequestData(remote, token, "getCurrentMeshTop");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;

	}
	
	/**
	 * Fetches details for one mesh. mesh_id is forwarded unchecked as the fourth argument after
	 * the common fields, so a null or empty id still produces a queued request.
	 */
	public boolean getMeshInfo(Handler handler, String mesh_id) {
		
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getMeshInfo enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		MeshInfoResponseListener response = new MeshInfoResponseListener(handler);
		post_req.setResponseListener(response);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("getMeshInfo");
		post_req.setEndpointURL(url);
		
		GetMeshInfo postMsg = new GetMeshInfo();
		postMsg.SetRequestData(remote, token, "getMeshInfo", mesh_id);
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sends changes for an existing mesh. All four mesh fields are strings passed through without
	 * validation or trimming.
	 */
	public boolean modifyMesh(Handler handler, String mesh_id, String mesh_name, String mesh_key, String access_mode) {
		
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("modifyMesh enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		ModifyMeshResponseListener response = new ModifyMeshResponseListener(handler);
		post_req.setResponseListener(response);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("modifyMesh");
		post_req.setEndpointURL(url);
		
		ModifyMesh postMsg = new ModifyMesh();
		// The ModifyMesh overload expects the common fields first, then id, name, key and access
		// mode in that order; swapping two string arguments here would compile and silently send
		// wrong values.
		postMsg.SetRequestData(remote, token, "modifyMesh",
				mesh_id, mesh_name, mesh_key, access_mode);
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Creates a mesh from a name alone. No id is supplied by this side, and the name is not
	 * checked for null or emptiness.
	 */
	public boolean addMesh(Handler handler, String mesh_name) {
		
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("addMesh enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		AddMeshResponseListener response = new AddMeshResponseListener(handler);
		post_req.setResponseListener(response);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("addMesh");
		post_req.setEndpointURL(url);
		
		AddMesh postMsg = new AddMesh();
		postMsg.SetRequestData(remote, token, "addMesh", mesh_name);
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Removes the mesh with the given id, using the camelCase method string "deleteMesh" like the
	 * other mesh operations above.
	 */
	public boolean deleteMesh(Handler handler, String mesh_id) {
		
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("deleteMesh enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		DeleteMeshResponseListener response = new DeleteMeshResponseListener(handler);
		post_req.setResponseListener(response);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("deleteMesh");
		post_req.setEndpointURL(url);
		
		DeleteMesh postMsg = new DeleteMesh();
		postMsg.SetRequestData(remote, token, "deleteMesh", mesh_id);
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests the terminal list with no operation fields. From here on most method strings switch
	 * to snake_case, while this one keeps camelCase.
	 */
	public boolean getTerminalList(Handler handler) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getTerminalList enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		TerminalInfoResponseListener response = new TerminalInfoResponseListener(handler);
		post_req.setResponseListener(response);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("getTerminalList");
		post_req.setEndpointURL(url);
		
		GetTerminalList postMsg = new GetTerminalList();
		postMsg.SetRequestData(remote, token, "getTerminalList");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Adds or changes a blacklist entry. macAddr, name and cmd are forwarded as given, and the
	 * reply goes to TerminalSetBlackListResponseListener.
	 */
	public boolean setBlackList(Handler handler, String macAddr, String name, String cmd) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("setBlackList enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		TerminalSetBlackListResponseListener response = new TerminalSetBlackListResponseListener(handler);
		post_req.setResponseListener(response);		
		// Here the method and endpoint are set before the remote flag and token are read. The
		// order does not matter because none of these steps reads another's result; only the
		// listener must be attached before pushTask.
		post_req.setMethod("set_blacklist");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		TerminalSetBlackList postMsg = new TerminalSetBlackList();
		// This overload takes its three entry fields first and the common remote, token and method
		// fields last.
		postMsg.SetRequestData(macAddr, name, cmd, remote, token, "set_blacklist");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests the blacklist using the same GetTerminalList message type as getTerminalList. Only
	 * the method string "get_blacklist" and the TerminalBlackListResponseListener distinguish the
	 * two requests.
	 */
	public boolean getTerminalBlackList(Handler handler){
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getTerminalBlackList enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		TerminalBlackListResponseListener response = new TerminalBlackListResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("get_blacklist");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		GetTerminalList postMsg = new GetTerminalList();
		postMsg.SetRequestData(remote, token, "get_blacklist");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests the current Wi-Fi settings with method "wifi_info" and no operation fields.
	 */
	public boolean getWifiInfo(Handler handler) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getWifiInfo enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		GetWifiInfoResponseListener response = new GetWifiInfoResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("wifi_info");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		GetWifiInfo postMsg = new GetWifiInfo();
		postMsg.SetRequestData(remote, token, "wifi_info");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sends Wi-Fi settings for the 2.4 GHz and 5 GHz bands together, plus an overall status
	 * string; all values are sent as given, without checks.
	 */
	public boolean setWifi(Handler handler, String ssid_24g, String passwd_24g, String encrpt_24g, 
			String ssid_5g, String passwd_5g, String encrpt_5g, String wifi_status) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("setWifi enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetWifiResponseListener response = new SetWifiResponseListener(handler);
		// The listener is given both SSIDs and passwords before the task is queued, so it holds
		// them when the reply is handled. The encryption types and wifi_status are not passed to
		// it.
		response.setName24g(ssid_24g);
		response.setPassword24g(passwd_24g);
		response.setName5g(ssid_5g);
		response.setPassword5g(passwd_5g);
		post_req.setResponseListener(response);		
		post_req.setMethod("wifi_config");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetWifi postMsg = new SetWifi();
		// Seven Wi-Fi fields come first in this order: 2.4 GHz SSID, password, encryption, then 5
		// GHz SSID, password, encryption, then status. The common fields follow last.
		postMsg.SetRequestData(ssid_24g, passwd_24g, encrpt_24g, ssid_5g, passwd_5g, encrpt_5g, 
				wifi_status, remote, token, "wifi_config");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Reads signal settings for one band; band is the only operation field and is forwarded as
	 * given.
	 */
	public boolean getWiFiSignal(Handler handler, String band) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getWiFiSignal enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		GetWiFiSignalResponseListener response = new GetWiFiSignalResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("get_wifi_signal");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		GetWifiSignal postMsg = new GetWifiSignal();
		postMsg.SetRequestData(band, remote, token, "get_wifi_signal");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sets signal strength and enable state for one band, with method "set_wifi_signal" and
	 * SetWiFiSignalResponseListener.
	 */
	public boolean setWiFiSignal(Handler handler, String wifi_strength, String band, String wifi_enable) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("setWifi enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetWiFiSignalResponseListener response = new SetWiFiSignalResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("set_wifi_signal");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetWifiSignal postMsg = new SetWifiSignal();
		// Order is strength, band, enable, then the common fields; it differs from this method's
		// own parameter order only in that the handler is left out.
		postMsg.SetRequestData(wifi_strength, band, wifi_enable, remote, token, "set_wifi_signal");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests WAN network information with method "network_info" and no operation fields.
	 */
	public boolean getNetworkInfo(Handler handler) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getNetworkInfo enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		GetNetworkInfoResponseListener response = new GetNetworkInfoResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("network_info");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		GetNetworkInfo postMsg = new GetNetworkInfo();
		postMsg.SetRequestData(remote, token, "network_info");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sends dial-up settings: username, password, MTU, DNS information and service name, all as
	 * strings.
	 */
	public boolean setDial(Handler handler, String username, String passwd, String mtu, String dns_info,
			String service_name) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("setDial enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetDialResponseListener response = new SetDialResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("dial_config");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetDial postMsg = new SetDial();
		// The five dial fields precede the common fields; mtu stays a string and is not parsed or
		// range-checked here.
		postMsg.SetRequestData(username, passwd, mtu, dns_info, service_name, remote, token, "dial_config");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Switches to dynamic addressing with a host name, MTU and DNS information, using method
	 * "dynamicip_config".
	 */
	public boolean setDynamicIP(Handler handler, String host_name, String mtu, String dns_info) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("setDynamicIP enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetDynamicIPResponseListener response = new SetDynamicIPResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("dynamicip_config");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetDynamicIP postMsg = new SetDynamicIP();
		postMsg.SetRequestData(host_name, mtu, dns_info, remote, token, "dynamicip_config");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sends static addressing: IP, mask, gateway and two DNS servers, all forwarded as unparsed
	 * strings.
	 */
	public boolean setStaticIP(Handler handler, String ip, String mask, String gateway, 
			String dns1, String dns2) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("setDial enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetStaticIPResponseListener response = new SetStaticIPResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("staticip_config");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetStaticIP postMsg = new SetStaticIP();
		// Address fields first in the order ip, mask, gateway, dns1, dns2, then the common fields.
		postMsg.SetRequestData(ip, mask, gateway, dns1, dns2, remote, token, "staticip_config");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests LAN settings with method "lan_info" and no operation fields.
	 */
	public boolean getLanInfo(Handler handler) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("getLanInfo enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		GetLanInfoResponseListener response = new GetLanInfoResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("lan_info");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		GetLanInfo postMsg = new GetLanInfo();
		postMsg.SetRequestData(remote, token, "lan_info");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sends LAN settings: the LAN address, subnet, DHCP start and end, and lease time.
	 */
	public boolean setLanConfig(Handler handler, String lan_ip, String subnet, String dhcp_start, 
			String dhcp_end, String lease_time) {
		String url = DataCache.getInstance().getAPIHttpURL();
		Logger.log_info("setLanConfig enter! url:" + url);
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetLanConfigResponseListener response = new SetLanConfigResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("lan_config");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetLanConfig postMsg = new SetLanConfig();
		// Five LAN fields precede the common fields. Nothing here checks that the DHCP range lies
		// inside the subnet or that the start comes before the end.
		postMsg.SetRequestData(lan_ip, subnet, dhcp_start, dhcp_end, lease_time, remote, token, "lan_config");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Asks the router to restart. From here on the method logs before reading the URL, so its log
	 * line does not include the URL, unlike the earlier methods.
	 */
	public boolean restart(Handler handler) {
		Logger.log_info("restart enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		RestartResponseListener response = new RestartResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("restart");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		Restart postMsg = new Restart();
		postMsg.SetRequestData(remote, token, "restart");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Asks the router to restore, with the same structure as restart but a Restore message and
	 * RestoreResponseListener.
	 */
	public boolean restore(Handler handler) {
		Logger.log_info("restore enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		RestoreResponseListener response = new RestoreResponseListener(handler);
		post_req.setResponseListener(response);		
		post_req.setMethod("restore");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		Restore postMsg = new Restore();
		postMsg.SetRequestData(remote, token, "restore");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sends an LED control value; the same string goes both into the message and to the listener.
	 */
	public boolean ledControl(Handler handler, String led_control) {
		Logger.log_info("ledControl enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		LedControlResponseListener response = new LedControlResponseListener(handler);
		// Storing the requested value on the listener before queuing means it is available when
		// the reply is handled, without looking it up again.
		response.setmLed_control(led_control);
		post_req.setResponseListener(response);		
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("led_control");
		post_req.setEndpointURL(url);
		
		LedControl postMsg = new LedControl();
		postMsg.SetRequestData(led_control, remote, token, "led_control");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests the LED status with method "get_led_status" and no operation fields.
	 */
	public boolean getLedStatus(Handler handler) {
		Logger.log_info("getLedStatus enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		GetLedStatusResponseListener response = new GetLedStatusResponseListener(handler);
		post_req.setResponseListener(response);	
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("get_led_status");
		post_req.setEndpointURL(url);
		
		GetLedStatus postMsg = new GetLedStatus();
		postMsg.SetRequestData(remote, token, "get_led_status");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests the visitor Wi-Fi settings with method "get_visitor_wifi".
	 */
	public boolean getVisitorWiFi(Handler handler) {
		Logger.log_info("getVisitorWiFi enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		GetVisitorWiFiResponseListener response = new GetVisitorWiFiResponseListener(handler);
		post_req.setResponseListener(response);	
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("get_visitor_wifi");
		post_req.setEndpointURL(url);
		
		GetVisitorWiFi postMsg = new GetVisitorWiFi();
		postMsg.SetRequestData(remote, token, "get_visitor_wifi");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Sends visitor Wi-Fi settings. All eight values, including the numeric-looking uplink,
	 * downlink, term_num and time_limit, are strings passed unparsed.
	 */
	public boolean setVisitorWiFi(Handler handler, String localServ, String password, String mode,
			String enable, String uplink, String downlink, String term_num, String time_limit){
		Logger.log_info("setVisitorWiFi enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetVisitorWifiResponseListener response = new SetVisitorWifiResponseListener(handler);
		post_req.setResponseListener(response);	
		
		post_req.setMethod("set_visitor_wifi");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetVisitorWifi postMsg = new SetVisitorWifi();
		// The eight visitor fields precede the common fields in parameter order, so the argument
		// list here matches the method signature after the handler.
		postMsg.SetRequestData(localServ, password, mode, enable, uplink, downlink, term_num, time_limit,
				remote, token, "set_visitor_wifi");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Requests the Wi-Fi timer list with method "get_wifi_timer_list".
	 */
	public boolean getWiFiTimer(Handler handler){
		Logger.log_info("getWiFiTimer enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		GetWiFiTimerResponseListener response = new GetWiFiTimerResponseListener(handler);
		post_req.setResponseListener(response);	
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		post_req.setMethod("get_wifi_timer_list");
		post_req.setEndpointURL(url);
		
		GetWiFiTimer postMsg = new GetWiFiTimer();
		postMsg.SetRequestData(remote, token, "get_wifi_timer_list");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Turns the Wi-Fi timer feature on or off with a single enable string, using method
	 * "wifi_timer_enable_set".
	 */
	public boolean setWiFiTimerEnable(Handler handler, String enable){
		Logger.log_info("setWiFiTimerEnable enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		SetWiFiTimerEnableResponseListener response = new SetWiFiTimerEnableResponseListener(handler);
		post_req.setResponseListener(response);	
		
		post_req.setMethod("wifi_timer_enable_set");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetWifiTimerEnable postMsg = new SetWifiTimerEnable();
		postMsg.SetRequestData(enable, remote, token, "wifi_timer_enable_set");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Adds one timer item from a name, start and end times, repeat setting and enable flag; no id
	 * is supplied.
	 */
	public boolean addWiFiTimerItem(Handler handler, String name, String start_time, 
			String end_time, String repeat_item, String enable){
		Logger.log_info("addWiFiTimerItem enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		WiFiTimerItemAddResponseListener response = new WiFiTimerItemAddResponseListener(handler);
		post_req.setResponseListener(response);	
		
		post_req.setMethod("add_wifi_timer_item");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		// Uses the five-field overload of SetWifiTimerItem. The modify and delete methods below
		// fill the same class through different overloads.
		SetWifiTimerItem postMsg = new SetWifiTimerItem();
		postMsg.SetRequestData(name, start_time, end_time, repeat_item, enable, 
				remote, token, "add_wifi_timer_item");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Changes one timer item identified by id. It carries the same fields as an add, plus
	 * action_type.
	 */
	public boolean modifyWiFiTimerItem(Handler handler, String id, String name, String start_time, 
			String end_time, String repeat_item, String enable, String action_type){
		Logger.log_info("modifyWiFiTimerItem enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		WiFiTimerItemModifyResponseListener response = new WiFiTimerItemModifyResponseListener(handler);
		post_req.setResponseListener(response);	
		
		post_req.setMethod("modify_wifi_timer_item");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		// The id comes first and action_type comes last among the operation fields; this
		// seven-field overload is distinct from the five-field one used for adding.
		SetWifiTimerItem postMsg = new SetWifiTimerItem();
		postMsg.SetRequestData(id, name, start_time, end_time, repeat_item, enable, 
				action_type, remote, token, "modify_wifi_timer_item");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
	
	/**
	 * Removes one timer item by id, using method "delete_wifi_timer_item".
	 */
	public boolean deleteWiFiTimerItem(Handler handler, String id){
		Logger.log_info("deleteWiFiTimerItem enter!");
		
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) return false;
			
		FmsHttpClient post_req = new FmsHttpClient();
		WiFiTimerItemDeleteResponseListener response = new WiFiTimerItemDeleteResponseListener(handler);
		post_req.setResponseListener(response);	
		
		post_req.setMethod("delete_wifi_timer_item");
		post_req.setEndpointURL(url);
		
		boolean remote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		
		SetWifiTimerItem postMsg = new SetWifiTimerItem();
		// The id-only overload of SetWifiTimerItem, so no name, time or enable fields are sent
		// with a delete.
		postMsg.SetRequestData(id, remote, token, "delete_wifi_timer_item");
		
		WorkerService.getInstance().pushTask(postMsg, response, post_req);
		
		return true;
	}
}
