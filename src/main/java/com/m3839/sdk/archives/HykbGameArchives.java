package com.m3839.sdk.archives;

import android.content.Context;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.listener.HykbLoadArchivesListener;
import com.m3839.sdk.archives.listener.HykbReadArchivesListener;
import com.m3839.sdk.archives.listener.HykbSaveArchivesListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.ToastUtil;

/**
 * 游戏存档
 */
public class HykbGameArchives {

	/**
	 * 是否缺少游戏存档的配置文件
	 *
	 * @return 缺少时为 true
	 */
	public static boolean isConfigMissing() {
		// Reads the context saved by init, so init must run before any non-deprecated call. The
		// asset is looked up again on every call, not cached.
		Context context = CommonMananger.getInstance().getContext();
		return !AssetsUtils.hasConfig(context, "hykb_archive.ini");
	}

	/**
	 * 游戏存档
	 * 初始化是使用
	 *
	 * @param context 约束上下文
	 * @param gameId  游戏id
	 */
	public static void init(Context context, String gameId) {
		// Stores the game id and context in the shared CommonMananger. The deprecated overloads
		// overwrite both on each of their calls.
		CommonMananger.getInstance().setGameId(gameId);

		CommonMananger.getInstance().setContext(context);
	}

	/**
	 * 游戏存档
	 * 加载所有存档
	 *
	 * @param gameArchivesDataBean 存档数据
	 * @param listener             检查回调
	 */
	public static void loadAllArchivesData(GameArchivesDataBean gameArchivesDataBean,
										   HykbLoadArchivesListener listener) {
		// 判断是否有游戏配置
		if (isConfigMissing()) {
			// A missing config only shows a toast and returns, so the listener is never called and
			// the caller gets no result at all.
			ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
			return;
		}
		// All work goes to the single shared ArchivesViewImpl, whose load listener field is
		// replaced by the next load call.
		ArchivesViewImpl.ArchivesHolder.INSTANCE.loadArchives(gameArchivesDataBean, listener);
	}

	/**
	 * 游戏存档
	 * 读取存档
	 *
	 * @param gameArchivesDataBean 存档数据
	 * @param listener             检查回调
	 */
	public static void readArchivesData(GameArchivesDataBean gameArchivesDataBean,
										HykbReadArchivesListener listener) {
		// 判断是否有游戏配置
		if (isConfigMissing()) {
			ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
			return;
		}
		ArchivesViewImpl.ArchivesHolder.INSTANCE.readArchives(gameArchivesDataBean, listener);
	}

	/**
	 * 游戏存档
	 * 写入存档
	 *
	 * @param gameArchivesDataBean 存档数据
	 * @param listener             检查回调
	 */
	public static void saveArchivesData(GameArchivesDataBean gameArchivesDataBean,
										HykbSaveArchivesListener listener) {
		// 判断是否有游戏配置
		if (isConfigMissing()) {
			ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
			return;
		}
		ArchivesViewImpl.ArchivesHolder.INSTANCE.saveArchives(gameArchivesDataBean, listener);
	}

	/**
	 * 游戏存档
	 * 加载所有存档
	 *
	 * @param context              约束上下文
	 * @param gameArchivesDataBean 存档数据
	 * @param listener             检查回调
	 */
	@Deprecated
	public static void loadAllArchivesData(Context context, GameArchivesDataBean gameArchivesDataBean,
										   HykbLoadArchivesListener listener) {
		// 设置游戏id
		CommonMananger.getInstance().setGameId(gameArchivesDataBean.getGameId());
		// 设置上下文
		CommonMananger.getInstance().setContext(context);

		// 判断是否有游戏配置
		if (!AssetsUtils.hasConfig(context, "hykb_archive.ini")) {
			// This overload has already replaced the shared game id and context before the check,
			// so they stay changed even when the config is missing. A null data bean fails with a
			// NullPointerException before this point.
			ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
			return;
		}
		ArchivesViewImpl.ArchivesHolder.INSTANCE.loadArchives(gameArchivesDataBean, listener);
	}

	/**
	 * 游戏存档
	 * 读取存档
	 *
	 * @param context              约束上下文
	 * @param gameArchivesDataBean 存档数据
	 * @param listener             检查回调
	 */
	@Deprecated
	public static void readArchivesData(Context context, GameArchivesDataBean gameArchivesDataBean,
										HykbReadArchivesListener listener) {
		// 设置游戏id
		CommonMananger.getInstance().setGameId(gameArchivesDataBean.getGameId());
		// 设置上下文
		CommonMananger.getInstance().setContext(context);

		// 判断是否有游戏配置
		if (!AssetsUtils.hasConfig(context, "hykb_archive.ini")) {
			ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
			return;
		}
		ArchivesViewImpl.ArchivesHolder.INSTANCE.readArchives(gameArchivesDataBean, listener);
	}

	/**
	 * 游戏存档
	 * 写入存档
	 *
	 * @param context              约束上下文
	 * @param gameArchivesDataBean 存档数据
	 * @param listener             检查回调
	 */
	@Deprecated
	public static void saveArchivesData(Context context, GameArchivesDataBean gameArchivesDataBean,
										HykbSaveArchivesListener listener) {
		// 设置游戏id
		CommonMananger.getInstance().setGameId(gameArchivesDataBean.getGameId());
		// 设置上下文
		CommonMananger.getInstance().setContext(context);

		// 判断是否有游戏配置
		if (!AssetsUtils.hasConfig(context, "hykb_archive.ini")) {
			ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
			return;
		}
		ArchivesViewImpl.ArchivesHolder.INSTANCE.saveArchives(gameArchivesDataBean, listener);
	}

}
