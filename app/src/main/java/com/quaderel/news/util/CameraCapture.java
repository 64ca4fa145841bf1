/*
 * Builds a camera capture intent that tells the camera app to write its photo to a new file, and
 * remembers that file's name and path so callers can read them back after the capture returns. The
 * getters only hold these values once createCaptureIntent has run.
 */
package com.quaderel.news.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaderel.news.entity.AttachmentEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

/**
 * 照相的Helper类
 */

@NBSInstrumented
public class CameraCapture {

    private String imageName;
    private String imagePath;
    private File imageFile;
    private int captureType;
    private String saveDir;
    AttachmentEntity attachment;

    public CameraCapture(int type) {
        this.captureType = type;
    }

    public AttachmentEntity getAttachment() {
        return attachment;
    }

    /**
     * get image name
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * get image path
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * create capture intent
     *
     * @param imagePath directory the captured image is saved in
     */
    public Intent createCaptureIntent(String imagePath) {
        this.saveDir = imagePath;
        this.imageName = Long.toString(System.currentTimeMillis()) + ".jpg";
        // The path is plain concatenation, so the directory argument must end with a separator:
        // "/a/b/" gives "/a/b/123.jpg", while "/a/b" would give "/a/b123.jpg".
        this.imagePath = imagePath + this.imageName;
        if (!new File(imagePath).exists()) {
            (new File(imagePath)).mkdirs();
        }
        imageFile = new File(this.imagePath);
        Intent intentPhotoPath = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentPhotoPath.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        return intentPhotoPath;
    }
}
