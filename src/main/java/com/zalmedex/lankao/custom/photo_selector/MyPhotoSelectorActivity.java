/*
 * Subclasses the library picker only to change the result code it returns on finishing, through
 * the resultCode hook.
 */
package com.zalmedex.lankao.custom.photo_selector;

import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

/**
 * 选图片：即图片库的选图页（公共 Pictures、DCIM 目录，最多 limit 张，Serializable 的 photos），
 * 只是点“完成”以结果码 101010 返回。
 */
public class MyPhotoSelectorActivity extends PhotoSelectorActivity {

    /**
     * 发布会议、发布通知页只认这个结果码
     */
    private static final int RESULT_PHOTOS = 101010;

    @Override
    protected int resultCode() {
        // Callers compare the resultCode passed to onActivityResult with this value.
        return RESULT_PHOTOS;
    }
}
