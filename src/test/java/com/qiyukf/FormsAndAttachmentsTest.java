/*
 * Robolectric tests for the inquiry form dialog (SelectionCallback), the bot form
 * (SubmitController), the consultation order list, and the attachment picker (AnnexSelectView)
 * with its permission and SAF paths. setUp builds an activity and starts a HelpdeskServer fake,
 * then points the global UnicornCore options at it. It also clears sdkEvents and isUseSAF, because
 * individual tests set them. Server-side results are read from the fake's maps. The await, press
 * and picked helpers come from WorkSheetFormTest.
 */
package com.qiyukf;

import static com.qiyukf.WorkSheetFormTest.await;
import static com.qiyukf.WorkSheetFormTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.ConsultationContentItem;
import com.qiyukf.unicorn.api.ConsultationContentOrder;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormsAndAttachmentsTest {

    Activity activity;
    HelpdeskServer server;
    final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new HelpdeskServer().start(0);
        // UnicornCore options are shared global state, so every test resets them rather than
        // inheriting what the last test set.
        UnicornCore.getOptions().unicornAddress.defaultUrl = server.baseUrl();
        UnicornCore.getOptions().sdkEvents = null;
        UnicornCore.getOptions().isUseSAF = false;
    }

    @After
    public void tearDown() {
        server.close();
    }

    SelectionCallback inquiryForm() {
        // A form for session s-42 with a single time field, whose id 7 is passed as given.
        SelectionCallback form = new SelectionCallback(activity, "s-42", "Before we start", Collections.singletonList(
                new LeaveMessageForm.Field(7, "Visit time", LeaveMessageForm.TYPE_TIME, null)));
        form.show();
        return form;
    }

    @Test
    public void endingTheInquiryFormClosesTheSession() throws Exception {
        SelectionCallback form = inquiryForm();
        // With no time picked, submit asks for confirmation. The negative button keeps the form
        // open; the positive one closes it and ends the session.
        form.findViewById(R.id.ysf_btn_form_submit).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(form.isShowing());
        form.findViewById(R.id.ysf_btn_form_submit).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(form.isShowing());
        // The server records the close reason per session, and it arrives asynchronously.
        await(() -> "QIYU_INQUIRY_FORM_CLOSE".equals(server.closedSessions.get("s-42")));
    }

    @Test
    public void inquiryTimeOpensOnePickerPerDoubleTapAndCloseDismisses() {
        SelectionCallback form = inquiryForm();
        // Child 1 of the fields layout is the clickable time row.
        View time = ((LinearLayout) form.findViewById(R.id.ysf_ll_form_fields)).getChildAt(1);
        time.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // A second tap while the picker is open must not create another dialog; identity with the
        // first picker proves this.
        time.performClick();
        assertTrue(picker == ShadowAlertDialog.getLatestAlertDialog());
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // Confirming the picker stores a positive selectedTime on the form.
        assertTrue(form.selectedTime > 0);
        form.findViewById(R.id.ysf_iv_form_close).performClick();
        assertFalse(form.isShowing());
    }

    SubmitController botForm(long id) {
        // The callback records "code result", so outcomes can be compared as whole strings.
        SubmitController controller = new SubmitController(activity, new FormRequest(id, 3, "Order", Arrays.asList("Name", "Phone"),
                new RequestCallbackWrapper<String>() {
                    @Override
                    public void onResult(int code, String result, Throwable exception) {
                        outcomes.add(code + " " + result);
                    }
                }));
        controller.show();
        LinearLayout fields = controller.dialog.findViewById(R.id.ysf_ll_form_fields);
        ((EditText) fields.getChildAt(1)).setText("Ann");
        ((EditText) fields.getChildAt(3)).setText("555");
        return controller;
    }

    @Test
    public void botFormSubmitsTheValuesOnceAndAnAlreadySubmittedFormCountsAsDone() throws Exception {
        SubmitController controller = botForm(9);
        controller.dialog.findViewById(R.id.ysf_btn_form_submit).performClick();
        await(() -> !outcomes.isEmpty());
        // A successful submit passes the entered values on as a JSON array.
        assertEquals("200 [\"Ann\",\"555\"]", outcomes.get(0));
        assertFalse(controller.dialog.isShowing());
        // The fake server keeps each submitted form by id, with the values under "items".
        assertEquals("555", server.botForms.get(9L).getJSONArray("items").getString(1));
        // Submitting the same id 9 again still yields an outcome and closes the dialog, so an
        // already submitted form counts as done.
        SubmitController again = botForm(9);
        again.dialog.findViewById(R.id.ysf_btn_form_submit).performClick();
        await(() -> outcomes.size() == 2);
        assertFalse(again.dialog.isShowing());
    }

    @Test
    public void botFormFailureLetsTheUserRetryAndCancelReports400() throws Exception {
        // The server is closed before submitting, so the request fails. The button is enabled
        // again, a network toast is shown and no outcome is reported.
        server.close();
        SubmitController controller = botForm(10);
        controller.dialog.findViewById(R.id.ysf_btn_form_submit).performClick();
        await(() -> controller.dialog.findViewById(R.id.ysf_btn_form_submit).isEnabled());
        assertEquals(activity.getString(R.string.ysf_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(outcomes.isEmpty());
        // Cancel reports code 400 with an empty result, as the string "400 " shows.
        controller.dialog.findViewById(R.id.ysf_btn_form_cancel).performClick();
        assertEquals(Collections.singletonList("400 "), outcomes);
        // A live server is started again so that tearDown has something to close.
        server = new HelpdeskServer().start(0);
    }

    @Test
    public void aTappedOrderGoesToTheListener() {
        ConsultationContentItem item = new ConsultationContentItem("Blue mug");
        ConsultationContentOrder order = new ConsultationContentOrder(Arrays.asList(item, new ConsultationContentItem("Lid")));
        List<Object> clicked = new ArrayList<>();
        ConsultationContentOrder empty = new ConsultationContentOrder(null);
        // The listener receives the tapped item and its order. The order with a null list yields a
        // null item.
        ConsultationOrderView view = new ConsultationOrderView(activity, Arrays.asList(order, empty), (i, o) -> clicked.addAll(Arrays.asList(i, o)));
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        assertEquals(Arrays.asList(item, order, null, empty), clicked);
    }

    final List<Item> annexList = new ArrayList<>();
    AnnexSelectView annex;

    View annexAdd() {
        annex = new AnnexSelectView(activity, null, annexList);
        // Child 1 of the view is the add button.
        return annex.getChildAt(1);
    }

    ShadowActivity.IntentForResult lastStarted() {
        ShadowActivity.IntentForResult last = null;
        // Drains the queue of started activities and keeps only the most recent one.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        return last;
    }

    void answerPermission(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(PermissionGroups.MEDIA), Arrays.asList(request.requestedPermissions));
        // The same result is fed for each entry of the request, so the whole group is granted or
        // denied together.
        PermissionHelper.onRequestPermissionsResult(request.requestCode, new int[]{result, result});
    }

    @Test
    public void annexAsksForMediaPermissionThenPicksUpToSix() {
        annexAdd().performClick();
        answerPermission(PackageManager.PERMISSION_DENIED);
        // A denial starts a permission-request intent and shows the photo-permission toast.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, lastStarted().intent.getAction());
        assertEquals(activity.getString(R.string.ysf_no_permission_photo), ShadowToast.getTextOfLatestToast());
        annexAdd().performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_GET_CONTENT, lastStarted().intent.getAction());
        annexList.add(new Item(Uri.parse("file:///a/0.jpg"), "image/jpeg"));
        // One item is already present and seven are returned, so the list is capped at six; the
        // last kept item is "/5", and "/6" and "/7" are dropped.
        annex.onActivityResult(17, Activity.RESULT_OK, WorkSheetFormTest.picked("/1", "/2", "/3", "/4", "/5", "/6", "/7"));
        assertEquals(6, annexList.size());
        assertEquals("5", annexList.get(5).getContentUri().getLastPathSegment());
    }

    @Test
    public void hostPermissionEventComesFirst() {
        List<String> calls = new ArrayList<>();
        boolean[] intercept = {true};
        UnicornCore.getOptions().sdkEvents = new SDKEvents();
        // The factory answers only event type 5 and returns null for every other type.
        UnicornCore.getOptions().sdkEvents.eventProcessFactory = type -> type != 5 ? null : new UnicornEventBase<RequestPermissionEventEntry>() {
            @Override
            public void onEvent(RequestPermissionEventEntry entry, Context context, EventCallback callback) {
                calls.add("event " + entry.getPermissionList());
                if (intercept[0]) {
                    callback.onInterceptEvent();
                } else {
                    callback.onNotPorcessEvent();
                }
            }

            @Override
            public boolean onDenyEvent(Context context, RequestPermissionEventEntry entry) {
                calls.add("deny");
                return true;
            }

            @Override
            public void onGrantEvent(Context context, RequestPermissionEventEntry entry) {
                calls.add("grant");
            }
        };
        // While the host intercepts, only the toast is shown and no system permission request is
        // made.
        annexAdd().performClick();
        assertEquals(activity.getString(R.string.ysf_no_permission_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        intercept[0] = false;
        ShadowToast.reset();
        annexAdd().performClick();
        // With the host not intercepting, a denial goes to onDenyEvent, which returns true, and no
        // toast follows.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(ShadowToast.getTextOfLatestToast());
        annexAdd().performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals("event " + Arrays.asList(PermissionGroups.MEDIA), calls.get(0));
        // calls holds event, deny, event, grant in that order, so the host event comes before each
        // outcome.
        assertEquals(Arrays.asList("deny", "grant"), Arrays.asList(calls.get(2), calls.get(4)));
    }

    @Test
    public void safOpensTheDocumentChooser() {
        // With SAF on, the add button opens a chooser that wraps ACTION_OPEN_DOCUMENT instead of
        // the media picker.
        UnicornCore.getOptions().isUseSAF = true;
        annexAdd().performClick();
        Intent chooser = lastStarted().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
