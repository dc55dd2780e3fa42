package cn.com.garrivik.app.helper.country;

/**
 * One row of the country list: type 1 is a section header showing letter, type 0 a country with its
 * dialling code.
 */
public class CountryBean {
    public int type;
    public String name;
    public String code;
    public String letter;
}
