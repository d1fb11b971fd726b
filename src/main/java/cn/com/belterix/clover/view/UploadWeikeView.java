package cn.com.belterix.clover.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.manager.RemoteManager;
import cn.com.belterix.clover.widget.HeaderView;

import com.ioc.view.BaseActivity;

/**
 * 上传微课：缩略图（extra "bitmap"，可为空）与上传进度、结果
 */
public class UploadWeikeView extends BaseActivity {
    private static final long REFRESH_MS = 500;

    @Bind(R.id.iv_thumb)
    ImageView ivThumb;
    @Bind(R.id.pb_upload)
    ProgressBar pbUpload;
    @Bind(R.id.tv_upload_state)
    TextView tvState;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            RemoteManager remote = AppContext.getInstance().getRemoteManager();
            int percent = Math.max(remote.getState(), 0);
            pbUpload.setProgress(percent);
            if (remote.isFinished()) {
                tvState.setText(remote.isSuccess() ? R.string.upload_weike_success : R.string.upload_weike_failed);
            } else {
                tvState.setText(getString(R.string.upload_weike_progress, percent));
                handler.postDelayed(this, REFRESH_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_weike);
        HeaderView headerView = new HeaderView(this);
        headerView.onCreate(savedInstanceState);
        headerView.setTitle(R.string.upload_weike_title);
        Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
        if (bitmap != null) {
            ivThumb.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }
}
