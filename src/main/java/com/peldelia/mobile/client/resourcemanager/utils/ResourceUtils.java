package com.peldelia.mobile.client.resourcemanager.utils;

import android.content.Context;

/**
 * Looks up resource IDs by name at runtime, under the context's own package name. An unknown or
 * misspelled name gives 0, not an exception, so callers must check for 0 before use.
 */
public class ResourceUtils {

	/**
	 * 获得color在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return color引用ID,查不到则返回0
	 */
	public static int getColorId(Context context, String id) {
		// Passing a 0 result on to a Resources getter such as getColor throws
		// Resources.NotFoundException.
		return context.getResources().getIdentifier(id, "color", context.getPackageName());
	}

	/**
	 * 获得drawable在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return drawable引用ID,查不到则返回0
	 */
	public static int getDrawableId(Context context, String id) {
		return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
	}

	/**
	 * 获得id在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return id引用ID,查不到则返回0
	 */
	public static int getId(Context context, String id) {
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}

	/**
	 * 获得layout在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return layout引用ID,查不到则返回0
	 */
	public static int getLayoutId(Context context, String id) {
		return context.getResources().getIdentifier(id, "layout", context.getPackageName());
	}

	/**
	 * 获得mipmap在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return mipmap引用ID,查不到则返回0
	 */
	public static int getMipmapId(Context context, String id) {
		return context.getResources().getIdentifier(id, "mipmap", context.getPackageName());
	}

	/**
	 * 获得raw在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return raw引用ID,查不到则返回0
	 */
	public static int getRawId(Context context, String id) {
		return context.getResources().getIdentifier(id, "raw", context.getPackageName());
	}

	/**
	 * 获得string在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return string引用ID,查不到则返回0
	 */
	public static int getStringId(Context context, String id) {
		return context.getResources().getIdentifier(id, "string", context.getPackageName());
	}

	/**
	 * 获得style在R文件中的引用ID
	 * 
	 * @param context
	 * @param id
	 * @return style引用ID,查不到则返回0
	 */
	public static int getStyleId(Context context, String id) {
		return context.getResources().getIdentifier(id, "style", context.getPackageName());
	}

}
