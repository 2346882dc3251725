/*
 * Opens a category picker for one work-sheet field and writes the picked category back into the
 * form. Each click builds a new WorkSheetCategoryDialog from the form's context, the field's name
 * and the category list. SelectCallback then receives the chosen JSON object.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;
import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment;

import java.util.List;

import org.json.JSONObject;

/** A work-sheet category field: opens the category dialog, whose choice the form keeps and shows. */
final class CategoryFieldClickListener implements View.OnClickListener {

    final WorkSheetFormAdapter form;
    final SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem field;
    final List<WorkSheetTemplate.CategoryItemBean> categories;

    CategoryFieldClickListener(WorkSheetFormAdapter form, SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem field,
                               List<WorkSheetTemplate.CategoryItemBean> categories) {
        this.form = form;
        this.field = field;
        this.categories = categories;
    }

    @Override
    public void onClick(View view) {
        new WorkSheetCategoryDialog(form.context, field.getName(), categories, new SelectCallback()).show();
    }

    final class SelectCallback implements WorkSheetCategoryDialog.OnCategorySelectListener {
        @Override
        public void onCategorySelected(JSONObject category) {
            // The field's custom id as a string keys both the shown path and the stored object, so
            // the two stay in step; for example, id 42 gives the key "42" for both calls.
            String id = String.valueOf(field.getCustomFieldId());
            form.setFieldValue(id, category.optString("path"));
            form.values.put(id, category);
        }
    }
}
