package com.torsazo.ivideo.commom;

/**
 * 文件下载工具类
 */
public class DownloadUtil {
}
