package cn.com.garrivik.user.module.bean;

/**
 * Each trailing comment shows the value from one sample record.
 */
public class CountryListOutput {
	public String code;// "CN",
	public String name;// "中国",
	public String letter;// "Z"
}
