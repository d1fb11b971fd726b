package cn.com.belterix.clover.entity;

/**
 * 登录用户
 */
public class User {
    private final long id;

    public User(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
