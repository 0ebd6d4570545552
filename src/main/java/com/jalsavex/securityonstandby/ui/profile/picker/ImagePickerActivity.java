package com.jalsavex.securityonstandby.ui.profile.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.jalsavex.securityonstandby.R;

import java.io.File;

/**
 * Opens the camera or the gallery and returns the picked image's Uri under the extra "path".
 * Camera photos are kept in cacheDir/camera (shared through the app's FileProvider).
 */
public class ImagePickerActivity extends AppCompatActivity {

    public static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    private static final String CAMERA_DIR = "camera";
    private static final String STATE_CAMERA_FILE = "camera_file";

    private File mCameraFile;

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    public static Intent launchCameraIntent(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(INTENT_IMAGE_PICKER_OPTION, REQUEST_IMAGE_CAPTURE);
        return intent;
    }

    public static Intent launchGalleryIntent(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(INTENT_IMAGE_PICKER_OPTION, REQUEST_GALLERY_IMAGE);
        return intent;
    }

    public static void showImagePickerOptions(Context context, PickerOptionListener listener) {
        String[] options = {context.getString(R.string.picker_take_photo), context.getString(R.string.picker_choose_gallery)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.picker_title)
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        listener.onTakeCameraSelected();
                    } else {
                        listener.onChooseGallerySelected();
                    }
                })
                .create().show();
    }

    /**
     * Deletes the camera photos kept by earlier picks.
     */
    public static void clearCache(Context context) {
        File[] files = new File(context.getCacheDir(), CAMERA_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the camera or gallery is already open; only the photo file is restored.
        if (savedInstanceState != null) {
            mCameraFile = (File) savedInstanceState.getSerializable(STATE_CAMERA_FILE);
        } else if (getIntent().getIntExtra(INTENT_IMAGE_PICKER_OPTION, -1) == REQUEST_IMAGE_CAPTURE) {
            File dir = new File(getCacheDir(), CAMERA_DIR);
            dir.mkdirs();
            mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".provider", mCameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CAMERA_FILE, mCameraFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE && mCameraFile != null) {
                // A file Uri, so FileUtils can read the path directly.
                uri = Uri.fromFile(mCameraFile);
            } else if (requestCode == REQUEST_GALLERY_IMAGE && data != null) {
                uri = data.getData();
            }
        }
        if (uri != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", uri));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
