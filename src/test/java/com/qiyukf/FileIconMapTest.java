/*
 * Tests that FileIconMap.getFileIconRes picks a drawable from the file name's extension, ignoring
 * case, and falls back to the unknown icon otherwise.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;

import com.qiyukf.unicorn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileIconMapTest {

    @Test
    public void picksTheIconByExtension() {
        // Only the last extension counts and its case is ignored, so "Report.2024.PDF" gets the
        // pdf icon.
        int pdf = FileIconMap.getFileIconRes("Report.2024.PDF", true);
        assertEquals(R.drawable.ysf_message_file_new_icon_pdf, pdf);
        // The icon is a real drawable of the app's resources.
        RuntimeEnvironment.getApplication().getDrawable(pdf);
        // csv files share the spreadsheet icon.
        assertEquals(R.drawable.ysf_message_file_new_icon_xls, FileIconMap.getFileIconRes("a.csv", false));
    }

    @Test
    public void unknownOrMissingExtensionGivesTheUnknownIcon() {
        int unknown = R.drawable.ysf_message_file_new_icon_unknown;
        assertEquals(unknown, FileIconMap.getFileIconRes("archive.zip", true));
        assertEquals(unknown, FileIconMap.getFileIconRes("README", false));
        // The dot belongs to the directory, not to the file name, so no extension is found.
        assertEquals(unknown, FileIconMap.getFileIconRes("dir.pdf/notes", false));
        assertEquals(unknown, FileIconMap.getFileIconRes(null, false));
    }
}
