package cn.com.belterix.clover.entity;

/**
 * 服务器返回的 {"success":..,"message":..}
 */
public class Result {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
