package com.lanrolor.base.weight;

import java.util.HashMap;

/**
 * 封装的请求参数Map
 */

public class ParamsMap extends HashMap<String, Object> {//加入了存对象的功能
}
