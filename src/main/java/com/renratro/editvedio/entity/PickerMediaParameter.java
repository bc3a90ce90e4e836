package com.renratro.editvedio.entity;

/**
 * What the media picker is asked for: the MIME type, how many items at most, and the request code
 * that comes back with the result.
 */
public class PickerMediaParameter {
    private String mimeType = "image/*";
    private int max = 1;
    private int requestCode;

    public PickerMediaParameter picture() {
        mimeType = "image/*";
        return this;
    }

    public PickerMediaParameter video() {
        mimeType = "video/*";
        return this;
    }

    public PickerMediaParameter audio() {
        mimeType = "audio/*";
        return this;
    }

    /**
     * PickerMediaContract allows multiple selection only when this is above 1, and keeps at most
     * this many results, so 0 keeps none.
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
