/*
 * A lazily created singleton around a shared ServiceLocator client for the game server. Each
 * request method first starts a login when the client has no session, game is set and the network
 * is available. login, connect and logout do their work on newly started threads, so results
 * arrive later through the callbacks that registerListeners installs.
 */
package com.brivira.mm.farmTD3.checkin;

import android.os.Handler;

import com.client.ServiceLocator;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.net.CommonUtils;

/**
 * 服务端通信管理器 - 单例，管理与游戏服务器的连接和数据上报
 */
public final class ServerManager {

	public static Handler handler;
	private static ServerManager instance = null;
	public static ServiceLocator client;
	private static boolean dataSent = false;
	public static TNTnew game;

	/**
	 * The first call creates the client and sets its server URL; every instance method relies on
	 * that having happened.
	 */
	public static ServerManager getInstance() {
		if (instance == null) {
			instance = new ServerManager();
			client = ServiceLocator.getInstance().init();
			client.setServerUrl("http://" + System.getProperty("farmtd3.server.host", "127.0.0.1") + ":85/client/index.jsp");
		}
		return instance;
	}

	/** 提交数值到服务端 */
	public final void submitValue(int value) {
		dataSent = true;
		// login only starts a thread, so the value is sent right away whether or not a session
		// exists yet.
		if (client.getSession() == null && game != null && CommonUtils.isNetworkAvailable(game)) {
			this.login(TNTnew.getAgent(game), TNTnew.getDeviceKey());
		}
		client.sendValue(value);
	}

	/** 发送CMD请求 */
	public final void sendRequest(int type, int serverNum, int command) {
		if (client.getSession() == null && game != null && CommonUtils.isNetworkAvailable(game)) {
			this.login(TNTnew.getAgent(game), TNTnew.getDeviceKey());
		}
		// Unlike submitValue, this drops the command when there is no session, which is the case
		// while a just-started login is still running.
		if (client.getSession() != null) {
			client.sendCommand(type, serverNum, command);
		}
	}

	/** 连接指定地址 */
	public final void connect(String url) {
		if (client.getSession() == null && game != null && CommonUtils.isNetworkAvailable(game)) {
			this.login(TNTnew.getAgent(game), TNTnew.getDeviceKey());
		}
		// The URL goes to a separate thread, so this method returns before the connection is made.
		ValidateThread thread = new ValidateThread(this, url);
		thread.start();
	}

	/** 登录服务端 */
	public final void login(String agent, String source) {
		RequestThread thread = new RequestThread(this, agent, source);
		thread.start();
	}

	/** 退出刷新 */
	public final void logout() {
		// It runs only when a session exists and the network is up.
		if (client.getSession() != null && CommonUtils.isNetworkAvailable(game)) {
			System.out.println("退出---");
			new RefreshThread(this).start();
		}
	}

	/** 注册所有回调监听器 */
	public final void registerListeners() {
		// Seven callbacks are registered, each bound to this manager.
		ServiceLocator.registerCallback(new LoginCallback(this));
		ServiceLocator.registerCallback(new SubmitTipCallback(this));
		ServiceLocator.registerCallback(new ItemListCallback(this));
		ServiceLocator.registerCallback(new StateChangeCallback(this));
		ServiceLocator.registerCallback(new DoubleResultCallback(this));
		ServiceLocator.registerCallback(new NoOpTaskCallback(this));
		ServiceLocator.registerCallback(new NoOpCallback(this));
	}
}
