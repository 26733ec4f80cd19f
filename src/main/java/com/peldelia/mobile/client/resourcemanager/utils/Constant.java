/*
 * Holds constants shared by the resource manager: the install-root folder name, asset template
 * paths, the database file name and two key strings.
 */
package com.peldelia.mobile.client.resourcemanager.utils;

public class Constant {
	/**
	 * Directory name inserted between the package folder and "peldelia" when the internal root
	 * path is built.
	 */
	public static final String EMP_INSTALL_ROOT = "root";

	public static final String ASSETS_TEMPLATE_DIR = "systemTemplate/template";
	public static final String ASSETS_APPS_DIR = "systemTemplate/apps";

	/**
	 * Not final, so this value can be reassigned at runtime, unlike the other constants.
	 */
	public static String DATABASE_NAME = "emp.db";

	public static final String AUTH_PRIVATE_KEY = "YOUR_AUTH_PRIVATE_KEY";

	public static final String AUTH_PUBLIC_KEY = "MIGfMA0GCSmBURf0VHGKSPAZU9HVQEMWpRFQgTBmSRIKP+J/C5LzMXeuV5BpODC5vSfscm1POxi41Suh1jaLgZzBqsRwv7lweOgS/8Dw4f+1pT/CoYtYrDzxsD1HLDqOFnFZ1CSJUEgFWmgRb6g+Np05VWhlmt9L2hEewKcYb9w69RRzeXZm7Sk3zqQwvuS2OWl9p21cx865BH2YuJLDBVW";
}
