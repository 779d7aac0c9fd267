package com.renvono.upfm.service;

public enum PlayMode {
	SINGLE_CYCLE,	// 单曲循环 
	LIST_CYCLE, 	// 列表循环
	SHUFFLE 		// 随机播放
}
