/*
 * Maps a one-click login bean onto a LoginMobileVerifyBean.
 */
package com.melretra.qeubee.mobile.login.bean

/**
 * Arguments are positional, so mobileNumber is passed last, after accountNm.
 */
fun OneClickLoginBean.toLoginMobileVerifyBean() = LoginMobileVerifyBean(isCodeVerified,isOfficialAccount,mobileType,accountId,password,accountNm,mobileNumber)
