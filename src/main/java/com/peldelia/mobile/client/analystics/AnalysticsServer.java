/*
 * Holds the analytics server's address, port and optional name, and joins them into the URL prefix
 * for event paths. Values are stored without checks, and the address must include any scheme
 * because none is added.
 */
package com.peldelia.mobile.client.analystics;

public class AnalysticsServer {
    private String appServerAddress;  // 地址
    private String appServerPort;  // 端口号
    private String appServerName;  // app名称

    public AnalysticsServer(String appServerAddress, String appServerPort, String appServerName) {
        this.appServerAddress = appServerAddress;
        this.appServerPort = appServerPort;
        this.appServerName = appServerName;
    }

    public String getAppServerAddress() {
        return appServerAddress;
    }

    public String getAppServerName() {
        return appServerName;
    }

    public String getAppServerPort() {
        return appServerPort;
    }

    public String getUrlPrefix(){
        if("".equals(appServerName)||appServerName==null){
            return appServerAddress+":"+appServerPort;
        }
        return appServerAddress+":"+appServerPort+"/"+appServerName;
    }

    public void setAppServerAddress(String appServerAddress) {
        this.appServerAddress = appServerAddress;
    }

    public void setAppServerName(String appServerName) {
        this.appServerName = appServerName;
    }

    public void setAppServerPort(String appServerPort) {
        this.appServerPort = appServerPort;
    }
}
