package com.qiyukf.unicorn.ui.a2ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qiyukf.HelpdeskServer;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class A2uiCardTest {

    FragmentActivity activity;
    A2uiCardView card;
    final List<Object> actions = new ArrayList<>();
    HelpdeskServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        card = new A2uiCardView(activity);
        card.setOnActionListener(new A2uiCardView.OnActionListener() {
            @Override
            public void onLink(String url) {
                actions.add(url);
            }

            @Override
            public void onSubmit(String name, Map<String, Object> fields, Map<String, Object> snapshot, List params) {
                actions.add(name + fields);
            }
        });
        server = new HelpdeskServer().start(0);
        UnicornCore.getOptions().unicornAddress.defaultUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.close();
        UnicornCore.getOptions().sdkEvents = null;
    }

    void bind(String json, String dynamic) throws Exception {
        card.bind(new JSONObject(json), dynamic == null ? null : new JSONObject(dynamic));
    }

    <T extends View> List<T> find(View view, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type, text));
        }
        return found;
    }

    TextView view(String text) {
        return find(card, TextView.class, text).get(0);
    }

    void click(String text) {
        view(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void clear(String shown) {
        find((View) view(shown).getParent(), TextView.class, activity.getString(R.string.ysf_a2ui_clear)).get(0).performClick();
    }

    FieldSelectDialog dialog() {
        return (FieldSelectDialog) ShadowDialog.getLatestDialog();
    }

    static void pickItem(FieldSelectDialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.ysf_lv_work_sheet_field_select);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void formSubmitsItsFieldsOnlyOnceTheyValidate() throws Exception {
        bind("{'theme':{'primary':'#0a0'},'data':{'user':{'name':'Ann'},'cities':[{'label':'Paris','value':'p'},{'label':'Rome','value':'r'}]},"
                + "'root':{'type':'column','children':[{'type':'text','text':{'binding':'user.name'}},"
                + "{'type':'text','text':{'binding':'title'}},{'type':'text','text':{'binding':'no','fallback':'guest'}},"
                + "{'type':'input','key':'phone','required':true,'pattern':'\\\\d{3}'},{'type':'checkbox','key':'extras','options':['gift','fast']},"
                + "{'type':'radio','key':'size','value':'s','options':[{'label':'Small','value':'s'},{'label':'Large','value':'l'}]},"
                + "{'type':'select','key':'city','placeholder':'City','options':{'binding':'cities'}},"
                + "{'type':'button','text':'Send','action':{'type':'submit','name':'order','params':['phone','extras','size','city']}}]}}",
                "{'title':'Runtime'}");
        for (String bound : new String[]{"Ann", "Runtime", "guest"}) {
            assertEquals(1, find(card, TextView.class, bound).size());
        }

        click("Send");
        assertTrue(actions.isEmpty());
        assertEquals(View.VISIBLE, view(activity.getString(R.string.ysf_a2ui_required)).getVisibility());
        EditText phone = find(card, EditText.class, null).get(0);
        phone.setText("12a");
        click("Send");
        assertEquals(View.VISIBLE, view(activity.getString(R.string.ysf_a2ui_invalid)).getVisibility());
        phone.setText("123");

        find(card, CompoundButton.class, "fast").get(0).setChecked(true);
        assertEquals(Color.parseColor("#00aa00"), view("fast").getCurrentTextColor());
        find(card, CompoundButton.class, "Large").get(0).setChecked(true);
        assertFalse(find(card, CompoundButton.class, "Small").get(0).isChecked());
        click("City");
        pickItem(dialog(), 1);
        assertEquals(1, find(card, TextView.class, "Rome").size());

        click("Send");
        assertEquals("[order{phone=123, extras=fast, size=l, city=r}]", actions.toString());
    }

    @Test
    public void linkButtonOpensTheUrlBoundToItsItemUnlessTheCardIsDisabled() throws Exception {
        String json = "{'data':{'links':[{'url':'https://docs.test/1'},{'url':'https://docs.test/2'}]},'disabled':%s,"
                + "'root':{'type':'column','repeat':{'binding':'links'},'children':["
                + "{'type':'button','text':'Open','action':{'type':'link','payload':{'url':{'binding':'url'}}}}]}}";
        bind(String.format(json, "false"), null);
        find(card, Button.class, "Open").get(1).performClick();
        assertEquals("[https://docs.test/2]", actions.toString());
        bind(String.format(json, "true"), null);
        find(card, Button.class, "Open").get(0).performClick();
        assertEquals(1, actions.size());
    }

    @Test
    public void multiSelectSearchesAndOnlyTheLatestDialogWritesBack() throws Exception {
        bind("{'root':{'type':'column','children':[{'type':'select','key':'tags','multiple':true,'searchable':true,'value':'b',"
                + "'options':[{'label':'Alpha','value':'a'},{'label':'Beta','value':'b'},{'label':'Gamma','value':'g'}]}]}}", null);
        click("Beta");
        FieldSelectDialog stale = dialog();
        click("Beta");
        FieldSelectDialog latest = dialog();

        EditText search = latest.findViewById(R.id.ysf_a2ui_search_input);
        search.setText("mm");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = latest.findViewById(R.id.ysf_lv_work_sheet_field_select);
        assertEquals(1, list.getAdapter().getCount());
        pickItem(latest, 0);
        latest.findViewById(R.id.ysf_btn_work_sheet_field_ok).performClick();
        assertEquals("b,g", card.dataSource.lookup("tags"));
        assertEquals(1, find(card, TextView.class, "Beta, Gamma").size());

        stale.findViewById(R.id.ysf_btn_work_sheet_field_ok).performClick();
        assertFalse(stale.isShowing());
        assertEquals("b,g", card.dataSource.lookup("tags"));
    }

    @Test
    public void dateTimeAndRangeFieldsStorePickedValuesAndClear() throws Exception {
        bind("{'root':{'type':'column','children':[{'type':'date','key':'day','format':'YYYY/MM/DD','placeholder':'Day'},"
                + "{'type':'time','key':'at','placeholder':'At'},"
                + "{'type':'dateRange','key':'trip','startKey':'from','endKey':'to','placeholder':'From','endPlaceholder':'To'}]}}", null);
        click("Day");
        pickDate(2024, 4, 9);
        assertEquals("2024/05/09", card.dataSource.lookup("day"));
        click("At");
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, find(card, TextView.class, "09:05").size());
        clear("2024/05/09");
        assertEquals(1, find(card, TextView.class, "Day").size());

        click("From");
        pickDate(2024, 5, 1);
        pickDate(2024, 5, 5);
        assertEquals("2024-06-01 2024-06-05", card.dataSource.lookup("from") + " " + card.dataSource.lookup("to"));
        click("2024-06-05");
        pickDate(2024, 5, 7);
        assertEquals("2024-06-01 2024-06-07", card.dataSource.lookup("from") + " " + card.dataSource.lookup("to"));
        clear("2024-06-01");
        assertEquals(2, find(card, TextView.class, "From").size() + find(card, TextView.class, "To").size());
        assertEquals("", card.dataSource.lookup("to"));
    }

    @Test
    public void uploadFieldAsksForPhotoPermissionThenUploadsThePickedPicture() throws Exception {
        bind("{'root':{'type':'column','children':[{'type':'upload','key':'photo','placeholder':'Add photo'}]}}", null);
        click("Add photo");
        int asked = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        activity.onRequestPermissionsResult(asked, A2uiMediaPickerFragment.PHOTO_PERMISSIONS, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        String noPermission = activity.getString(R.string.ysf_no_permission_photo);
        assertEquals(noPermission, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        List<Object> offered = new ArrayList<>();
        UnicornCore.getOptions().sdkEvents = new SDKEvents();
        UnicornCore.getOptions().sdkEvents.eventProcessFactory = type -> new UnicornEventBase<Object>() {
            @Override
            public void onEvent(Object entry, Context context, EventCallback callback) {
                offered.add(type);
                callback.onInterceptEvent();
            }

            @Override
            public boolean onDenyEvent(Context context, Object entry) {
                return false;
            }

            @Override
            public void onGrantEvent(Context context, Object entry) {
            }
        };
        click("Add photo");
        assertEquals("[5]", offered.toString());
        assertEquals(noPermission, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        UnicornCore.getOptions().sdkEvents = null;
        shadowOf(activity.getApplication()).grantPermissions(A2uiMediaPickerFragment.PHOTO_PERMISSIONS);
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        click("Add photo");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> !card.dataSource.lookup("photo").isEmpty());
        assertTrue(card.dataSource.lookup("photo").startsWith(server.baseUrl() + "/files/"));

        server.on("/webapi/user/upload", request -> HelpdeskServer.fail(500));
        click(card.dataSource.lookup("photo"));
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String failed = activity.getString(R.string.ysf_a2ui_upload_failed);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backgroundImageLoads() throws Exception {
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.files.put("1/bg.png", png.toByteArray());
        bind("{'root':{'type':'column','background':'#fff url(" + server.baseUrl() + "/files/1/bg.png) center / cover no-repeat'}}", null);
        A2uiBackgroundDrawable background = (A2uiBackgroundDrawable) card.getChildAt(0).getBackground();
        await(() -> background.bitmap != null);
        assertEquals(10, background.bitmap.getWidth());
    }
}
