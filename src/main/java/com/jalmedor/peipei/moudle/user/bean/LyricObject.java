package com.jalmedor.peipei.moudle.user.bean;

/**
 * One lyric line with its timing; the begin and end fields bound when this line is current.
 */
public class LyricObject {
	public int begintime = 0; // 当前句歌词开始时间.
	public int timeline = 0; // 时间轴
	public int endtime = 0; // 当前句歌词结束时间.
	public String lrc; // 歌词内容.
}
