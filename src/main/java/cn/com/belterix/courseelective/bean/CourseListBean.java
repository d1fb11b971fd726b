package cn.com.belterix.courseelective.bean;

/**
 * 课程列表中的一项，字段同 CourseBean
 */
public class CourseListBean extends CourseBean{
}
