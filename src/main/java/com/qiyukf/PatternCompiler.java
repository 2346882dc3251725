/*
 * Supplies a compiled Pattern for the stored regex on each call. It returns null instead of
 * throwing when compilation fails, as for invalid syntax or a null regex.
 */
package com.qiyukf;

import java.util.regex.Pattern;

final class PatternCompiler implements Supplier<Pattern> {

    final String regex;

    PatternCompiler(String regex) {
        this.regex = regex;
    }

    @Override
    public Pattern call() {
        Pattern pattern = null;
        try {
            pattern = Pattern.compile(regex);
        } catch (Exception e) {
            //意味着正则语句存在问题
        }
        return pattern;
    }
}
