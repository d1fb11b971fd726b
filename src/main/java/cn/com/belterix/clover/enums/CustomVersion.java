package cn.com.belterix.clover.enums;

/**
 * 定制版本
 */
public enum CustomVersion {
    DEFAULT, MMJY, SXJYZY
}
