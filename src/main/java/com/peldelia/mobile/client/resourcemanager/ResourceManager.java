/*
 * Computes the client's storage directory paths, keeps them in static fields, and creates the
 * directories on disk. initInternalStorageDirectory must run before initExternalStorageDirectory,
 * because the SD-card fallback root is built from instRootpath. The path-building getters also
 * concatenate onto fields set by initInternalStorageDirectory, and onto pmSdcarDir from
 * initExternalStorageDirectory. Before initialisation those fields are null, so the concatenation
 * yields paths beginning with "null". The setters overwrite one field each and never recompute the
 * paths derived from it.
 */
package com.peldelia.mobile.client.resourcemanager;

import android.text.TextUtils;

import com.peldelia.mobile.client.resourcemanager.utils.Constant;
import com.peldelia.mobile.client.utilsmanager.FileUtil;

import java.io.File;

/**
 * All members are static, so every caller in the process shares one set of paths.
 */
public class ResourceManager {
	/** assets下面文件判断前缀 */
	public static final String ASSETS_PREFIX = "assets://";
	/** file下面文件判断前缀 */
	public static final String FILE_PREFIX = "file://";
	/** sd卡下面文件判断前缀 */
	public static final String SD_PREFIX = "sd://";

	/** EMP客户端数据根路径 */
	private static String instRootpath;
	/** 应用安装路径 */
	private static String instAppDir;

	/** 应用代码根路径 */
	private static String codeRootDir;

	/**
	 * Per-type code directories under codeRootDir; each ends with a separator.
	 */
	private static String htmlCodeDir;
	private static String nativeCodeDir;
	private static String reactNativeCodeDir;
	private static String htmlOffineCodeDir;

	private static String configDir;

	private static String logDir;

	/** cache目录 */
	private static String cacheDir;

	private static String docDir;

	private static String updateDir;

	private static String databaseDir;

	/** 用户代码路径 */
	private static String userPath;
	/**
	 * Set only by initInternalStorageDirectory, where it is used to create the directory;
	 * getUserPath and getUserRootPath rebuild their values from instRootpath instead of reading
	 * these fields.
	 */
	private static String userRootPath;

	/**
	 * 用户个人空间
	 */
	private static String workSpaceRootDir;

	private static String htmlWorkSpaceDir;

	private static String nativeWorkSpaceDir;

	private static String reactNativeWorkSpaceDir;

	private static String htmlOffineWorkSpaceDir;

	/** sdcard路径 */
	private static String sdcarDir;

	/** 下载路径 */
	private static String downLoadDir;

	/**
	 * Root for per-application SD paths; it ends with a separator, so names can be appended
	 * directly.
	 */
	private static String pmSdcarDir;

	/**
	 * Unlike the code and workspace directories, these four paths have no trailing separator, so a
	 * separator must be added before appending a file name.
	 */
	private static String htmlSDDir;
	private static String nativeSDDir;
	private static String reactNativeSDDir;
	private static String htmlOffineSDDir;

	/**
	 * 获取指定应用在sd卡上的目录，不存在则创建
	 * 
	 * @return 应用在sd卡上的目录
	 */
	public static String getAliSdcardDir(String apllicationId) {
		// Requires initExternalStorageDirectory first; for example, pmSdcarDir
		// ".../peldelia/default/" and id "app1" give ".../peldelia/default/app1/", which is
		// created before it is returned.
		String diState = pmSdcarDir + apllicationId + File.separator;
		FileUtil.creatDir(diState);
		return diState;
	}

	/**
	 * 获取指定应用类型的安装目录(内部存储)
	 * 
	 * @return 应用类型的安装目录
	 */
	public static String getAppTypeRootPath(String appType) {
		// No validation; appType "html" gives instAppDir + "html/".
		return instAppDir + appType + File.separator;
	}

	public static String getCacheDir() {
		return cacheDir;
	}

	/**
	 * 获取应用代码路径
	 * 
	 * @param appType
	 * @return 应用代码路径，参数为空或应用类型不合法时返回null
	 */
	public static String getCodeDir(String appType, String appUniqueKey) {
		// TextUtils.isEmpty treats null and "" alike, so either argument being null or empty gives
		// null, as does an appType outside the five accepted names; getCodeDir("html", "k1") gives
		// instAppDir + "html/k1/". The path is only built, not created.
		if (!TextUtils.isEmpty(appType) && !TextUtils.isEmpty(appUniqueKey) && checkAppType(appType)) {
			return codeRootDir + appType + File.separator + appUniqueKey + File.separator;
		} else {
			return null;
		}
	}

	public static String getConfigDir() {
		return configDir;
	}

	/**
	 * Unvalidated; since codeRootDir equals instAppDir, this gives the same string as getCodeDir
	 * for a valid type, e.g. ("native", "k1") gives instAppDir + "native/k1/".
	 */
	public static String getCurrentAppRootPath(String appType, String appName) {
		return instAppDir + appType + File.separator + appName + File.separator;
	}

	public static String getDatabaseDir() {
		return databaseDir;
	}

	public static String getDocDir() {
		return docDir;
	}

	public static String getDownLoadDir() {
		return downLoadDir;
	}

	public static String getHtmlCodeDir() {
		return htmlCodeDir;
	}

	public static String getHtmlOffineCodeDir() {
		return htmlOffineCodeDir;
	}

	public static String getHtmlOffineSDDir() {
		return htmlOffineSDDir;
	}

	public static String getHtmlOffineWorkSpaceDir() {
		return htmlOffineWorkSpaceDir;
	}

	public static String getHtmlSDDir() {
		return htmlSDDir;
	}

	public static String getHtmlWorkSpaceDir() {
		return htmlWorkSpaceDir;
	}

	public static String getInstAppDir() {
		return instAppDir;
	}

	public static String getInstRootpath() {
		return instRootpath;
	}

	public static String getLogDir() {
		return logDir;
	}

	public static String getNativeCodeDir() {
		return nativeCodeDir;
	}

	public static String getNativeSDDir() {
		return nativeSDDir;
	}

	public static String getNativeWorkSpaceDir() {
		return nativeWorkSpaceDir;
	}

	public static String getPmSdcarDir() {
		return pmSdcarDir;
	}

	public static String getReactNativeCodeDir() {
		return reactNativeCodeDir;
	}

	public static String getReactNativeSDDir() {
		return reactNativeSDDir;
	}

	public static String getReactNativeWorkSpaceDir() {
		return reactNativeWorkSpaceDir;
	}

	/**
	 * 根据参数拼路径
	 * 
	 * @param resourcePath
	 *            直接拼接在应用名之后的资源路径
	 * @param appName
	 *            应用名
	 * @return 资源文件路径
	 */
	public static String getResourcePathFormCurrentApp(String appType, String appName, String resourcePath) {
		// No separator is inserted after appName, so resourcePath must supply one; "/index.html"
		// gives instAppDir + type + "/" + appName + "/index.html".
		return instAppDir + appType + File.separator + appName + resourcePath;
	}

	/**
	 * 获得Resource资源文件路径
	 * 
	 * @param resourcePath
	 *            以/开头的路径 如/images/a.png
	 * @param appName
	 *            应用名
	 * @return 资源文件路径
	 */
	public static String getResourcePathFormRes(String resourcePath, String appName) {
		// The app type is fixed to "micro"; "/images/a.png" for app "a1" gives instAppDir +
		// "micro/a1/res/skins/default/images/a.png".
		return instAppDir + "micro" + File.separator + appName + File.separator + "res/skins/default" + resourcePath;
	}

	/**
	 * Same checks as getCodeDir, but rooted at pmSdcarDir; ("html", "k1") gives pmSdcarDir +
	 * "html/k1/".
	 */
	public static String getSDDir(String appType, String appUniqueKey) {
		if (!TextUtils.isEmpty(appType) && !TextUtils.isEmpty(appUniqueKey) && checkAppType(appType)) {
			return pmSdcarDir + appType + File.separator + appUniqueKey + File.separator;
		} else {
			return null;
		}
	}

	/**
	 * 获取sd卡所有文件存放的目录(外部存储)
	 * 
	 * @return sd卡所有文件存放的目录
	 */
	public static String getSdcarDir() {
		return sdcarDir;
	}

	public static String getUpdateDir() {
		return updateDir;
	}

	/**
	 * Rebuilt from instRootpath on each call, so it follows setInstRootpath, unlike the other
	 * derived paths.
	 */
	public static String getUserPath() {
		return instRootpath + "user" + File.separator;
	}

	public static String getUserRootPath() {
		return instRootpath + "user" + File.separator + "root" + File.separator;
	}

	/**
	 * Same checks as getCodeDir, rooted at workSpaceRootDir; ("reactnative", "k1") gives
	 * workSpaceRootDir + "reactnative/k1/".
	 */
	public static String getWorkSpaceDir(String appType, String appUniqueKey) {
		if (!TextUtils.isEmpty(appType) && !TextUtils.isEmpty(appUniqueKey) && checkAppType(appType)) {
			return workSpaceRootDir + appType + File.separator + appUniqueKey + File.separator;
		} else {
			return null;
		}
	}

	/**
	 * Only these five exact lowercase names pass. Null or any other spelling returns false, which
	 * makes getCodeDir, getSDDir and getWorkSpaceDir return null.
	 */
	private static boolean checkAppType(String type) {

		if ("reactnative".equals(type)) {
			return true;
		}

		if ("cordova".equals(type)) {
			return true;
		}

		if ("htmloffline".equals(type)) {
			return true;
		}

		if ("native".equals(type)) {
			return true;
		}

		if ("html".equals(type)) {
			return true;
		}

		return false;
	}

	/**
	 * The lock is the class, so it serialises with initInternalStorageDirectory but not with the
	 * unsynchronised setters.
	 */
	public static synchronized void initExternalStorageDirectory() {
		// The fallback ".../peldelia/SDCARD/" is inside instRootpath, so it depends on internal
		// initialisation having run.
		if (FileUtil.hasSdCard) {
			sdcarDir = FileUtil.SDCardRoot;
		} else {
			sdcarDir = instRootpath + "SDCARD" + File.separator;
		}

		// The download directory sits beside, not inside, the "peldelia/default" tree.
		downLoadDir = sdcarDir + "emp" + File.separator + "downLoad" + File.separator;
		pmSdcarDir = sdcarDir + "peldelia" + File.separator + "default" + File.separator;

		htmlSDDir = pmSdcarDir + "html";

		htmlOffineSDDir = pmSdcarDir + "htmloffline";

		nativeSDDir = pmSdcarDir + "native";

		reactNativeSDDir = pmSdcarDir + "reactnative";

		FileUtil.creatDir(htmlSDDir);
		FileUtil.creatDir(htmlOffineSDDir);
		FileUtil.creatDir(nativeSDDir);
		FileUtil.creatDir(reactNativeSDDir);
		FileUtil.creatDir(downLoadDir);
		FileUtil.creatDir(sdcarDir);
		FileUtil.creatDir(pmSdcarDir);
	}

	/**
	 * 初始化EMP客户端资源存放的所有目录(内部存储)
	 */
	public static synchronized void initInternalStorageDirectory(String packageName) {
		// 客户端安装路径
		instRootpath = FileUtil.dataRoot + packageName + File.separator + Constant.EMP_INSTALL_ROOT + File.separator
				+ "peldelia" + File.separator;

		/** 应用安装路径 */
		instAppDir = instRootpath + "apps" + File.separator;

		/** 配置路径* */
		configDir = instRootpath + "config" + File.separator;

		/** 日志路径* */
		logDir = instRootpath + "log" + File.separator;

		/** cache路径* */
		cacheDir = instRootpath + "temp/cache" + File.separator;

		/** 文档路径* */
		docDir = instRootpath + "doc" + File.separator;

		/** 更新路径 **/
		updateDir = instRootpath + "update" + File.separator;

		/** 数据库存放路径* */
		databaseDir = instRootpath + "database" + File.separator;

		/** 用户代码路径 */
		userPath = instRootpath + "user" + File.separator;
		// Built without a getter of its own; only its directory creation below depends on it.
		userRootPath = instRootpath + "user" + File.separator + "root" + File.separator;

		// The workspace and code trees use the same four type names as the SD tree, each with a
		// trailing separator.
		workSpaceRootDir = instRootpath + "workspace" + File.separator;

		htmlWorkSpaceDir = workSpaceRootDir + "html" + File.separator;

		htmlOffineWorkSpaceDir = workSpaceRootDir + "htmloffline" + File.separator;

		nativeWorkSpaceDir = workSpaceRootDir + "native" + File.separator;

		reactNativeWorkSpaceDir = workSpaceRootDir + "reactnative" + File.separator;

		// Alias of instAppDir, so installed apps and code directories share one "apps/" tree;
		// later calls to setInstAppDir do not move codeRootDir, so getCodeDir keeps the old root.
		codeRootDir = instAppDir;

		htmlCodeDir = codeRootDir + "html" + File.separator;

		htmlOffineCodeDir = codeRootDir + "htmloffline" + File.separator;

		nativeCodeDir = codeRootDir + "native" + File.separator;

		reactNativeCodeDir = codeRootDir + "reactnative" + File.separator;

		// Creates every path computed above, including the two user paths, on each call, so
		// calling it again with another packageName creates a second tree.
		FileUtil.creatDir(instRootpath);
		FileUtil.creatDir(instAppDir);
		FileUtil.creatDir(configDir);
		FileUtil.creatDir(logDir);
		FileUtil.creatDir(cacheDir);
		FileUtil.creatDir(docDir);
		FileUtil.creatDir(updateDir);
		FileUtil.creatDir(databaseDir);
		FileUtil.creatDir(userPath);
		FileUtil.creatDir(userRootPath);
		FileUtil.creatDir(htmlWorkSpaceDir);
		FileUtil.creatDir(htmlOffineWorkSpaceDir);
		FileUtil.creatDir(nativeWorkSpaceDir);
		FileUtil.creatDir(reactNativeWorkSpaceDir);
		FileUtil.creatDir(htmlCodeDir);
		FileUtil.creatDir(htmlOffineCodeDir);
		FileUtil.creatDir(nativeCodeDir);
		FileUtil.creatDir(reactNativeCodeDir);
	}

	public static void setCacheDir(String cacheDir) {
		ResourceManager.cacheDir = cacheDir;
	}

	public static void setConfigDir(String configDir) {
		ResourceManager.configDir = configDir;
	}

	public static void setDatabaseDir(String databaseDir) {
		ResourceManager.databaseDir = databaseDir;
	}

	public static void setDocDir(String docDir) {
		ResourceManager.docDir = docDir;
	}

	public static void setDownLoadDir(String downLoadDir) {
		ResourceManager.downLoadDir = downLoadDir;
	}

	public static void setHtmlCodeDir(String htmlCodeDir) {
		ResourceManager.htmlCodeDir = htmlCodeDir;
	}

	public static void setHtmlOffineCodeDir(String htmlOffineCodeDir) {
		ResourceManager.htmlOffineCodeDir = htmlOffineCodeDir;
	}

	public static void setHtmlOffineSDDir(String htmlOffineSDDir) {
		ResourceManager.htmlOffineSDDir = htmlOffineSDDir;
	}

	public static void setHtmlOffineWorkSpaceDir(String htmlOffineWorkSpaceDir) {
		ResourceManager.htmlOffineWorkSpaceDir = htmlOffineWorkSpaceDir;
	}

	public static void setHtmlSDDir(String htmlSDDir) {
		ResourceManager.htmlSDDir = htmlSDDir;
	}

	public static void setHtmlWorkSpaceDir(String htmlWorkSpaceDir) {
		ResourceManager.htmlWorkSpaceDir = htmlWorkSpaceDir;
	}

	/**
	 * Changes getAppTypeRootPath, getCurrentAppRootPath and the resource-path builders, but not
	 * codeRootDir or the per-type code directories.
	 */
	public static void setInstAppDir(String instAppDir) {
		ResourceManager.instAppDir = instAppDir;
	}

	/**
	 * Only getUserPath and getUserRootPath pick up the new root; every other path keeps the value
	 * computed at initialisation.
	 */
	public static void setInstRootpath(String instRootpath) {
		ResourceManager.instRootpath = instRootpath;
	}

	public static void setLogDir(String logDir) {
		ResourceManager.logDir = logDir;
	}

	public static void setNativeCodeDir(String nativeCodeDir) {
		ResourceManager.nativeCodeDir = nativeCodeDir;
	}

	public static void setNativeSDDir(String nativeSDDir) {
		ResourceManager.nativeSDDir = nativeSDDir;
	}

	public static void setNativeWorkSpaceDir(String nativeWorkSpaceDir) {
		ResourceManager.nativeWorkSpaceDir = nativeWorkSpaceDir;
	}

	public static void setReactNativeCodeDir(String reactNativeCodeDir) {
		ResourceManager.reactNativeCodeDir = reactNativeCodeDir;
	}

	public static void setReactNativeSDDir(String reactNativeSDDir) {
		ResourceManager.reactNativeSDDir = reactNativeSDDir;
	}

	public static void setReactNativeWorkSpaceDir(String reactNativeWorkSpaceDir) {
		ResourceManager.reactNativeWorkSpaceDir = reactNativeWorkSpaceDir;
	}

	public static void setSdcarDir(String sdcarDir) {
		ResourceManager.sdcarDir = sdcarDir;
	}

	public static void setUpdateDir(String updateDir) {
		ResourceManager.updateDir = updateDir;
	}

}
