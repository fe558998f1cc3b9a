/*
 * Walks the cloud drive screens: the folder list, a folder opened from it, and the transfer list,
 * which both the folder screen and the main cloud screen open. Each next screen is built from the
 * intent the previous one started.
 */
package com.zalmedex.lankao.act.application.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CloudActivityTest extends AppTestCase {

    /** The folders, a folder opened under its name (no files in it), the transfer list from both. */
    @Test
    public void opensAFolderAndTheTransferList() {
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        ListView folders = cloud.findViewById(R.id.lv_folders);
        assertEquals(2, folders.getAdapter().getCount());
        // Position 1 is the video folder, and its name must reach the folder screen as the title.
        assertEquals("视频文件夹", text(folders.getAdapter().getView(1, null, folders), R.id.tv_folderName));
        shadowOf(folders).performItemClick(1);
        Intent folder = shadowOf(cloud).getNextStartedActivity();
        FileActivity files = Robolectric.buildActivity(FileActivity.class, folder).setup().get();
        assertEquals("视频文件夹", text(files.getWindow().getDecorView(), R.id.tbb_title));
        ListView list = files.findViewById(R.id.lv_file);
        // Footers are subtracted so that only file rows count. The folder is empty, and the
        // authorize notice shows.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, files.findViewById(R.id.tv_cloud_authorize).getVisibility());

        files.findViewById(R.id.file_loadList).performClick();
        assertEquals(LoadListActivity.class.getName(),
                shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        // The transfer list is also opened from the cloud screen. This instance is built, and its
        // title and back button are checked.
        cloud.findViewById(R.id.cloudF_loadList).performClick();
        LoadListActivity transfers = Robolectric.buildActivity(LoadListActivity.class,
                shadowOf(cloud).getNextStartedActivity()).setup().get();
        assertEquals("传输列表", text(transfers.getWindow().getDecorView(), R.id.tbb_title));
        transfers.findViewById(R.id.tbb_back).performClick();
        assertTrue(transfers.isFinishing());
    }

    /**
     * Finds the TextView by id under root and returns its text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
