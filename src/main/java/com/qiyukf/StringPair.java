/*
 * Holds two string arrays, either of which may be null, and joins them into one array with the
 * first array's items before the second's. The length accessors count a null array as zero.
 */
package com.qiyukf;

import java.io.Serializable;

final class StringPair implements Serializable {
    private String[] itUrls;
    private String[] urls;

    StringPair(String[] itUrls, String[] urls) {
        this.itUrls = itUrls;
        this.urls = urls;
    }

    final String[] concat() {

        // Example: a first array of 2 items and a null second array give len 2, and the result
        // holds just those two items.
        int len = (itUrls == null ? 0 : itUrls.length) + (urls == null ? 0 : urls.length);
        String[] tmpBackupUrls = new String[len];

        int i = 0;
        if (itUrls != null) {
            for (String ipUrl : itUrls) {
                tmpBackupUrls[i++] = ipUrl;
            }
        }

        if (urls != null) {
            for (String backupUrl : urls) {
                tmpBackupUrls[i++] = backupUrl;
            }
        }

        return tmpBackupUrls;
    }

    final int secondLength() {
        return urls != null ? urls.length : 0;
    }

    final int firstLength() {
        return itUrls != null ? itUrls.length : 0;
    }
}
