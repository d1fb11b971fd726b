package cn.com.belterix.clover.entity;

import java.io.Serializable;

/**
 * 班级课程
 */
public class ClassCourse implements Serializable {
    private Long id;
    private String courseName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
