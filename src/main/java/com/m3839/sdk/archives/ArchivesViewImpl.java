/*
 * Sends requests to list, save and read game archives through one shared instance. Each public
 * method stores its listener, fails with code 102 when the device is offline, then applies a
 * 3-second throttle kept on the ArchivesRequestManager presenter: a single timestamp for loading,
 * and per-archive-id maps for saving and reading. A request that passes gets a fresh 16-character
 * key. That key is RSA-encrypted with the embedded public key and sent as "secret", and it also
 * encrypts the content map sent as "content". Both are posted with common headers, and the
 * response is routed to a request listener wrapping a callback bound to the presenter.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.listener.HykbLoadArchivesListener;
import com.m3839.sdk.archives.listener.HykbReadArchivesListener;
import com.m3839.sdk.archives.listener.HykbSaveArchivesListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.IHttpManager;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;

import java.util.HashMap;

/**
 * 游戏存档
 */
public class ArchivesViewImpl implements ArchivesView {
	// 用于加密随机密钥的 RSA 公钥
	private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1IGCnhyybcCpqXf2abj7\nMQ7Rckm+rhNI6fvQjVQWXQhN7phIlo3K8oAtpGHORmuZNThyCa///HbRY9peYlbF\nttWHxp9TXERJi9MGGcBqjHt/mjanRYMNwA/MCh7uT2vco7hQJkmX7iGDbsuGqzDQ\nJk0KVUtPIl8GP5BPiPEAfxrxLQWkM9c+pPvc2NSxZx0FkuEI2WrdoZz1gYEoFhVc\nKX/gZ/8067N+0XBoCscYWnN9lsIISFOcBdQ9gRXOIv21WKk5gQCY9J6s2K7Sb78u\nN6utCC13Ly6TjOuHbuEg/ioiiHB9xviQ8B25UdvHluZqBjideA3hjWtpClYh/zDM\nlwIDAQAB";

	/**
	 * The methods below cast this to ArchivesRequestManager to reach its throttle state, model and
	 * view, so replacing the implementation would break those casts.
	 */
	public final ArchivesPresenter presenter;

	public ArchivesViewImpl() {
		this.presenter = new ArchivesRequestManager(this);
	}

	/**
	 * Read back through the presenter's view reference when a load is throttled, so it must hold
	 * the listener of the latest call.
	 */
	public HykbLoadArchivesListener loadListener;

	public void loadArchives(GameArchivesDataBean gameArchivesDataBean,
							 HykbLoadArchivesListener listener) {
		// Assigned before the checks so the throttle path below, which reaches this field through
		// the presenter's view, reports to this call's listener.
		this.loadListener = listener;

		// 检查网络
		if (!NetworkUtils.isConnected(CommonMananger.getInstance().getContext())) {
			listener.onFailed(102, "网络异常");
			return;
		}
		// 开始加载
		ArchivesRequestManager requestManager = (ArchivesRequestManager) presenter;
		// Example: last load at 10000 ms and a new call at 12500 gives 2500 < 3000, so code 103 is
		// reported and nothing is sent; a call at 13000 gives exactly 3000, which passes and sets
		// lastLoadTime to 13000.
		long currentTimeMillis = System.currentTimeMillis();
		// 3秒内重复加载视为操作过于频繁
		if (currentTimeMillis - requestManager.lastLoadTime < 3000L) {
			ArchivesView view = requestManager.view;
			if (view != null) {
				HykbLoadArchivesListener viewListener = ((ArchivesViewImpl) view).loadListener;
				if (viewListener != null) {
					viewListener.onFailed(103, "操作过于频繁");
				}
			}
		} else {
			// The time is recorded before the request is sent, so a call within 3 s is refused
			// even if this request later fails.
			requestManager.lastLoadTime = currentTimeMillis;
			LoadArchivesCallback callback = new LoadArchivesCallback(requestManager);
			ArchiveEndpoints endpoints = (ArchiveEndpoints) requestManager.model;
			IHttpManager httpManager = GlobalManager.getInstance().getHttpManager();
			String url = ArchiveEndpoints.listUrl;
			// 随机生成16位密钥，经RSA加密后随请求发送
			String key = ArchivesApiHelper.randomString(16);
			// The server must decrypt this key first to read the content encrypted below with the
			// same key; each request uses a new key.
			String secret = EncryptHelper.rsaEncode(key, RSA_PUBLIC_KEY);
			HashMap<String, Object> content = new HashMap<>();
			// The load body carries only the current time.
			content.put("time", System.currentTimeMillis());
			String encryptedContent = ArchivesApiHelper.encryptParams(key, content);
			HashMap<String, Object> params = new HashMap<>();
			params.put("secret", secret);
			params.put("content", encryptedContent);
			httpManager.requestPost(url, params, ArchivesApiHelper.getCommonHeaders(), new LoadArchivesRequestListener(endpoints, callback));
		}
	}

	public HykbSaveArchivesListener saveListener;

	public void saveArchives(GameArchivesDataBean gameArchivesDataBean,
							 HykbSaveArchivesListener listener) {
		this.saveListener = listener;
		// 标题长度校验
		if (EncryptHelper.b64Decode(gameArchivesDataBean.getArchivesTitle()).length() > 30) {
			listener.onFailed(101, "存档标题超出30字符");
			return;
		}
		// 检查网络
		if (!NetworkUtils.isConnected(CommonMananger.getInstance().getContext())) {
			listener.onFailed(102, "网络异常");
			return;
		}
		// 开始写入
		ArchivesRequestManager requestManager = (ArchivesRequestManager) presenter;
		long currentTimeMillis = System.currentTimeMillis();
		// 同一存档3秒内重复写入视为操作过于频繁
		if (currentTimeMillis - requestManager.getOrZero(requestManager.saveTimes, gameArchivesDataBean.getArchivesId()) < 3000L) {
			ArchivesView view = requestManager.view;
			if (view != null) {
				HykbSaveArchivesListener viewListener = ((ArchivesViewImpl) view).saveListener;
				if (viewListener != null) {
					viewListener.onFailed(103, "操作过于频繁");
				}
			}
		} else {
			// Recorded before sending, as in loading, so a failed save still blocks the same id
			// for 3 s.
			requestManager.saveTimes.put(gameArchivesDataBean.getArchivesId(), currentTimeMillis);
			SaveArchivesCallback callback = new SaveArchivesCallback(requestManager);
			ArchiveEndpoints endpoints = (ArchiveEndpoints) requestManager.model;
			IHttpManager httpManager = GlobalManager.getInstance().getHttpManager();
			String url = ArchiveEndpoints.saveUrl;
			// 随机生成16位密钥，经RSA加密后随请求发送
			String key = ArchivesApiHelper.randomString(16);
			String secret = EncryptHelper.rsaEncode(key, RSA_PUBLIC_KEY);
			LogUtils.i("ArchivesApiHelper", "secret = " + secret);
			HashMap<String, Object> content = new HashMap<>();
			content.put("index", gameArchivesDataBean.getArchivesId());
			content.put("title", gameArchivesDataBean.getArchivesTitle());
			content.put("data", gameArchivesDataBean.getArchivesContent());
			content.put("ext", gameArchivesDataBean.getArchivesExt());
			// The time is taken again here, so it may differ slightly from the value used for
			// throttling.
			content.put("time", System.currentTimeMillis());
			String encryptedContent = ArchivesApiHelper.encryptParams(key, content);
			LogUtils.i("ArchivesApiHelper", "content = " + encryptedContent);
			HashMap<String, Object> params = new HashMap<>();
			params.put("secret", secret);
			params.put("content", encryptedContent);
			httpManager.requestPost(url, params, ArchivesApiHelper.getCommonHeaders(), new SaveArchivesRequestListener(endpoints, callback));
		}
	}

	public HykbReadArchivesListener readListener;

	public void readArchives(GameArchivesDataBean gameArchivesDataBean,
							 HykbReadArchivesListener listener) {
		this.readListener = listener;
		// 检查网络
		if (!NetworkUtils.isConnected(CommonMananger.getInstance().getContext())) {
			listener.onFailed(102, "网络异常");
			return;
		}
		// 开始读取
		ArchivesRequestManager requestManager = (ArchivesRequestManager) presenter;
		long currentTimeMillis = System.currentTimeMillis();
		// 同一存档3秒内重复读取视为操作过于频繁
		if (currentTimeMillis - requestManager.getOrZero(requestManager.readTimes, gameArchivesDataBean.getArchivesId()) < 3000L) {
			ArchivesView view = requestManager.view;
			if (view != null) {
				HykbReadArchivesListener viewListener = ((ArchivesViewImpl) view).readListener;
				if (viewListener != null) {
					viewListener.onFailed(103, "操作过于频繁");
				}
			}
		} else {
			// Read times are kept apart from save times, so reading an archive right after saving
			// it is not throttled.
			requestManager.readTimes.put(gameArchivesDataBean.getArchivesId(), currentTimeMillis);
			ReadArchivesCallback callback = new ReadArchivesCallback(requestManager);
			ArchiveEndpoints endpoints = (ArchiveEndpoints) requestManager.model;
			IHttpManager httpManager = GlobalManager.getInstance().getHttpManager();
			String url = ArchiveEndpoints.readUrl;
			// 随机生成16位密钥，经RSA加密后随请求发送
			String key = ArchivesApiHelper.randomString(16);
			String secret = EncryptHelper.rsaEncode(key, RSA_PUBLIC_KEY);
			HashMap<String, Object> content = new HashMap<>();
			// The read body carries only the archive index.
			content.put("index", gameArchivesDataBean.getArchivesId());
			String encryptedContent = ArchivesApiHelper.encryptParams(key, content);
			HashMap<String, Object> params = new HashMap<>();
			params.put("secret", secret);
			params.put("content", encryptedContent);
			httpManager.requestPost(url, params, ArchivesApiHelper.getCommonHeaders(), new ReadArchivesRequestListener(endpoints, callback));
		}
	}

	/**
	 * Always false, so any check of this view's state sees it as still active.
	 */
	@Override
	public boolean isFinishing() {
		return false;
	}

	/**
	 * Does nothing, so no dialog appears through this path; being offline is reported to the
	 * listener with code 102 instead.
	 */
	@Override
	public void showNetworkBadDialog() {

	}

	/**
	 * 单例
	 */
	public static class ArchivesHolder {
		/**
		 * Created on first access to ArchivesHolder, and JVM class initialization runs only once;
		 * every static entry point in HykbGameArchives uses this instance, so listeners and
		 * throttle state are shared across callers.
		 */
		public static final ArchivesViewImpl INSTANCE = new ArchivesViewImpl();
	}

}
