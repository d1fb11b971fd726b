/*
 * Robolectric tests of PublishWeike, which picks a video, a course and a description and then
 * uploads them. Files arrive as file Uris answering the picker intent the activity started. The
 * course comes either from SelectCourseView, which loads its list from the test server, or from
 * courseName and courseId extras. The first test follows a full upload down to the multipart
 * fields the server recorded. The second test walks each refusal in turn, then the confirmation
 * shown on leaving.
 */
package cn.com.belterix.clover.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StandInTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Map;

public class PublishWeikeTest extends StandInTest {
    /**
     * Fixed file content; the upload test compares the received bytes against it exactly.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PublishWeike open(Intent intent) {
        return Robolectric.buildActivity(PublishWeike.class, intent).setup().get();
    }

    private File video(String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), VIDEO);
        return file;
    }

    /**
     * Taps add, takes the intent the activity started for a result, and answers it with RESULT_OK
     * and the file's Uri, as a picker app would.
     */
    private static void pickVideo(PublishWeike activity, File file) {
        activity.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Used for refusals: the tap must only toast the given warning.
     */
    private static void tapUploadAndExpect(PublishWeike activity, int warning) {
        activity.findViewById(R.id.widget_header_tweet_text_operate).performClick();
        assertEquals(activity.getString(warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishesThePickedVideoWithItsCourse() throws Exception {
        PublishWeike activity = open(null);
        pickVideo(activity, video("clip.mp4"));

        activity.findViewById(R.id.view_weike_publish_to).performClick();
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The course picker is built from the very intent PublishWeike sent. Its result code and
        // intent are then handed back with receiveResult, since the two activities are driven
        // separately.
        SelectCourseView picker = Robolectric.buildActivity(SelectCourseView.class, select).setup().get();
        final ListView courses = picker.findViewById(R.id.lv_course);
        // The course list fills only after a background load from the server, so the test waits
        // for the adapter before clicking.
        await(() -> courses.getAdapter() != null);
        // The course at position 1 must reach the server as courseId "102".
        shadowOf(courses).performItemClick(1);
        ShadowActivity shadowPicker = shadowOf(picker);
        shadowOf(activity).receiveResult(select, shadowPicker.getResultCode(), shadowPicker.getResultIntent());

        ((EditText) activity.findViewById(R.id.view_weike_publish_words)).setText("第一课");
        activity.findViewById(R.id.widget_header_tweet_text_operate).performClick();
        // Tapping upload starts UploadWeikeView while RemoteManager uploads in the background. The
        // test waits until that upload reports finished, then checks that it succeeded.
        assertEquals(UploadWeikeView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        await(() -> AppContext.getInstance().getRemoteManager().isFinished());
        assertTrue(AppContext.getInstance().getRemoteManager().isSuccess());
        Map<String, Object> upload = server.uploads.get(0);
        assertEquals("102", upload.get("courseId"));
        assertEquals("第一课", upload.get("description"));
        // isCanView "1" and uid "7" are sent although this test never sets them; the uid comes
        // from the preferences StandInTest writes.
        assertEquals("1", upload.get("isCanView"));
        assertEquals("7", upload.get("uid"));
        // fileName must be the picked file's own name, and bytes its exact content.
        assertEquals("clip.mp4", upload.get("fileName"));
        assertArrayEquals(VIDEO, (byte[]) upload.get("bytes"));
    }

    @Test
    public void refusesBadInputAndConfirmsLeaving() throws Exception {
        PublishWeike activity = open(null);
        tapUploadAndExpect(activity, R.string.publish_weike_no_file);
        pickVideo(activity, video("clip.avi"));
        // An .avi pick is refused with support_fileType and finishes the screen at once, so each
        // later case opens a new activity.
        assertEquals(activity.getString(R.string.publish_weike_support_fileType), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = open(null);
        // A Uri for a file that was never created must give ex_file_file_not_found.
        pickVideo(activity, new File(tmp.getRoot(), "gone.mp4"));
        assertEquals(activity.getString(R.string.ex_file_file_not_found), ShadowToast.getTextOfLatestToast());

        activity = open(null);
        File big = tmp.newFile("big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength gives the file 501 × 1024 × 1024 = 525,336,576 bytes without writing
            // content. A file of that size must be refused as too large.
            file.setLength(501L * 1024 * 1024);
        }
        pickVideo(activity, big);
        assertEquals(activity.getString(R.string.publish_weike_unsupport_filesize), ShadowToast.getTextOfLatestToast());

        // A valid video but no course chosen gives the select_course warning.
        activity = open(null);
        pickVideo(activity, video("clip.mp4"));
        tapUploadAndExpect(activity, R.string.publish_weike_select_course);

        // A course passed as extras plus a valid video, but no description text, gives tips_hint.
        activity = open(new Intent(RuntimeEnvironment.getApplication(), PublishWeike.class)
                .putExtra("courseName", "书法").putExtra("courseId", 104L));
        pickVideo(activity, video("clip2.mp4"));
        tapUploadAndExpect(activity, R.string.publish_weike_tips_hint);

        // Back after a file has been picked must ask for confirmation in an AlertDialog rather
        // than finish. None of the refused attempts above may have reached the server.
        activity.findViewById(R.id.riv_back).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(server.uploads.isEmpty());
    }
}
