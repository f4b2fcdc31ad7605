package com.torsazo.ivideo.commom;

/**
 * WEB请求工具类
 */
public class HttpClientUtil {
}
