package cn.com.belterix.clover.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字取得 AppContext 启动时登记的共用对象
 */
public class BeanFactoryProxy {
    private static final Map<String, Object> beans = new HashMap<String, Object>();

    public static void register(String name, Object bean) {
        beans.put(name, bean);
    }

    public static Object getBean(String name) {
        return beans.get(name);
    }
}
