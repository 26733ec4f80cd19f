// Stand-in for com.yzq zxinglibrary, which no registry serves: written from the callers.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/** Scan screen options passed in the intent extra "zxingConfig". */
public class ZxingConfig implements Serializable {
    private boolean showAlbum = true;
    private boolean showFlashLight = true;
    private boolean fullScreenScan = true;
    private boolean showbottomLayout = true;

    public boolean isShowAlbum() { return showAlbum; }
    public void setShowAlbum(boolean showAlbum) { this.showAlbum = showAlbum; }
    public boolean isShowFlashLight() { return showFlashLight; }
    public void setShowFlashLight(boolean showFlashLight) { this.showFlashLight = showFlashLight; }
    public boolean isFullScreenScan() { return fullScreenScan; }
    public void setFullScreenScan(boolean fullScreenScan) { this.fullScreenScan = fullScreenScan; }
    public boolean isShowbottomLayout() { return showbottomLayout; }
    public void setShowbottomLayout(boolean showbottomLayout) { this.showbottomLayout = showbottomLayout; }
}
