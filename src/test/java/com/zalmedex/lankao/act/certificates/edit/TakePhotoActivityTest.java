/*
 * Tests TakePhotoActivity. After DocumentUp has taken both sides of an ID card, the holder's photo
 * is taken and uploaded. The ID form's intent then carries the side flag, the recognition flag and
 * the uploaded photo's reference. A camera result without a picture asks the user to retake it.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

public class TakePhotoActivityTest extends EditTestCase {

    /** DocumentUp takes both sides, then the holder's photo is taken and uploaded; the form gets its reference. */
    @Test
    public void uploadsThePhotoAndOpensTheForm() throws Exception {
        loggedIn();
        Intent form = identityForm(photo(file("front.png"), "姓名", "李四"), photo(file("back.png"), "签发机关", "兰考县公安局"));
        assertEquals(EditIdentityActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("front", form.getStringExtra("firstMian"));
        assertTrue(form.getBooleanExtra("numberBaiDuAI", false));
        String ref = form.getStringExtra("upload_identity_picture");
        // read() returns -1 straight away on an empty answer, so this passes only if the reference
        // downloads at least one byte.
        assertTrue(new URL(server.base() + "/digitalID/file?url=" + ref).openStream().read() >= 0);

        // the camera gave no picture
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        take.findViewById(R.id.btn_takePhoto).performClick();
        // The result carries an extra but no "data" bitmap.
        shadowOf(take).receiveResult(started(take), Activity.RESULT_OK, new Intent().putExtra("x", 1));
        assertEquals("请重新拍照", toast());
    }
}
