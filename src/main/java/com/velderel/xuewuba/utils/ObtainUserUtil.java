/*
 * Reads the saved user JSON from preferences. The default "1" means nothing was saved, and then an
 * empty User is returned without parsing.
 */
package com.velderel.xuewuba.utils;

import com.google.gson.Gson;
import com.velderel.xuewuba.model.User;
import com.velnoren.base.util.PreferenceUtil;

/**
 * 取出登录时保存的用户（首选项 jsonUser）
 */
public class ObtainUserUtil {

	public static User getUser() {
		String jsonUser = PreferenceUtil.getString("jsonUser", "1");
		if (jsonUser.equals("1")) {
			return new User();
		}
		return new Gson().fromJson(jsonUser, User.class);
	}
}
