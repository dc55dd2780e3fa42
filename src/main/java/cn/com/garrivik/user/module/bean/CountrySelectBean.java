package cn.com.garrivik.user.module.bean;

/**
 * The country picked on SelectCountryActivity (posted under event 1000002), or the default one of
 * the account screens: its name and its calling code, e.g. "+86".
 */
public class CountrySelectBean {
	public String name;
	public String code;
}
