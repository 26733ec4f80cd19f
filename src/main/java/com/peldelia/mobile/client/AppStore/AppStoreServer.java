/*
 * Holds a server's address, port and optional name, and joins them into the URL prefix that
 * request paths are appended to. Nothing is validated, and the address must carry any scheme
 * because none is added here.
 */
package com.peldelia.mobile.client.AppStore;

public class AppStoreServer {
    private String appServerAddress;  // 地址
    private String appServerPort;  // 端口号
    private String appServerName;  // app名称

    public AppStoreServer(String appServerAddress, String appServerPort, String appServerName) {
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
