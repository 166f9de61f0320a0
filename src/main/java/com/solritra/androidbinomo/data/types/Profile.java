/*
 * Carries a user's account record as a response payload: identity, contact and location fields,
 * real and demo balances with their version counters, verification and preference flags, an auth
 * token, a welcome coupon and a tier from the Status enum. The FIELD_ constants give string keys
 * for the editable personal fields and the password.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

import java.util.List;

public class Profile extends BaseResponse.BaseData {

	public static final String STATUS_GUEST = "guest";

	public static final String FIELD_EMAIL = "email";
	public static final String FIELD_FIRST_NAME = "first_name";
	public static final String FIELD_LAST_NAME = "last_name";
	public static final String FIELD_BIRTHDAY = "birthday";
	public static final String FIELD_COUNTRY = "country";
	public static final String FIELD_CITY = "city";
	public static final String FIELD_PHONE = "phone";
	public static final String FIELD_PASSWORD = "password";

	public enum Status {
		free,
		standard,
		gold,
		vip
	}

	public Long id;
	public String email;
	public String gender;
	public String country;
	public String last_name;
	public String birthday;
	public Long city;
	public String city_name;
	public String country_name;
	public String phone;
	public Boolean activate;
	public Long demo_balance;
	public Long bonus;
	public Boolean password_is_set;
	public String authtoken;
	public Status status_group; // enum: free, standard, gold, vip
	public Boolean demo;
	public Boolean blocked;
	public String currency;
	public WelcomeCoupon welcome_coupon;
	public Boolean receive_sms;
	public Boolean receive_news;
	public Boolean tutorial;
	public String avatar;
	public Boolean receive_notification;
	public Boolean phone_verified;
	public Boolean email_verified;
	public Boolean agree_risk;
	public Boolean single_thread_trade;
	public Boolean hotkeys_enabled;
	public Long balance;
	public String first_account;
	public Object free_deals;
	public Long balance_version;
	public Long demo_balance_version;
	public Boolean docs_verified;
	public String first_name;
	public List<Object> coupons;

	/**
	 * True only when gender is the string "true" or "male"; gender must be non-null, since equals
	 * is called on it.
	 */
	public boolean isMale() {
		return gender.equals("true") || gender.equals("male");
	}
}
