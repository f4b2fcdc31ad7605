/*
 * Validates e-mail text with one precompiled pattern.
 */
package com.torsazo.sanping.dalian.core;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class InputValidation {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 是否为格式正确的电子邮箱地址
     */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
