package com.mellador.gamebox.app.support;

/**
 * 统计事件
 */

public class AnalyticsEvents {
    // 首页banner展现
    public static final String homeBannerShow = "home_banner_show";
    // 首页banner点击
    public static final String homeBannerClick = "home_banner_click";
    // 首页我的游戏点击
    public static final String homeMygameClick = "home_mygame_click";
    // 首页游戏展现
    public static final String homeGameShow = "home_game_show";
    // 首页游戏点击
    public static final String homeGameClick = "home_game_click";
    // 游戏详情页展现
    public static final String gameDetailShow = "game_detail_show";
    // 游戏下载点击
    public static final String gameDownload = "game_download";
    // 游戏开始点击
    public static final String gameStartClick = "game_start_click";
    // 游戏暂停下载点击
    public static final String gamePauseDownload = "game_pause_download";
    // 下载成功
    public static final String gameDownloadDone = "game_download_done";
    // 下载完成后的打开耗时
    public static final String gameDownloadTime = "game_download_time";
    // 下载完成后自动开启游戏
    public static final String gameStartAuto = "game_start_auto";
}
