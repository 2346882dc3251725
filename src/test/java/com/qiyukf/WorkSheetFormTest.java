/*
 * Drives WorkSheetFormAdapter, a dialog for appending fields to a work sheet, over a real activity
 * and a local HelpdeskServer. Each test starts from a form with a text field, a time field, a
 * category field, and single and multiple choice fields. It taps rows, dialogs and buttons, then
 * reads the results from form.values, keyed by the field id as a string. Picked files arrive
 * through onActivityResult with request code 17. On submit the form uploads them first, then posts
 * the sheet with their urls, and a failed upload stops the submit.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate.CategoryItemBean;
import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WorkSheetFormTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The activity hosting the form; the form's file picker is started from it.
     */
    Activity activity;
    HelpdeskServer server;
    /**
     * Rebuilt by setUp for each test; one test replaces it with a form holding only an attachment
     * field.
     */
    WorkSheetFormAdapter form;

    /**
     * Builds one node of the category tree; the ids let the tests check the stored id path.
     */
    static CategoryItemBean category(long id, String name, CategoryItemBean... children) {
        CategoryItemBean item = new CategoryItemBean();
        item.setId(id);
        item.setName(name);
        item.setChildren(Arrays.asList(children));
        return item;
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new HelpdeskServer().start(0);
        // Points the SDK at the local server, so uploads and the final sheet land in server.files
        // and server.workSheets.
        UnicornCore.getOptions().unicornAddress.defaultUrl = server.baseUrl();
        // Choice options are JSON objects with a text field; the single and multiple choice fields
        // share this list.
        String options = "[{\"text\":\"Red\"},{\"text\":\"Green\"},{\"text\":\"Blue\"}]";
        form = new WorkSheetFormAdapter(activity, "Repair", Arrays.asList(
                new WorkSheetAppendFieldItem(1, "Note", 1, null),
                new WorkSheetAppendFieldItem(2, "When", LeaveMessageForm.TYPE_TIME, null),
                new WorkSheetAppendFieldItem(3, "Kind", LeaveMessageForm.TYPE_CATEGORY, null),
                new WorkSheetAppendFieldItem(4, "Colour", LeaveMessageForm.TYPE_SINGLE, options),
                new WorkSheetAppendFieldItem(5, "Colours", LeaveMessageForm.TYPE_MULTIPLE, options)),
                Arrays.asList(category(10, "Hardware", category(11, "Phone", category(12, "Screen")), category(13, "Tablet")),
                        category(20, "Billing")));
        form.show();
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
        // round so work posted back from background uploads gets to run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails with an assertion instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    View row(int index) {
        // Fields sit at odd child positions of the fields layout, so field n is child 2n+1; the
        // even children are other views between them.
        return ((LinearLayout) form.findViewById(R.id.ysf_ll_form_fields)).getChildAt(index * 2 + 1);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main thread, such as closing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row, then the given options of the dialog it opens. */
    Dialog pick(int row, int... positions) {
        row(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The category field, row 2, opens a dialog with its own list id; every other choice row
        // uses the field select list.
        ListView list = dialog.findViewById(row == 2 ? R.id.ysf_lv_work_sheet_select : R.id.ysf_lv_work_sheet_field_select);
        for (int position : positions) {
            // The adapter's view for that position is passed with the click, so item listeners see
            // the row they expect.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        return dialog;
    }

    @Test
    public void categoryPathIsChosenLevelByLevel() throws Exception {
        // Position 1 at the top level is Hardware, then position 0 at each level below picks Phone
        // and then Screen.
        Dialog dialog = pick(2, 1, 0, 0);
        assertEquals("Kind", ((TextView) dialog.findViewById(R.id.ysf_work_sheet_category_info)).getText().toString());
        TextView summary = dialog.findViewById(R.id.ysf_tv_work_sheet_category_summary);
        // Names longer than five characters are cut to four plus "...", while Phone, at five, is
        // shown whole.
        assertEquals("Hard...>Phone>Scre...", summary.getText().toString());
        dialog.findViewById(R.id.ysf_btn_work_sheet_ok).performClick();
        JSONObject chosen = (JSONObject) form.values.get("3");
        // The path joins names with "/", id is the leaf's, and idpath lists the ids from root to
        // leaf.
        assertEquals("Hardware/Phone/Screen", chosen.getString("path"));
        assertEquals(12, chosen.getLong("id"));
        assertEquals("[10,11,12]", chosen.getJSONArray("idpath").toString());
        assertEquals("Hardware/Phone/Screen", ((TextView) row(2)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void categoryTabGoesBackAndAPickCutsDeeperLevels() throws Exception {
        Dialog dialog = pick(2, 1, 0);
        LinearLayout tabs = dialog.findViewById(R.id.ysf_ll_work_sheet_category);
        // After two picks the third tab can be tapped but the fourth cannot.
        assertTrue(tabs.getChildAt(2).isEnabled());
        assertFalse(tabs.getChildAt(3).isEnabled());
        // Going back to the second level and picking Tablet drops the deeper Phone choice from the
        // path.
        tabs.getChildAt(1).performClick();
        ListView list = dialog.findViewById(R.id.ysf_lv_work_sheet_select);
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.ysf_btn_work_sheet_ok).performClick();
        assertEquals("Hardware/Tablet", ((JSONObject) form.values.get("3")).getString("path"));
        // A fresh dialog confirmed with nothing chosen stores a fixed placeholder path with id 0
        // and idpath [0].
        pick(2).findViewById(R.id.ysf_btn_work_sheet_ok).performClick();
        assertEquals("{\"path\":\"未分类\",\"id\":0,\"idpath\":[0]}", form.values.get("3").toString());
    }

    @Test
    public void singleChoiceGivesTheOptionAndTheHeaderClearsIt() {
        // Options start at position 1 after the header, so position 2 is Green.
        pick(3, 2);
        assertEquals("Green", form.values.get("4"));
        assertEquals("Green", ((TextView) row(3)).getText().toString());
        Dialog dialog = pick(3, 0);
        // Tapping the header stores an empty string rather than removing the key, and it closes
        // the dialog.
        assertEquals("", form.values.get("4"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multipleChoiceKeepsListOrderAndNoneClearsIt() {
        // Positions 3, 1 and 2 tick Blue, Red and Green, and the second tap on 2 unticks Green;
        // the value lists what is left in option order, joined by ";", not in tap order.
        pick(4, 3, 1, 2, 2).findViewById(R.id.ysf_btn_work_sheet_field_ok).performClick();
        assertEquals("Red;Blue", form.values.get("5"));
        // Position 0 is an entry that clears every tick, so the value becomes empty.
        pick(4, 1, 0).findViewById(R.id.ysf_btn_work_sheet_field_ok).performClick();
        assertEquals("", form.values.get("5"));
    }

    @Test
    public void backOnMultipleChoiceAsksBeforeDropping() {
        Dialog untouched = pick(4);
        // With nothing ticked, back closes the dialog at once without asking.
        untouched.onBackPressed();
        assertFalse(untouched.isShowing());
        Dialog dialog = pick(4, 2);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The negative button of the confirmation keeps the choice dialog open with its ticks.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // Leaving through back stores nothing, so the field has no value at all.
        assertFalse(form.values.containsKey("5"));
    }

    @Test
    public void dateFieldKeepsThePickedTime() {
        row(1).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's content view holds the DatePicker first and the TimePicker second.
        LinearLayout content = (LinearLayout) shadowOf(picker).getView();
        ((DatePicker) content.getChildAt(0)).updateDate(2024, 4, 6);
        ((TimePicker) content.getChildAt(1)).setHour(7);
        ((TimePicker) content.getChildAt(1)).setMinute(8);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        Calendar expected = Calendar.getInstance();
        expected.clear();
        // Calendar months are zero-based, so the 4 used here shows as 05 in the row text; the
        // stored value is epoch milliseconds in the default time zone.
        expected.set(2024, 4, 6, 7, 8);
        assertEquals(expected.getTimeInMillis(), form.values.get("2"));
        assertEquals("2024-05-06 07:08", ((TextView) row(1)).getText().toString());
    }

    static Intent picked(Object... files) {
        Intent data = new Intent();
        // The first uri creates the ClipData and the rest are added to it, so at least one file
        // must be passed.
        data.setClipData(ClipData.newRawUri("", Uri.parse("file://" + files[0])));
        for (int i = 1; i < files.length; i++) {
            data.getClipData().addItem(new ClipData.Item(Uri.parse("file://" + files[i])));
        }
        return data;
    }

    File file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void photosStopAtSixAndARemovalBringsBackTheAddSlot() throws Exception {
        File[] files = new File[7];
        for (int i = 0; i < 7; i++) {
            files[i] = file("p" + i + ".jpg", "x");
        }
        // Position 0 of an empty photo grid is the add slot, and tapping it starts a picker for
        // result with request code 17.
        form.photoAdapter.getView(0, null, null).performClick();
        assertEquals(17, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        form.onActivityResult(17, Activity.RESULT_OK, picked(files));
        // Seven files were picked but only six are kept, and with the grid full the add slot is
        // gone.
        assertEquals(6, form.photoItems.size());
        assertFalse(form.photoItems.contains(form.emptyItem));
        // Tapping the first photo now removes it, so p1 moves to the front and the add slot
        // returns as the sixth item.
        form.photoAdapter.getView(0, null, null).performClick();
        assertEquals(6, form.photoItems.size());
        assertEquals("p1.jpg", form.photoItems.get(0).getContentUri().getLastPathSegment());
        assertTrue(form.photoItems.get(5) == form.emptyItem);
    }

    @Test
    public void submitUploadsThePhotosThenSendsTheForm() throws Exception {
        ((TextView) row(0)).setText("broken");
        // Files can be handed to onActivityResult directly, without tapping the add slot first.
        form.onActivityResult(17, Activity.RESULT_OK, picked(file("a.txt", "first"), file("b.txt", "second!")));
        form.findViewById(R.id.ysf_btn_form_submit).performClick();
        await(() -> !server.workSheets.isEmpty());
        JSONObject sheet = server.workSheets.get(0);
        assertEquals("broken", sheet.getJSONObject("fields").getString("1"));
        JSONArray attachments = sheet.getJSONArray("attachments");
        assertEquals(2, attachments.length());
        // "second!" is 7 bytes, matching the size reported for the second attachment.
        assertEquals(7, attachments.getJSONObject(1).getLong("size"));
        String url = attachments.getJSONObject(1).getString("url");
        // The text after "/files/" in the url, found by skipping those 7 characters, is the key
        // the server stored the uploaded bytes under.
        assertEquals("second!", new String(server.files.get(url.substring(url.indexOf("/files/") + 7)), "UTF-8"));
        // After a successful submit the form closes itself.
        await(() -> !form.isShowing());
    }

    @Test
    public void anAttachmentFieldPicksThroughTheFormAndItsFilesAreSent() throws Exception {
        // The attachment picker needs media permissions; granting them here lets the tap go
        // straight to the picker.
        shadowOf(activity.getApplication()).grantPermissions(PermissionGroups.MEDIA);
        form = new WorkSheetFormAdapter(activity, "Files", Arrays.asList(
                new WorkSheetAppendFieldItem(8, "Invoice", LeaveMessageForm.TYPE_ANNEX, null)), null);
        form.show();
        ((AnnexSelectView) row(0)).getChildAt(1).performClick();
        // Tapping child 1 of the AnnexSelectView starts the same picker, with the same request
        // code 17 as photos.
        assertEquals(17, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        form.onActivityResult(17, Activity.RESULT_OK, picked(file("invoice.pdf", "pdf")));
        // The result is filed under the field id "8" in groupedItems, and the photo list holds a
        // single item.
        assertEquals("invoice.pdf", form.groupedItems.get("8").get(0).getContentUri().getLastPathSegment());
        assertEquals(1, form.photoItems.size());
        form.findViewById(R.id.ysf_btn_form_submit).performClick();
        await(() -> !server.workSheets.isEmpty());
        assertEquals("invoice.pdf", server.workSheets.get(0).getJSONArray("attachments").getJSONObject(0).getString("name"));
    }

    @Test
    public void aFailedUploadStopsTheSubmit() throws Exception {
        server.on("/webapi/user/upload", request -> HelpdeskServer.fail(500));
        form.onActivityResult(17, Activity.RESULT_OK, picked(file("a.txt", "first")));
        form.findViewById(R.id.ysf_btn_form_submit).performClick();
        // Waits for the toast shown for a failed upload, since the failure is reported
        // asynchronously.
        await(() -> activity.getString(R.string.ysf_bot_form_upload_image_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.workSheets.isEmpty());
        // No sheet is sent and the form stays open.
        assertTrue(form.isShowing());
    }

    @Test
    public void noNetworkSubmitsNothing() {
        // With no active network, submit stops before any request and shows the network toast
        // instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(R.id.ysf_btn_form_submit).performClick();
        assertEquals(activity.getString(R.string.ysf_network_unable), ShadowToast.getTextOfLatestToast());
    }
}
