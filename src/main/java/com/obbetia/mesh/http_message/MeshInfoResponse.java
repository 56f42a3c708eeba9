/*
 * Reply describing one router in the mesh: name, address and mac strings, rssi and terminal_count
 * as strings, a backhaul value that starts as "2", a role, and a TerminalInfo list. Only
 * getMac_address does more than return its field.
 */
package com.obbetia.mesh.http_message;

import com.obbetia.mesh.entity.TerminalInfo;

import java.util.List;

public class MeshInfoResponse extends ResponseMessage  {
    private String device_name;
    private String ip_addr;
    private String mac_address;
    private String rssi;
    /**
     * A string kept apart from list; nothing here keeps the count and the list size in step.
     */
    private String terminal_count;
    /**
     * Starts as "2", so a reply that omits backhaul still reads "2" rather than null.
     */
    private String backhaul="2";
    /**
     * Null until set.
     */
    private List<TerminalInfo> list;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    private String role;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public String getMac_address() {
        // Uppercases and writes back into the field, so the first read changes stored state. For
        // example, "aa:bb" set through setMac_address is returned and kept as "AA:BB"; null stays
        // null.
        if (mac_address!=null){
            mac_address=mac_address.toUpperCase();
        }
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getTerminal_count() {
        return terminal_count;
    }

    public void setTerminal_count(String terminal_count) {
        this.terminal_count = terminal_count;
    }

    public String getBackhaul() {
        return backhaul;
    }

    public void setBackhaul(String backhaul) {
        this.backhaul = backhaul;
    }

    public List<TerminalInfo> getList() {
        return list;
    }

    public void setList(List<TerminalInfo> list) {
        this.list = list;
    }
}
