/*
 * Result of a pick: the request code from the parameter and the resolved models, which are empty
 * on cancel.
 */
package com.renratro.editvedio.entity;

import java.util.List;

/**
 * The media picker's answer: picked only when at least one item came back.
 */
public class PickerMediaResutl {
    private final int requestCode;
    private final List<MediaModel> resultData;

    public PickerMediaResutl(int requestCode, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /**
     * False both on cancel and when no uri resolved to a path.
     */
    public boolean isPicker() {
        return !resultData.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
