/*
 * Lets the user publish one video with a description to a course. A video picked through
 * UIhelper.startTakeVideo comes back with request code 0 and fills classFilePathDTO. A course
 * either arrives in the extras, which locks selection, or comes back from SelectCourseView. The
 * header upload button validates file, course and text in that order, queues a ClassFileDTO on the
 * remote manager and moves to UploadWeikeView. Header back asks for confirmation before leaving.
 */
package cn.com.belterix.clover.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.tools.UIhelper;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.dialog.FoxConfirmDialog;
import cn.com.belterix.clover.entity.ClassCourse;
import cn.com.belterix.clover.manager.dto.ClassFileDTO;
import cn.com.belterix.clover.manager.dto.ClassFilePathDTO;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.model.PathParser;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.HeaderView;
import cn.com.belterix.clover.widget.ViewType;

import com.ioc.view.BaseActivity;
import com.tools.FileUtils;
import com.tools.HttpUtils;
import com.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 发布微课界面
 */
public class PublishWeike extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_TYPE_SELECT_COURSE = 1;
    @Bind(R.id.view_weike_publish_to)
    LinearLayout selectCourse;
    @Bind(R.id.video_preview)
    ImageView videoPreview;
    @Bind(R.id.prviewIcon)
    ImageView previewIcon;
    @Bind(R.id.view_weike_publish_words)
    EditText etWords;
    @Bind(R.id.view_weike_publish_tag)
    TextView tvCourseName;
    @Bind(R.id.add)
    ImageView addWeik;
    /**
     * Video thumbnail set after a pick; it is forwarded as the "bitmap" extra and may be null.
     */
    private Bitmap bitmap = null ;
    /**
     * Stays null until a video is picked; checkUploadAble reports that case as no file.
     */
    private ClassFilePathDTO classFilePathDTO;
    private ClassCourse course;
    private FoxConfirmDialog dialog;
    private HttpUtils httpUtils;
    private HeaderView headerView;
    private String action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_weike);
        httpUtils = (HttpUtils) BeanFactoryProxy.getBean("httpUtils");
        headerView = new HeaderView(this, ViewType.TWEET_PUB_NOTE);
        headerView.setOnButtonClickListener(backClickListener);
        headerView.onCreate(savedInstanceState);
        headerView.getRivPlain().setVisibility(View.GONE);
        TextView tv = headerView.getOperateTextView();
        tv.setVisibility(View.VISIBLE);
        tv.setText(R.string.headerview_upload_text);
        tv.setOnClickListener(this);
        headerView.setTitle(R.string.publish_weike_title);

        selectCourse.setOnClickListener(this);

        // An "upload" action while the app's upload state is anything other than -1 jumps straight
        // to the upload view.
        action = getIntent().getAction();
        if ("upload".equals(action)
                && AppContext.getInstance().getUploadWeikeState() != -1) {
            UIhelper.toUploadWeikeView(this);
        }

        // A course is preset only when both courseName is non-empty and courseId is present.
        // Removing the click listener then stops the user from changing it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String courseName = (String) bundle.get("courseName");
            Long courseId = (Long) bundle.get("courseId");
            if (!StringUtils.isEmpty(courseName) && courseId!=null) {
                course = new ClassCourse();
                course.setId(courseId);
                course.setCourseName(courseName);
                tvCourseName.setText(course.getCourseName());
                selectCourse.setOnClickListener(null);
            }
        }
        addWeik.setOnClickListener(this);
        videoPreview.setOnClickListener(this);

        // Confirming leaves the screen and drops the picked video and text; cancelling only closes
        // the dialog.
        dialog = new FoxConfirmDialog(this, R.string.sys_exit_title,
                R.string.publish_weike_cancel_warning);
        dialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setOnNegativeButtonClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void startSelectCourse() {

        Intent intent = new Intent(this, SelectCourseView.class);
        startActivityForResult(intent, REQUEST_TYPE_SELECT_COURSE);
    }


    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own warning for
     * 1000 ms: file, then course, then non-empty description.
     */
    private void startUpLoadAction() {
        if (checkUploadAble(classFilePathDTO)) {
            if (course == null) {
                FoxToast.showWarning(this, R.string.publish_weike_select_course,
                        1000);
            } else if (StringUtils.isEmpty(etWords.getText().toString())) {
                FoxToast.showWarning(this, R.string.publish_weike_tips_hint,
                        1000);
            } else {
                // Each upload gets a new random UUID as its id. The upload URL and uid are both
                // built from the current host's id. Course id, visibility flag 1 and the
                // description travel as extra params.
                ClassFileDTO classFileDTO = new ClassFileDTO();
                classFileDTO.setModelId(1);
                classFileDTO.setUrl(Constants.buildUpLoadWeikeUrl(httpUtils.getHost(), AppContext
                        .getInstance().getHost().getId()));
                classFileDTO.setFilePath(classFilePathDTO.getPath());
                classFileDTO.setAction("upload");
                classFileDTO.setResName(classFilePathDTO.getName());
                classFileDTO.setSuffix(classFilePathDTO.getSuffix());
                classFileDTO.setId(UUID.randomUUID().toString());
                classFileDTO.setSize(classFilePathDTO.getSize());
                classFileDTO.setFileType(2);
                classFileDTO.setUid(AppContext.getInstance().getHost().getId());
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("courseId", course.getId());
                params.put("isCanView", 1);
                params.put("description", etWords.getText().toString());
                classFileDTO.setParamas(params);
                // The DTO is handed over before the screen switches. toUploadWeike then finishes
                // this activity, so Back does not return here.
                AppContext.getInstance().getRemoteManager().remoteLoad(classFileDTO);
                toUploadWeike();
            }
        }
    }

    private void toUploadWeike() {
        Intent intent = new Intent(this, UploadWeikeView.class);
        intent.putExtra("bitmap", bitmap);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only for an existing regular file up to 500 × 1024 × 1024 = 524,288,000 bytes
     * whose suffix equals "mp4" exactly. A null DTO, empty path, missing file, oversize file or
     * other suffix each shows its own warning. Because equals is case-sensitive, a suffix of "MP4"
     * is rejected.
     */
    private boolean checkUploadAble(ClassFilePathDTO fileDto) {
        boolean flag = false;
        if (fileDto == null) {
            FoxToast.showWarning(this, R.string.publish_weike_no_file,
                    1000);
            return flag;
        }
        String filePath = fileDto.getPath();
        if (StringUtils.isEmpty(filePath)) {
            FoxToast.showWarning(this, R.string.publish_weike_support_fileType,
                    1000);
            return flag;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.length() > 500 * 1024 * 1024) {
                FoxToast.showWarning(this, R.string.publish_weike_unsupport_filesize,
                        1000);
            } else {
                if ("mp4".equals(fileDto.getSuffix())) {
                    flag = true;
                } else {
                    FoxToast.showWarning(this, R.string.publish_weike_support_fileType,
                            1000);
                }
            }
        } else {
            FoxToast.showWarning(this, R.string.ex_file_file_not_found, 1000);
        }
        return flag;
    }

    /**
     * Returning true marks the click as handled after showing the confirm dialog.
     */
    private HeaderView.OnButtonClickListener backClickListener =
            new HeaderView.OnButtonClickListener() {
                @Override
                public boolean onClick(View v) {
                    dialog.show();
                    return true;
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        // Only RESULT_OK results are used. The add button is hidden and unbound as soon as a video
        // returns, even if its path cannot be resolved. In that case the DTO keeps a null path,
        // and a later upload warns about the file type. The name is the text after the last "/":
        // "/sdcard/DCIM/a.mp4" gives "a.mp4". A picked file that fails checkUploadAble closes the
        // screen.
        if (result == Activity.RESULT_OK) {
            if (requestCode == 0) {
                classFilePathDTO = new ClassFilePathDTO();
                addWeik.setVisibility(View.GONE);
                addWeik.setOnClickListener(null);
                previewIcon.setVisibility(View.VISIBLE);
                Uri videoUri = data.getData();
                String originalPath = PathParser.getPath(this, videoUri);
                if (originalPath != null) {
                    classFilePathDTO.setPath(originalPath);
                    File file = new File(originalPath);
                    classFilePathDTO.setSize(file.length());
                    String name = originalPath
                            .substring(originalPath.lastIndexOf("/") + 1);
                    classFilePathDTO.setName(name);
                    classFilePathDTO.setSuffix(FileUtils.getExt(originalPath));
                    bitmap = ThumbnailUtils.createVideoThumbnail(originalPath,
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                    if (bitmap != null) {
                        videoPreview.setImageBitmap(bitmap);
                    }
                    if (!checkUploadAble(classFilePathDTO)) {
                        finish();
                    }
                }
            } else if (requestCode == REQUEST_TYPE_SELECT_COURSE) {
                // Replaces any earlier choice; this result comes back only when selection was not
                // locked in onCreate.
                course = (ClassCourse) data.getSerializableExtra("course");
                tvCourseName.setText(course.getCourseName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The preview image and the add button both start a new capture, so a second pick
        // overwrites the first.
        switch (v.getId()) {
            case R.id.widget_header_tweet_text_operate:
                startUpLoadAction();
                break;
            case R.id.view_weike_publish_to:
                startSelectCourse();
                break;
            case R.id.video_preview:
            case R.id.add:
                UIhelper.startTakeVideo(this);
                break;
            default:
                break;
        }
    }
}
