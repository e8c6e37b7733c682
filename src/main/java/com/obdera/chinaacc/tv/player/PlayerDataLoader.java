/*
 * Fetches, as a Runnable, the lecture notes and the courseware time nodes using one signed
 * parameter map. It stores the results on the Player and, if notes arrived, asks the player's
 * handler to show them.
 */
package com.obdera.chinaacc.tv.player;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.common.util.HttpUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.util.ResponseParser;
import com.obdera.lib.util.StreamUtil;
import com.obdera.common.util.StringUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器：加载讲义数据与时间节点
 */
class PlayerDataLoader implements Runnable {
    final Player player;

    PlayerDataLoader(Player player) {
        this.player = player;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        // Pkey is the digest of the fixed prefix plus the Ptime sent beside it, so both must come
        // from this single timestamp.
        String ptime = DateUtil.format(new Date());
        params.put("Pkey", DigestUtil.digestKey("YOUR_API_SECRET" + ptime));
        params.put("Ptime", ptime);
        params.put("id", StringUtil.formatId(player.currentVideo.getId()));
        params.put("pathurl", player.cwareUrl);

        // The network check comes after the params are built; with no network nothing is fetched
        // and no message is sent.
        if (!NetUtil.isNetworkAvailable(Player.instance)) {
            return;
        }

        // 获取讲义数据
        InputStream paperResponse = HttpUtil.request(ApiConfig.getKcjyUrl(), params);
        if (paperResponse != null) {
            String xmlStr = StreamUtil.readString(paperResponse);
            player.paperContent = ResponseParser.parse(xmlStr, player.cwareUrl, ApiConfig.getClassSiteUrl());
            // stopped marks that notes were received, and it gates the display message below.
            player.stopped = true;
        }

        // 获取课件时间节点
        InputStream timeResponse = HttpUtil.request(ApiConfig.getTimeUrl(), params);
        if (timeResponse != null) {
            player.parseTimeNodes(timeResponse);
            player.timeNodesReady = true;
        }

        // 讲义数据获取成功后通知显示讲义
        if (player.stopped) {
            player.handler.sendEmptyMessageDelayed(5, 3000L);
        }
    }


}
