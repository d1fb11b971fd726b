package cn.com.belterix.clover.manager;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.entity.Result;
import cn.com.belterix.clover.manager.dto.ClassFileDTO;

import com.google.gson.Gson;
import com.tools.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 后台上传文件（multipart POST：DTO 的参数与文件），并记下上传进度与结果
 */
public class RemoteManager {
    private static final String BOUNDARY = "----CloverUpload";
    /** -1 没有上传，否则为已发送的百分比 */
    private volatile int state = -1;
    private volatile boolean finished;
    private volatile boolean success;

    public void remoteLoad(final ClassFileDTO dto) {
        state = 0;
        finished = false;
        success = false;
        final String token = AppContext.getInstance().getSettingManager().getPlatFormToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    success = upload(dto, token);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    finished = true;
                }
            }
        }).start();
    }

    private boolean upload(ClassFileDTO dto, String token) throws IOException {
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, Object> param : dto.getParamas().entrySet()) {
            head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(param.getKey()).append("\"\r\n\r\n").append(param.getValue()).append("\r\n");
        }
        head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(dto.getResName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        byte[] start = head.toString().getBytes("UTF-8");
        byte[] end = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
        File file = new File(dto.getFilePath());
        long total = start.length + file.length() + end.length;

        HttpURLConnection conn = (HttpURLConnection) new URL(dto.getUrl()).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setFixedLengthStreamingMode(total);
        conn.setRequestProperty("Authorization", token);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
            out.write(start);
            long sent = start.length;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                sent += n;
                state = (int) (sent * 100 / total);
            }
            out.write(end);
        }
        state = 100;
        try {
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            Result result = new Gson().fromJson(HttpUtils.readString(conn.getInputStream()), Result.class);
            return result != null && result.isSuccess();
        } finally {
            conn.disconnect();
        }
    }

    public int getState() {
        return state;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSuccess() {
        return success;
    }
}
