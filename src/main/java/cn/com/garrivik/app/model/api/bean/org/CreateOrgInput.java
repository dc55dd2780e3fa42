/*
 * Nests a name with domain, license and personalization sections as static classes, so each
 * section can be built and assigned on its own; a section never assigned stays null.
 */
package cn.com.garrivik.app.model.api.bean.org;

public class CreateOrgInput {
    public String name;
    public DomainInput domain;
    public LicenseInput license;
    public PersonalizationInput personalization;


    public static class DomainInput {
        public String name;
        public int verified;
    }

    public static class LicenseInput {
        public int expire;
    }

    public static class PersonalizationInput {
        public String title;
        public String copyright_1;
        public String copyright_2;
    }
}
