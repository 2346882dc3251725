/*
 * Maps a file name's extension to one of a fixed set of drawable icons. The static table is filled
 * once when the class loads and is only read afterwards. Several extensions share one icon; for
 * example, xls, xlsx and csv all map to the spreadsheet icon.
 */
package com.qiyukf;

import com.qiyukf.unicorn.R;

import java.util.HashMap;

public final class FileIconMap {

    private static final HashMap<String, Integer> iconMap = new HashMap<>();

    static {
        // Every key is lowercase, which is why the lookup lowercases the extension before
        // matching.
        int ysfMessageXls = R.drawable.ysf_message_file_new_icon_xls;
        iconMap.put("xls", ysfMessageXls);
        iconMap.put("xlsx", ysfMessageXls);
        iconMap.put("csv", ysfMessageXls);

        int ysfMessagePpt = R.drawable.ysf_message_file_new_icon_ppt;
        iconMap.put("ppt", ysfMessagePpt);
        iconMap.put("pptx", ysfMessagePpt);

        int ysfMessageDoc = R.drawable.ysf_message_file_new_icon_word;
        iconMap.put("doc", ysfMessageDoc);
        iconMap.put("docx", ysfMessageDoc);

        iconMap.put("pdf", R.drawable.ysf_message_file_new_icon_pdf);

        int ysfMessageImg = R.drawable.ysf_message_file_new_icon_jpg;
        iconMap.put("bmp", ysfMessageImg);
        iconMap.put("jpg", ysfMessageImg);
        iconMap.put("jpeg", ysfMessageImg);
        iconMap.put("png", ysfMessageImg);
        iconMap.put("gif", ysfMessageImg);
        iconMap.put("exif", ysfMessageImg);

        int ysfMessageMp3 = R.drawable.ysf_message_file_new_icon_mp3;
        iconMap.put("mp3", ysfMessageMp3);
        iconMap.put("wma", ysfMessageMp3);
        iconMap.put("ape", ysfMessageMp3);
        iconMap.put("flac", ysfMessageMp3);
        iconMap.put("wav", ysfMessageMp3);
        iconMap.put("aac", ysfMessageMp3);
        iconMap.put("ogg", ysfMessageMp3);

        int ysfMessageMp4 = R.drawable.ysf_message_file_new_icon_mp4;
        iconMap.put("avi", ysfMessageMp4);
        iconMap.put("mov", ysfMessageMp4);
        iconMap.put("mkv", ysfMessageMp4);
        iconMap.put("rmvb", ysfMessageMp4);
        iconMap.put("wmv", ysfMessageMp4);
        iconMap.put("3gp", ysfMessageMp4);
        iconMap.put("flv", ysfMessageMp4);
        iconMap.put("mp4", ysfMessageMp4);
        iconMap.put("mpg", ysfMessageMp4);
    }

    public static int getFileIconRes(String fileName, boolean isMessageType) {
        // Lowercasing makes the match case-insensitive: if getExtension returns XLSX, it becomes
        // xlsx and gets the spreadsheet icon.
        String extension = FileUtil.getExtension(fileName).toLowerCase();
        Integer icon = iconMap.get(extension);
        // An extension missing from the table falls back to the unknown-file icon. Both branches
        // return the same drawable, so isMessageType does not change the result.
        if (icon == null) {
            if (isMessageType) {
                return R.drawable.ysf_message_file_new_icon_unknown;
            } else {
                return R.drawable.ysf_message_file_new_icon_unknown;
            }
        } else {
            // Auto-unboxes an Integer that is known to be non-null here.
            return icon;
        }
    }
}
