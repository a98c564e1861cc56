/*
 * Carries one captcha from the server: the key that goes with it and a stream for its image, set
 * and read through plain getters and setters.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

import java.io.InputStream;

/**
 * captcha实体类：服务器给的 captcha key（Signup-Key）和 captcha 图片的输入流
 */
public class CaptchaEntity {

    private String captchaKey;
    /**
     * The entity only holds the stream; it neither reads nor closes it, so whoever reads the image
     * must also close it.
     */
    private InputStream inputStream;

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
