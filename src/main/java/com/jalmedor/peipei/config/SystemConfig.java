/*
 * Collects server base URLs, request codes for camera, gallery and crop results, and storage paths
 * for audio and video buffering.
 */
package com.jalmedor.peipei.config;

import android.os.Environment;

public class SystemConfig {
	public static final String BASEURL="http://app-host.example/api/";
	//您的接口域名
	public static final String VIDEOURL="http://video.app-host.example/service/api/";
	public static final int TAKEPHOTOFROMCAMERA=1000;//来自照相机
	public static final int TAKEPHOTOFROMIMAGE=1001;//来自图库
	public static final int TAKEPHOTOFROMCROP=1002;//截图返回
	/**
	 * Built once when the class loads, from the external storage root at that moment.
	 */
	public static final String MSG_ADUIO_LOCALPATH = Environment
			.getExternalStorageDirectory()
			+ "/peipei/audio/";
	/* 文件保存路径*/
	public final static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/peipei/";
	/* 临时缓存文件路径*/
	public final static String BUFFER_CACHE_PATH = "cache:/" + DOWNLOAD_PATH + "buffer.mp4:";
	/* 临时缓存ssi文件路径*/
	public final static String BUFFER_SSI_PATH = DOWNLOAD_PATH + "buffer.mp4.ssi";
	/* 临时缓存mp4文件路径*/
	public final static String BUFFER_MP4_PATH = DOWNLOAD_PATH + "buffer.mp4";
}
