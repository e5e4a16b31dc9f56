/*
 * Holds six footer link targets as plain strings; the no-argument constructor leaves them all
 * null, and the other constructor presets them all to "#".
 */
package com.galvedex.model;

public class FooterLinks {

    private String support;
    private String blog;
    private String forum;
    private String contactUs;
    private String privacyPolicy;
    private String termsOfUse;

    /**
     * Sets every link to "#" whatever value of useDefaults is passed, including null; callers then
     * overwrite individual links through the setters.
     */
    public FooterLinks(Boolean useDefaults) {
        support = "#";
        blog = "#";
        forum = "#";
        contactUs = "#";
        privacyPolicy = "#";
        termsOfUse = "#";
    }

    /**
     * Leaves every link null until it is set.
     */
    public FooterLinks() {
    }

    public String getSupport() {
        return support;
    }

    public String getBlog() {
        return blog;
    }

    public String getForum() {
        return forum;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getTermsOfUse() {
        return termsOfUse;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }
}
