/*
 * Receives one live report bean per call through onReport.
 */
package com.melretra.qeubee.mobile.tool;

import com.melretra.qeubee.mobile.qblive.bean.LiveReportVosBean;

public interface LiveReportCallback {
   void onReport(LiveReportVosBean report);
}
