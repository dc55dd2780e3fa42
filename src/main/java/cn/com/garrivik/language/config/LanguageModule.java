/*
 * The two language choices, CN and EN, taken by StringManager.focusLanguage.
 */
package cn.com.garrivik.language.config;

public enum LanguageModule {
    CN,
    EN
}
