package com.peldelia.mobile.client.core.component.patternlock;

public interface GestureManage {
	
	/**
	 * 设置手势密码
	 * @param commonListener
	 */
	void setSecurityPwd(CommonListener commonListener);

	/**
	 * 修改手势密码
	 * @param commonListener
	 */
	void updateSecurityPwd(CommonListener commonListener);

	/**
	 * 校验手势密码
	 * @param commonListener
	 */
	void verifySecurityPwd(CommonListener commonListener);

	/**
	 * 是否启用手势密码
	 * @param commonListener
	 */
	void isSecurityPwdEnable(CommonListener commonListener);
	
	/**
	 * 关闭手势密码
	 * @param commonListener
	 */
	void closeSecurityPwd(CommonListener commonListener);
	
}
