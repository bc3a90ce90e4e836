/*
 * Launches the system content picker for the MIME type and count in a PickerMediaParameter, then
 * turns the returned uris into MediaModels with file paths. createIntent stores the parameter that
 * parseResult later reads, so both must run on the same instance in that order, or the defaults
 * apply.
 */
package com.renratro.editvedio.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import com.renratro.editvedio.App;
import com.renratro.editvedio.entity.MediaModel;
import com.renratro.editvedio.entity.PickerMediaParameter;
import com.renratro.editvedio.entity.PickerMediaResutl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the system content picker and turns its answer into at most max MediaModels.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private PickerMediaParameter parameter = new PickerMediaParameter();

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        parameter = input;
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType(input.getMimeType())
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.getMax() > 1);
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clip = intent.getClipData();
            // Several picks come back as ClipData, while a single one may come only in getData, so
            // ClipData is read first.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
        }
        List<MediaModel> models = new ArrayList<>();
        // Caps the count at max: five uris with a max of 3 keep the first three. Uris without a
        // path are then dropped, so fewer models can come back.
        for (Uri uri : uris.subList(0, Math.min(uris.size(), parameter.getMax()))) {
            String path = pathOf(uri);
            if (path != null) models.add(new MediaModel(path, new File(path).getName()));
        }
        return new PickerMediaResutl(parameter.getRequestCode(), models);
    }

    private static String pathOf(Uri uri) {
        // File uris carry the path directly. Other uris are looked up in the DATA column, giving
        // null when no row comes back; try-with-resources skips close for a null cursor.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = App.getContext().getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
