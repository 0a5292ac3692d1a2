package app.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.download.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordingDatabaseTest {

    @Test
    public void savedDownloadIsFoundByPathAndByVideoId() {
        RecordingDatabase db = new RecordingDatabase(RuntimeEnvironment.getApplication());
        VideoInfo info = new VideoInfo();
        info.downloadedItemId = "7100000000000000001";
        info.postTitle = "title";
        info.filePath = "/sdcard/Download/a.mp4";
        info.isVideo = true;
        db.saveItem(info);

        VideoInfo found = db.findByFilePath("/sdcard/Download/a.mp4");
        assertEquals("7100000000000000001", found.downloadedItemId);
        assertEquals("title", found.postTitle);
        assertTrue(found.isVideo);
        assertTrue(db.hasDownloadedItem("7100000000000000001"));
        assertFalse(db.hasDownloadedItem("7100000000000000002"));
    }
}
