package cn.yw.library.utils.url;

/**
 * 描述：URL合法性校验（http、https、ftp），由 Apache Commons Validator 完成
 */
public class UrlValidator extends org.apache.commons.validator.routines.UrlValidator {

    public UrlValidator() {
        super();
    }
}
