package cn.com.belterix.clover.album;

/**
 * 连接服务器失败
 */
public class AlbumConnectException extends Exception {

    public AlbumConnectException(Throwable cause) {
        super(cause);
    }

    public AlbumConnectException(String message) {
        super(message);
    }
}
