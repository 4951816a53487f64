/*
 * Playback service built on NativeRadioService whose onClosed hands null to
 * MyApplication.setAudioService, dropping the app's reference to it.
 */
package com.smart.core.audioservice;

import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.radioservice.NativeRadioService;

/**
 * @描述： 播放的服务
 */
public class BaseNewsAudioService extends NativeRadioService {
	private static final String serviceName = "com.smart.daozheng.testAudioService.BaseNewsAudioService";

	@Override
	public void onClosed() {
		MyApplication.setAudioService(null);
	}
}
