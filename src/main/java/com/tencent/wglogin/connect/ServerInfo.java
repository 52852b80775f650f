/*
 * Holds the candidate hosts and ports for a connection and hands out one address per call. Hosts
 * are taken in turn and wrap back to the first, while the port is drawn at random from ports on
 * each call. getNextAddress returns null when either array is null or empty.
 */
package com.tencent.wglogin.connect;

import android.util.Pair;

import java.util.Random;

public class ServerInfo {

    /**
     * 地址列表
     */
    public String[] hosts;

    /**
     * 端口号
     */
    public int[] ports;

    /**
     * 当前连接地址索引
     */
    private int curAddressIndex = 0;

    /**
     * 校验是否合法
     */
    public boolean isValid() {
        if (hosts != null && hosts.length > 0) {
            if (ports != null && ports.length > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取下一法协议地址
     */
    public Pair<String, Integer> getNextAddress() {
        if (isValid()) {
            // With three hosts, successive calls use hosts 0, 1, 2, 0, and so on. Each port is
            // chosen independently of the host.
            String address = hosts[curAddressIndex];

            Random random = new Random();
            int index = random.nextInt(ports.length);
            int port = ports[index];

            curAddressIndex++;
            if (curAddressIndex >= hosts.length) {
                curAddressIndex = 0;
            }

            return new Pair<String, Integer>(address, port);
        }

        return null;
    }
}
