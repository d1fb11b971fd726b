package cn.com.belterix.clover.widget;

/**
 * 标题栏样式：MAIN 无返回箭头，SETTINGS_SON 有返回箭头，TWEET_PUB_NOTE 另有右侧图标
 */
public enum ViewType {
    MAIN, SETTINGS_SON, TWEET_PUB_NOTE
}
