package cn.com.belterix.clover.album.task;

import android.os.AsyncTask;

import cn.com.belterix.clover.album.AlbumConnectException;

/**
 * 后台任务：doInBackground 中 publishProgress(异常) 报告失败；每次执行以 onSucess 或 onFailed 之一结束，
 * 结果为 null 且未报告失败（如返回内容不是 JSON）时也是 onFailed
 */
public abstract class BaseTask<Params, Result> extends AsyncTask<Params, AlbumConnectException, Result> {

    public interface TaskListener<Result> {
        void onSucess(Result result);

        void onFailed(AlbumConnectException exception);
    }

    private TaskListener<Result> taskListener;
    private AlbumConnectException exception;

    public void setTaskListener(TaskListener<Result> taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    protected void onProgressUpdate(AlbumConnectException... values) {
        exception = values[0];
    }

    @Override
    protected void onPostExecute(Result result) {
        if (taskListener == null) {
            return;
        }
        if (exception == null && result != null) {
            taskListener.onSucess(result);
        } else {
            taskListener.onFailed(exception != null ? exception : new AlbumConnectException("no result"));
        }
    }
}
