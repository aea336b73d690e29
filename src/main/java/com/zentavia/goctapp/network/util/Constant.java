/*
 * Holds the server base address and the image path prefixes built from it; changeUrl reassigns the
 * base and rebuilds each prefix so they keep following it.
 */
package com.zentavia.goctapp.network.util;

import android.os.Environment;

import java.io.File;

public class Constant {
    public final static String ABOUT_URL = "http://baidu.com";

    public static   String URL_BASE = "https://appapi.backend.example/";
    public static   String NEWS_IMAGE_URL_BASE=Constant.URL_BASE + "/media/newsTitleImg/";
    public static   String WEBAPP_IMAGE_URL_BASE=Constant.URL_BASE + "/media/webappImg/";
    public static   String HEAD_IMAGE_URL_BASE=Constant.URL_BASE + "/media/app/img/";
    public static   String CATG_IMAGE_URL_BASE=Constant.URL_BASE + "/media/categoryImg/";
    public static   String SUISHOUPAI_IMAGE_URL_BASE=Constant.URL_BASE + "/media/app/suishoupaiImg/";
    /**
     * 动态更改url
     */
    public static void changeUrl(String url){
        // The base has to be assigned first because every prefix below is read from it.
        URL_BASE = url;
        NEWS_IMAGE_URL_BASE=Constant.URL_BASE + "/media/newsTitleImg/";
        WEBAPP_IMAGE_URL_BASE=Constant.URL_BASE + "/media/webappImg/";
        HEAD_IMAGE_URL_BASE=Constant.URL_BASE + "/media/app/img/";
        CATG_IMAGE_URL_BASE=Constant.URL_BASE + "/media/categoryImg/";
        SUISHOUPAI_IMAGE_URL_BASE=Constant.URL_BASE + "/media/app/suishoupaiImg/";
    }


    //日志目录
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "goctapp" + File.separator + "log" + File.separator;


    /**
     * Final and built once when the class loads, so a later changeUrl leaves this address on the
     * base it had at that time.
     */
    public static final String GET_INDEX_INFORMATION = URL_BASE+"v1/user/get-user";
}
